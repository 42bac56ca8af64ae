/*
 * Contract for the fragment-level manager returned by JDFRouterHelper.getFragmentManager; a
 * hosting fragment forwards its attach, view creation, start, resume, pause, stop, hidden-state,
 * detach and memory callbacks to it, along with back presses, new intents, permission and activity
 * results. It reports the container URL and parameters, exposes its Flutter engine and view, and
 * gives the render mode, transparency mode and shell arguments used to build that view. release
 * frees what the manager holds.
 */
package com.belneza.jdf_container_plugin.components.router.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;

import java.util.Map;

/**
 * fragment级别的管理器
 */
public interface IJDFFragmentManager {

    void onAttach(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onPrePause();

    void onPause();

    void onPostResume();

    void onDetach();

    void onStop();

    String getContainerUrl();

    Map getContainerUrlParams();

    void onLowMemory();

    void onTrimMemory(int level);

    void release();

    abstract FlutterShellArgs getFlutterShellArgs();

    FlutterEngine getFlutterEngine();

    void onStart();

    View createFlutterView();

    abstract View getFlutterView();

    void onBackPressed();

    void onUserLeaveHint();

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroyView();

    void onNewIntent(Intent intent);

    void onHiddenChanged(boolean hidden);

    void onResume();

    abstract FlutterView.RenderMode getRenderMode();

    abstract FlutterView.TransparencyMode getTransparencyMode();
}
