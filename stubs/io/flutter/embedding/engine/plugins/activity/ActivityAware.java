package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for Flutter's ActivityAware: told when a Flutter page's activity attaches to and leaves
 * the engine.
 */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
