package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's DartExecutor, the engine's messenger. No Dart code runs: it keeps
 * the native handler of each channel, records every call native code makes to the Dart side (a
 * call with a result callback gets notImplemented, as when Dart has no handler), and lets a caller
 * play the Dart side with {@link #callFromDart}, so the app's own handlers run.
 */
public class DartExecutor implements BinaryMessenger {

    /** One call native code made to the Dart side. */
    public static class SentCall {
        public final String channel;
        public final String method;
        public final Object arguments;

        SentCall(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + "#" + method + " " + arguments;
        }
    }

    /** What a native handler answered to a call from the Dart side. */
    public static class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<SentCall> sent = Collections.synchronizedList(new ArrayList<>());

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeOnDart(String channel, String method, Object arguments, MethodChannel.Result callback) {
        sent.add(new SentCall(channel, method, arguments));
        if (callback != null) {
            // The callback runs at once on the calling thread, while Flutter's reply arrives later
            // on the platform thread.
            callback.notImplemented();
        }
    }

    /** The native handler registered for a channel, or null. */
    public synchronized MethodChannel.MethodCallHandler handlerOf(String channel) {
        return handlers.get(channel);
    }

    /** Calls the channel's native handler as the Dart side would; the reply says what it answered. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = handlerOf(channel);
        if (handler == null) {
            throw new IllegalStateException("no handler registered on channel " + channel);
        }
        Reply reply = new Reply();
        handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** The calls native code made to the Dart side so far, oldest first. */
    public List<SentCall> sentToDart() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
