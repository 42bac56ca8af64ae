/*
 * Contract for the per-Activity manager returned by JDFRouterHelper.getActivityManager; the
 * hosting Activity forwards its lifecycle, back-press, new-intent, permission and activity-result
 * callbacks to it. It also exposes the container's URL and parameters, and builds the Flutter view
 * using the render mode, transparency mode and shell arguments it reports. finishContainer closes
 * the container and passes back a result map.
 */
package com.belneza.jdf_container_plugin.components.router.internal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterShellArgs;

import java.util.Map;

/**
 * activity级别的管理器
 */
public interface IJDFActivityManager {



    void onCreateBefore(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onPostResume();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    String getContainerUrl();

    Map getContainerUrlParams();

    void finishContainer(Map<String, Object> result);

    void onUserLeaveHint();

    void onTrimMemory(int level);

    boolean isDebugable();

    abstract FlutterView.RenderMode getRenderMode();

    abstract View createFlutterView();

    View getFlutterView();

    abstract FlutterView.TransparencyMode getTransparencyMode();

    abstract FlutterShellArgs getFlutterShellArgs();

    void onRestart();
}
