/*
 * Opens the BD store list against a mock that answers the related-store query. It waits for that
 * request and for two laid-out rows, then taps the first row's edit control. It checks that store
 * info opens in edit mode for that row's store.
 */
package cn.rallevex.scaffold.bdcreatestore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.MockNet;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * BD 我的门店列表：打开即拉取关联门店并逐行展示；点一行的编辑进入该门店的门店信息页（from=2）。
 */
@RunWith(RobolectricTestRunner.class)
public class BDStoreListActivityTest {

    private MockBackend server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listsMyStoresAndEditsOne() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("BDStoreListActivityTest", "bd/store/queryRelatedStoreList");
        BDStoreListActivity activity = Robolectric.buildActivity(BDStoreListActivity.class).setup().get();
        // Runs main-thread tasks due within the next 500 ms before polling for the list request.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        MockNet.waitUntil(() -> server.functionIds().contains("bd/store/queryRelatedStoreList"));
        // The list is found among the direct children of the refresh layout, not by id.
        RecyclerView list = findList(activity.findViewById(cn.rallevex.scaffold.R.id.bdPtrFrameLayout));
        // Each poll measures and lays out the list at 480×800, since Robolectric does not, so the
        // two store rows attach.
        MockNet.waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        // Row children are read by position: index 0 holds the store name and index 1 the edit
        // control.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("望京门店", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BDCreateStoreDetailActivity.class.getName(), edit.getComponent().getClassName());
        // getIntExtra falls back to 0, so 2 proves edit mode was passed.
        assertEquals(2, edit.getIntExtra("from", 0));
        assertEquals("20001", edit.getStringExtra("selected_station_id"));
    }

    /**
     * Scans only direct children and returns the first RecyclerView. It throws an AssertionError
     * so that a missing list fails the test rather than returning null.
     */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }
}
