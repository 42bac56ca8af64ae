package cn.rallevex.scaffold;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs all tests in one sandbox, so static state of the libraries outlives a test:
 * EventBus.getDefault() would still hold the screens that earlier tests left alive (they would
 * answer this test's events), and FileProvider would keep the roots it read under an earlier
 * test's own files directory. Each test starts without them. Registered for Robolectric in
 * META-INF/services; runs before each test's application is created.
 */
public class PerTestState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // With the stored default cleared, the next EventBus.getDefault() builds a new bus, so
            // subscribers from earlier tests no longer receive events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            // The map is locked while it is emptied, so a root lookup on another thread does not
            // see it half cleared.
            synchronized (roots.get(null)) {
                ((Map<?, ?>) roots.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // If a library field is renamed, every test fails here instead of running with the
            // previous test's state.
            throw new IllegalStateException(e);
        }
    }
}
