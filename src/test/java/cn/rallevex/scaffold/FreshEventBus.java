package cn.rallevex.scaffold;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test starts on a new EventBus.getDefault(): Robolectric runs all tests in one sandbox, so
 * the default bus would still hold the screens that earlier tests left alive, and they would
 * answer this test's events (show their dialogs, start their screens). Registered for Robolectric
 * in META-INF/services; runs before each test's application is created.
 */
public class FreshEventBus implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
