package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel: a named channel on a messenger. Its handler answers calls
 * from the Dart side; invokeMethod calls the Dart side (recorded by the messenger, see
 * io.flutter.embedding.engine.dart.DartExecutor).
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // Unlike Flutter, arguments are not encoded, so any object passes.
        messenger.invokeOnDart(name, method, arguments, callback);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
