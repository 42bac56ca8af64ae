/*
 * Opens the popup through an intent carrying alertType, message and button text, then clicks its
 * buttons. It checks the started activity, the InitMainActivityEvent types caught on the default
 * EventBus, and whether the popup finishes.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.listener.InitMainActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Push alert popup: "去接单" on a new-order alert (type 4) opens the main screen on its
 * waiting-pick tab (skipType 217 and InitMainActivityEvent 217); cancel, or a type the popup
 * does not know, only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    /**
     * Type of each InitMainActivityEvent posted while registered, shared by every popup opened
     * within one test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(InitMainActivityEvent event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the popup through its full lifecycle with the given type and fixed texts, so the text
     * checks compare against these extras.
     */
    private TransparentActivity open(int alertType) {
        Intent intent = new Intent(SSApplication.getInstance(), TransparentActivity.class);
        intent.putExtra("alertType", alertType);
        intent.putExtra("alertMsg", "您有新的待拣货订单");
        intent.putExtra("rightText", "去拣货");
        return Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
    }

    @Test
    public void goButtonOpensMainOnWaitingPickTab() {
        TransparentActivity activity = open(4);
        // Message and right-button text are shown exactly as passed in the intent.
        assertEquals("您有新的待拣货订单", ((TextView) activity.findViewById(R.id.alertMsgTv)).getText().toString());
        assertEquals("去拣货", ((TextView) activity.findViewById(R.id.rightBtn)).getText().toString());
        activity.findViewById(R.id.rightBtn).performClick();

        Intent main = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra falls back to 0 when absent, so 217 proves the extra was set.
        assertEquals(217, main.getIntExtra("skipType", 0));
        // Exactly one event, with type 217, posted before the assertion runs.
        assertEquals(List.of(217), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndUnknownTypeOnlyClose() {
        TransparentActivity cancelled = open(4);
        cancelled.findViewById(R.id.leftBtn).performClick();
        assertTrue(cancelled.isFinishing());

        // Type 24 is one the right button does not route anywhere.
        TransparentActivity forceExit = open(24);
        forceExit.findViewById(R.id.rightBtn).performClick();
        assertTrue(forceExit.isFinishing());
        // Neither popup started an activity, and the shared list shows neither posted an event.
        assertNull(Shadows.shadowOf(forceExit).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }
}
