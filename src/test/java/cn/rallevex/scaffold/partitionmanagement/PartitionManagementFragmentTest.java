/*
 * Checks the pick-partition page hosted on AppMainActivity against a MockBackend started through
 * MockNet. Once the page is marked visible and the main looper has passed its 300 ms delay, the
 * RecyclerView must list two partitions. Tapping the first must request that partition's pickers
 * and show them in the row's pickerLV. The second test gets the same listing when the visible hint
 * is set before the fragment is committed. server is shared with tearDown, which stops it after
 * each test.
 */
package cn.rallevex.scaffold.partitionmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * Pick partitions page of the home screen: shown, it lists the station's partitions; a tapped
 * partition opens with its pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class PartitionManagementFragmentTest {

    /**
     * Assigned at the start of each test; tearDown stops it.
     */
    private MockBackend server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void partitionsListedAndTappedOneShowsItsPickers() throws Exception {
        // The strings after the folder name are the function ids the mock answers; later
        // assertions look them up in server.functionIds(). The second test passes only the
        // partition query because it never taps a row.
        server = MockNet.start("PartitionManagementFragmentTest",
                "orderGoodsService/queryStationPickArea", "orderGoodsService/queryPickAreaPickers");
        // Stored before AppMainActivity is built, so the saved login is already in place while
        // setup() runs.
        MockNet.saveLogin("menu_OderPicking");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        PartitionManagementFragment page = new PartitionManagementFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the lines
        // that follow.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // the home pager shows the page
        page.setUserVisibleHint(true);
        // the page starts its refresh 300 ms after it is shown
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        // Waits until the adapter holds the two partitions from the mock answer instead of
        // asserting at once.
        MockNet.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand at 480x800 so that findViewByPosition has a
        // bound row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("冷藏区", ((TextView) first.findViewById(R.id.areaNameTv)).getText().toString());

        first.performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("orderGoodsService/queryPickAreaPickers"));
        // Each attempt lays the list out again and fetches row 0 afresh, because the row is
        // rebound after the pickers arrive. The wait ends once that row's pickerLV is visible.
        MockNet.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.getLayoutManager().findViewByPosition(0);
            return row != null && row.findViewById(R.id.pickerLV).getVisibility() == View.VISIBLE;
        });
        ListView pickers = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.pickerLV);
        assertEquals(2, pickers.getAdapter().getCount());
        // Request bodies are read at the same index as the function id, so requests and
        // functionIds line up in call order. The pickers request must carry areaCode Z01, the code
        // sent for the tapped row.
        assertTrue(server.requests().get(server.functionIds().indexOf("orderGoodsService/queryPickAreaPickers"))
                .fields.get("body").contains("\"areaCode\":\"Z01\""));
    }

    @Test
    public void pageShownBeforeItIsAttachedStillListsThePartitions() throws Exception {
        server = MockNet.start("PartitionManagementFragmentTest", "orderGoodsService/queryStationPickArea");
        MockNet.saveLogin("menu_OderPicking");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        PartitionManagementFragment page = new PartitionManagementFragment();
        // the home pager marks its first page shown before it commits the page
        page.setUserVisibleHint(true);
        // Committing after the hint is set reverses the order used in the first test; the listing
        // must still load.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        MockNet.waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }
}
