package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Stand-in for Flutter's ActivityPluginBinding: the Flutter page's activity, as handed to
 * ActivityAware plugins.
 */
public interface ActivityPluginBinding {
    Activity getActivity();
}
