package com.idlefish.flutterboost;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Stand-in for the older FlutterBoost plugin registry: v1 registrars over an engine, whose messenger
 * is the engine's.
 */
public class BoostPluginRegistry implements PluginRegistry {
    private final FlutterEngine engine;

    public BoostPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public BinaryMessenger messenger() {
                // Every registrar reports the engine's DartExecutor as its messenger.
                return engine.getDartExecutor();
            }

            @Override
            public Context activeContext() {
                // Always null here; Flutter's registrars return a context.
                return null;
            }
        };
    }
}
