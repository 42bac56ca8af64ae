/*
 * Robolectric tests that launch StoreDataActivity with dataSelectType 2 against a mock backend
 * loaded from a fixture folder. open() starts the server before the activity so its first requests
 * are answered, then runs the main looper for a second. One fixture yields a full board and status
 * cells, checked for folding and navigation. The other yields a refused answer, checked for its
 * toast and the empty state.
 */
package cn.rallevex.scaffold.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.order.OrdersMock;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The store data screen (home "layout_data"): today's board and the order-status cells of the
 * selected store; the board folds to three indicators; a cell opens that status's orders; a
 * refused answer shows its message over the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDataActivityTest {

    /**
     * Started in open() and stopped after each test; it is null if open() never ran.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        // Guarded because a test can fail before open() starts the server.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The folder picks the fixture, normal or refused. The server must exist before setup() so the
     * requests sent at creation reach it.
     */
    private StoreDataActivity open(String folder) throws Exception {
        server = OrdersMock.start(folder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDataActivity.class);
        // Both tests open the screen with the same dataSelectType, 2.
        intent.putExtra("dataSelectType", 2);
        StoreDataActivity activity = Robolectric.buildActivity(StoreDataActivity.class, intent).setup().get();
        // idleMainLooper with a one-second bound also runs main-thread tasks posted with a delay
        // of up to that long.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void boardAndStatusCellsOfTheStore() throws Exception {
        StoreDataActivity activity = open("StoreDataActivityTest");
        GridView board = activity.findViewById(R.id.gridViewSaleLevel);
        // The fixture gives four indicators, shown unfolded at first; folding below cuts them from
        // 4 to 3.
        MockNet.waitUntil(() -> board.getAdapter().getCount() == 4);
        String body = server.requests().get(server.functionIds().indexOf("dataStatistics/stationDataStatisticsNew")).fields.get("body");
        // Here the station id is sent as the quoted string "11001", while the personal board sends
        // it as a number.
        assertTrue(body, body.contains("\"selectedStationId\":\"11001\"") && body.contains("\"timeGranularity\":1"));

        // folding keeps the first three indicators
        activity.findViewById(R.id.expandLayout).performClick();
        // The count drops synchronously after the click, with no wait needed.
        assertEquals(3, board.getAdapter().getCount());
        // The arrow's drawable is identified by the resource it was created from, through the
        // Robolectric shadow.
        assertEquals(R.mipmap.ic_arrow_down_blue, Shadows.shadowOf(((ImageView) activity.findViewById(R.id.expandIv)).getDrawable()).getCreatedFromResId());

        GridView cells = activity.findViewById(R.id.orderGridView);
        // The order-status grid has two cells in this fixture.
        assertEquals(2, cells.getAdapter().getCount());
        // performItemClick with position 0 stands for a tap on the first cell, which maps to
        // orderStatus 1 and its title.
        cells.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreAllOrderActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing orderStatus extra fails the check.
        assertEquals(1, next.getIntExtra("orderStatus", 0));
        assertEquals("拣货超时", next.getStringExtra("pageTitle"));
        // The station id is passed on as a string extra.
        assertEquals("11001", next.getStringExtra("selectStationId"));
    }

    @Test
    public void refusedAnswerShowsItsMessageAndTheEmptyState() throws Exception {
        StoreDataActivity activity = open("StoreDataActivityTest_refused");
        // The refused fixture's message must appear as a toast before the layout is checked.
        MockNet.waitUntil(() -> "门店无数据权限".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the empty layout shows and the scroll view with the board is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view).getVisibility());
    }
}
