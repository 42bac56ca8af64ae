/*
 * Connects a Flutter app to the native container, both through the FlutterPlugin callbacks and
 * through the older registrar path. Both paths store a context in a static field and pass the
 * engine's binary messenger to JDFChannelHelper. They then run initContainer, which sets up the
 * container with a shared-preferences component, registers a fixed set of channel handlers, turns
 * on logging for the base module list and initialises PlatformHelper. The plugin's own channels
 * answer only two methods and report every other method as not implemented. Attaching to an
 * activity publishes that activity to JDFActivityFrameManager.
 */
package com.belneza.jdf_container_plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belneza.jdf_container_plugin.assistant.JDFActivityFrameManager;
import com.belneza.jdf_container_plugin.assistant.JDFLogger;
import com.belneza.jdf_container_plugin.components.channel.api.JDFChannelHelper;
import com.belneza.jdf_container_plugin.components.platform.api.PlatformHelper;
import com.belneza.jdf_container_plugin.components.sharedpreferences.impl.JDFSpModule;
import com.belneza.jdf_container_plugin.container.JDFContainer;
import com.belneza.jdf_container_plugin.handler.JDFConnectivityChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFCrashChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFDeviceChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFEncDecChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFJumpingChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFLoginChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFMtaChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFNetworkChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFPerfMonitorChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFQrCodeChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFShareChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFSpChannelHandler;
import com.belneza.jdf_container_plugin.handler.JDFToastChannelHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * JdfContainerPlugin
 */
public class JdfContainerPluginImpl
    implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  /**
   * Static so that getApplicationContext can be called without a plugin instance; it stays null
   * until onAttachedToEngine or registerWith runs, and whichever of them runs last decides its
   * value.
   */
  private static Context applicationContext;
  private Activity activity;
  private static final String TAG = "JdfContainerPluginImpl";

  public static Context getApplicationContext() {
    return applicationContext;
  }

  /**
   * Each call builds new handler instances and passes them to JDFChannelHelper. Both callers set
   * the messenger before calling this, and the handlers are registered afterwards.
   */
  public static void initContainer(Context context) {
    Log.i(TAG, "do initContainer base");
    JDFSpModule jdfSpModule = new JDFSpModule();
    // The container is given its shared-preferences component before any channel handler is
    // registered, so the handlers come after the container has been set up.
    JDFContainer.initFlutterComponent(context, new JDFSpModuleComponent(jdfSpModule));

    //main handler
    JDFChannelHelper.registerMethodChannel(new JDFSpChannelHandler());

    JDFChannelHelper.registerMethodChannel(new JDFNetworkChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFMtaChannelHandler(context));
    JDFChannelHelper.registerMethodChannel(new JDFCrashChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFShareChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFQrCodeChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFDeviceChannelHandler(context));
    JDFChannelHelper.registerMethodChannel(new JDFPerfMonitorChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFJumpingChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFLoginChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFToastChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFEncDecChannelHandler());
    JDFChannelHelper.registerMethodChannel(new JDFConnectivityChannelHandler());

    // Sets the debug flag to true for each of the twelve names in moduellist and puts a new logger
    // under each one. This replaces any logger already cached under those names.
    JDFLogger.initBaseModuleLogger(JDFLogger.moduellist, true);
    // PlatformHelper gets the context here, which is what lets getPlatformInfoMap in onMethodCall
    // answer later.
    PlatformHelper.init(context);
  }

  // Registration path for the v1 embedding; mirrors onAttachedToEngine.
  public static void registerWith(PluginRegistry.Registrar registrar) {
    Log.e(TAG, "registerWith()");
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "jdf_container_plugin");
    channel.setMethodCallHandler(new JdfContainerPluginImpl());
    // On the registrar path, activeContext is the activity when one is attached and otherwise the
    // application context, so the stored "application" context may be an activity here.
    applicationContext = registrar.activeContext();
    // The messenger is set before initContainer runs, in the same order as in onAttachedToEngine.
    JDFChannelHelper.setMessenger(registrar.messenger());
    initContainer(applicationContext);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    Log.i(TAG, "onAttachedToActivity");
    // The activity is both kept on this instance and handed to the frame manager, so other native
    // code can reach the current Flutter activity.
    this.activity = binding.getActivity();
    JDFActivityFrameManager.setCurrentFlutterActivity(activity);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public void onReattachedToActivityForConfigChanges(
      @NonNull ActivityPluginBinding binding) {
  }

  @Override
  public void onDetachedFromActivity() {
  }


  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    final MethodChannel channel =
        new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(),
            "jdf_container_plugin");
    // A second channel under a different name gets the same dispatch, so getPlatformVersion and
    // getPlatformInfoMap answer on both channel names.
    final MethodChannel netChannel =
        new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(),
            "com.jd.jdflutter_net_plugin");
    // Each channel gets its own plugin instance. onMethodCall reads only static helpers, so the
    // separate instances answer the same way.
    channel.setMethodCallHandler(new JdfContainerPluginImpl());
    netChannel.setMethodCallHandler(new JdfContainerPluginImpl());
    // The application context must be stored first because it is the argument that initContainer
    // passes to the container, the handlers and PlatformHelper.
    applicationContext = flutterPluginBinding.getApplicationContext();
    Log.i(TAG, "onAttachedToEngine()-----------");
    // The channel handlers registered by initContainer open their channels on this engine.
    JDFChannelHelper.setMessenger(flutterPluginBinding.getBinaryMessenger());
    initContainer(applicationContext);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
  }

  /**
   * Dispatches on the method name. For example, "getPlatformVersion" answers "Android " followed
   * by the release string, "getPlatformInfoMap" answers whatever map PlatformHelper builds, and
   * any other name answers notImplemented so the Dart side gets a missing-plugin result.
   */
  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("getPlatformInfoMap")) {
      result.success(PlatformHelper.getPlatformInfoMap());
    } else {
      result.notImplemented();
    }
  }
}
