package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Flutter engine (not rebuilt here: no Dart code runs). It has a messenger
 * (DartExecutor) and a plugin registry; a plugin added to the registry is attached at once
 * (onAttachedToEngine), so its MethodChannels really register on the messenger, and ActivityAware
 * plugins are told of the Flutter page activity showing.
 */
public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) {
                return;
            }
            // Unlike Flutter's registry, a plugin added after attachToActivity is not told of the
            // activity.
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this));
        }

        @Override
        public void add(Set<FlutterPlugin> set) {
            for (FlutterPlugin plugin : set) {
                add(plugin);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }
    };

    /**
     * Flutter's engine loads its native library here; this one only keeps a context.
     */
    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    /** Tells the ActivityAware plugins that a Flutter page's activity is showing. */
    public void attachToActivity(final Activity activity) {
        ActivityPluginBinding binding = new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }

    /** Tells the ActivityAware plugins that the Flutter page's activity is gone. */
    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }
}
