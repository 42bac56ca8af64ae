package io.flutter.embedding.engine.loader;

import android.content.Context;

/**
 * Stand-in for the Flutter engine's FlutterLoader: there is no native Flutter library to load, so
 * starting only notes that it was started.
 */
public class FlutterLoader {
    private boolean initialized;

    public void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }
}
