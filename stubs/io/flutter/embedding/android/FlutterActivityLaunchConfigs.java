package io.flutter.embedding.android;

/**
 * Stand-in for Flutter's FlutterActivityLaunchConfigs: how a Flutter page's window is drawn.
 */
public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }
}
