/*
 * Covers the review list and the reply page against a mock backend for the second store. The test
 * object subscribes itself to the default EventBus to count RefreshCommentEvent posts. It
 * registers only in the reply test, after the list is built and just before the reply page opens,
 * so only posts from that page are counted. The empty-reply test builds the reply page from a
 * hand-made intent and never registers.
 */
package cn.rallevex.stockmanager.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.StockTestSupport;
import cn.rallevex.stockmanager.listener.RefreshCommentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mockbackend.MockBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Reviews: the list loads the store's comments, a row's reply opens the reply page for that
 * comment, and a sent reply asks the list to reload; an empty reply is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentManagerActivityTest {

    private MockBackend backend;
    /**
     * Collects each RefreshCommentEvent delivered while this test is registered; the reply test
     * expects exactly one.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * With EventBus's default thread mode this runs on the thread that posts the event.
     */
    @Subscribe
    public void onEvent(RefreshCommentEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        StockTestSupport.selectStore(1);
        backend = StockTestSupport.startBackend("CommentManagerActivityTest");
    }

    @After
    public void tearDown() {
        backend.stop();
        // The empty-reply test never registers, so the check keeps tearDown from unregistering a
        // subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void replyToAListedComment() {
        CommentManagerActivity list = Robolectric.buildActivity(CommentManagerActivity.class).setup().get();
        StockTestSupport.waitForRequest(backend, "comment/getCommentsByPage");
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(1, listView.getAdapter().getCount());
        // getView with a null convertView yields a fresh row view for position 0; its reply button
        // is clicked directly, with no row rendered on screen.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.replyBtn).performClick();
        Intent reply = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentSubmitActivity.class.getName(), reply.getComponent().getClassName());
        // The comment id C71 comes from the backend's list answer and is handed to the reply page
        // under this key.
        assertEquals("C71", reply.getStringExtra("commentIdThird"));

        EventBus.getDefault().register(this);
        CommentSubmitActivity submit = Robolectric.buildActivity(CommentSubmitActivity.class, reply).setup().get();
        ((EditText) submit.findViewById(R.id.content)).setText("感谢您的反馈");
        submit.findViewById(R.id.appbase_right_tv).performClick();
        MockBackend.Received sent = StockTestSupport.waitForRequest(backend, "comment/replyComment");
        // Matches the reply text anywhere in the recorded fields, not one named field.
        assertTrue(sent.fields.toString().contains("感谢您的反馈"));
        assertEquals("回复评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void emptyReplyIsNotSent() {
        Intent intent = new Intent();
        intent.putExtra("commentIdThird", "C71");
        CommentSubmitActivity submit = Robolectric.buildActivity(CommentSubmitActivity.class, intent).setup().get();
        submit.findViewById(R.id.appbase_right_tv).performClick();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can still type a reply.
        assertFalse(submit.isFinishing());
    }
}
