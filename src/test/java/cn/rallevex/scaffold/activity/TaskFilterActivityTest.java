/*
 * Listens on the default EventBus for FilterOptionsEvent while the filter screen, opened with
 * taskFilterType 0, loads its areas from a mock backend. The test then toggles one area and
 * confirms. The collected event is the only place the result is checked, so setUp must register
 * before the activity is built.
 */
package cn.rallevex.scaffold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;

import mockbackend.MockBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Task filter of the home task lists: the picker's areas come from the server with the bound
 * ones chosen; the chosen area codes go back to the task list as FilterOptionsEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFilterActivityTest {

    /**
     * Filled by onEvent. With the default posting thread mode, the confirm click delivers the
     * event before the assertions run.
     */
    private final List<FilterOptionsEvent> events = new ArrayList<>();
    private MockBackend server;

    @Subscribe
    public void onEvent(FilterOptionsEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        server = MockNet.start("TaskFilterActivityTest", "orderGoodsService/queryPickerBoundingAreaNew");
    }

    @After
    public void tearDown() {
        // The default bus outlives this test instance, so unregistering keeps later tests from
        // delivering into this list.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void chosenAreasGoBackToTheTaskList() {
        Intent intent = new Intent(SSApplication.getInstance(), TaskFilterActivity.class);
        intent.putExtra("taskFilterType", 0);
        TaskFilterActivity activity = Robolectric.buildActivity(TaskFilterActivity.class, intent).setup().get();
        GridView areas = activity.findViewById(R.id.areaGridView);
        // The grid holds three areas once the server's answer is bound.
        MockNet.waitUntil(() -> areas.getAdapter().getCount() == 3);
        // A click on the third cell with a null view. Together with the areas the server already
        // marks as bound, this yields the codes A1 and A3.
        areas.performItemClick(null, 2, 2);
        activity.findViewById(R.id.confirm_btn).performClick();

        // Exactly one event: confirming posts once and then finishes the screen.
        assertEquals(1, events.size());
        assertEquals("A1,A3", events.get(0).skuCategoryIds);
        assertTrue(activity.isFinishing());
    }
}
