package io.flutter.plugin.common;

import android.content.Context;

/**
 * Stand-in for Flutter's v1 PluginRegistry: its Registrar hands a plugin the messenger and the
 * current context.
 */
public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    interface Registrar {
        BinaryMessenger messenger();

        Context activeContext();
    }
}
