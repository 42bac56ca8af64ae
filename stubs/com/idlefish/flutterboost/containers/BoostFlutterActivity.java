package com.idlefish.flutterboost.containers;

import android.app.Activity;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the older FlutterBoost container activity (BoostFlutterActivity): an activity on the
 * one FlutterBoost engine; no Flutter UI is drawn.
 */
public class BoostFlutterActivity extends Activity {

    public FlutterEngine getFlutterEngine() {
        return FlutterBoost.instance().getEngine();
    }
}
