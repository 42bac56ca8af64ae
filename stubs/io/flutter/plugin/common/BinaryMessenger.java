package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger, the link between the native side and the Dart side. With
 * no Dart side, messages are not encoded: the messenger keeps each channel's native handler and
 * records what native code sends to Dart (see io.flutter.embedding.engine.dart.DartExecutor).
 */
public interface BinaryMessenger {

    /** Registers (or, with null, removes) the native handler of a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Native code calling a method on the Dart side of a channel. */
    void invokeOnDart(String channel, String method, Object arguments, MethodChannel.Result callback);
}
