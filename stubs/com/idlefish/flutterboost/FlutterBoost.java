package com.idlefish.flutterboost;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for FlutterBoost (the Flutter host; no Dart code runs here). setup() keeps the app's
 * delegate and builds one FlutterEngine, handing it to the app's callback (which adds its plugins,
 * so their channels register on the engine's messenger). open() asks the delegate to push a Flutter
 * route, as a Dart page's navigation would. sendEventToFlutter() records each event it is given.
 */
public class FlutterBoost {

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    /** One event the app sent to the Flutter side. */
    public static class SentEvent {
        public final String key;
        public final Map<String, Object> args;

        SentEvent(String key, Map<String, Object> args) {
            this.key = key;
            this.args = args;
        }

        @Override
        public String toString() {
            return key + " " + args;
        }
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private final List<SentEvent> sentEvents = Collections.synchronizedList(new ArrayList<>());

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        // Unlike FlutterBoost, this engine is not put in FlutterEngineCache.
        this.engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    /** Opens a Flutter route through the app's delegate. */
    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        sentEvents.add(new SentEvent(key, args));
    }

    /** The events sent to the Flutter side so far, oldest first. */
    public List<SentEvent> sentEvents() {
        synchronized (sentEvents) {
            return new ArrayList<>(sentEvents);
        }
    }
}
