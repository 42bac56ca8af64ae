/*
 * Robolectric tests that attach OrderBaseFragment to a bare FragmentActivity, point it at a mock
 * backend started from a fixture folder, and check both the requests it sends and what it renders.
 * Each test starts the server, calls open(), then calls the fragment's query methods directly.
 * MockNet.waitUntil covers the asynchronous answers, and request bodies are looked up by function
 * id in server.requests(). The rows helper forces a layout pass so the list's row views exist
 * before they are inspected. The server and host fields are set anew in each test and released in
 * tearDown.
 */
package cn.rallevex.scaffold.datadate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.order.OrdersMock;
import cn.rallevex.scaffold.pickorder.window.PickingInfomationActivityNew;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker's own performance board (order mode): the host asks for today's indicators and picked
 * orders of the selected picker; the board shows the indicators, the list one row per order; a
 * tapped order opens its picking detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBaseFragmentTest {

    /**
     * Set by each test from its fixture folder and stopped after it; it stays null if the test
     * fails before the start.
     */
    private MockBackend server;
    /**
     * Set only by open(); the host is destroyed before the server stops.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        // Either field can still be null when a test fails early, so each release is guarded.
        if (host != null) {
            host.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds a resumed host and adds the fragment with the picker's arguments. The station 11001
     * and the pin li_si reappear in the request bodies the tests assert. newCombineFlag is true
     * only in the area-mode test.
     */
    private OrderBaseFragment open(boolean newCombineFlag) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        OrderBaseFragment page = new OrderBaseFragment();
        Bundle args = new Bundle();
        args.putInt("callSource", 1);
        args.putLong("selectedStationId", 11001);
        args.putString("selectedUserPin", "li_si");
        args.putBoolean("newCombineFlag", newCombineFlag);
        page.setArguments(args);
        // commitNow runs the transaction synchronously, so page.getView() is already non-null when
        // open() returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * ExpandableListView creates child views only during layout, so the list is measured at 480
     * pixels wide and up to 2000 high, then laid out. Only laid-out children are counted, so rows
     * below 2000 pixels would be missed. Children that lack the given view id, such as group
     * headers, are filtered out.
     */
    private static List<View> rows(ExpandableListView list, int id) {
        // EXACTLY fixes the width; AT_MOST lets the list size its height to its content, up to the
        // cap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void boardAndPickedOrdersOfThePicker() throws Exception {
        // The fixture folder named after this test holds the backend answers the assertions below
        // expect.
        server = OrdersMock.start("OrderBaseFragmentTest");
        OrderBaseFragment page = open(false);

        // Both queries are started by hand with the first page and no filters; the list body must
        // then carry pageNo 1 and timeGranularity 1.
        page.dataStatistics(1, "", "");
        page.queryPickedOrderList(1, "", "", 0);
        View root = page.getView();
        ExpandableListView list = root.findViewById(R.id.expandableListView);
        // A recorded request alone does not mean the answer has been rendered, so the wait also
        // requires the adapter to hold its single group.
        MockNet.waitUntil(() -> server.functionIds().contains("dataStatistics/personalOrderList")
                && list.getExpandableListAdapter().getGroupCount() == 1);
        // functionIds() and requests() are index-aligned, so indexOf picks out the body of the
        // first personalOrderList call.
        String body = server.requests().get(server.functionIds().indexOf("dataStatistics/personalOrderList")).fields.get("body");
        assertTrue(body, body.contains("\"selectedUserPin\":\"li_si\"") && body.contains("\"selectedStationId\":11001")
                && body.contains("\"pageNo\":1") && body.contains("\"timeGranularity\":1"));
        body = server.requests().get(server.functionIds().indexOf("dataStatistics/personalDataStatistics")).fields.get("body");
        assertTrue(body, body.contains("\"selectedUserPin\":\"li_si\""));

        GridView board = root.findViewById(R.id.gridViewSaleLevel);
        // The board adapter is set only once the statistics answer arrives, so the test waits for
        // it before counting.
        MockNet.waitUntil(() -> board.getAdapter() != null);
        // the board starts folded to three indicators
        assertEquals(3, board.getAdapter().getCount());
        // The total comes from the fixture's two orders, and its presence keeps the empty layout
        // hidden.
        assertEquals("共2条", ((TextView) root.findViewById(R.id.totalCountTip)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.emptyLayout).getVisibility());

        // Rows holding an sOrderNo view are the order rows; the fixture puts both of them in the
        // one group.
        List<View> rows = rows(list, R.id.sOrderNo);
        assertEquals(2, rows.size());
        View first = rows.get(0);
        assertEquals("#12", ((TextView) first.findViewById(R.id.sOrderNo)).getText().toString());
        assertEquals("订单号：JD9001", ((TextView) first.findViewById(R.id.pickingNo)).getText().toString());
        // The expected pick time is built with the same formatter over 125000 milliseconds, so a
        // change in time formatting does not break the check.
        assertEquals("拣货时长：" + CommonUtils.getTimeMS(125000), ((TextView) first.findViewById(R.id.allPickTime)).getText().toString());
        // The second order's row hides its pick-time field entirely.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.allPickTime).getVisibility());

        // A tap on the row's content area sends the detail query. The detail screen starts only
        // after that answer, hence the two separate waits.
        first.findViewById(R.id.contentLayout).performClick();
        MockNet.waitUntil(() -> server.functionIds().contains("pickGoodsQueryService/queryPickedOrderDetail"));
        body = server.requests().get(server.functionIds().indexOf("pickGoodsQueryService/queryPickedOrderDetail")).fields.get("body");
        // The detail request must name the pick id P701 and the order id 9001 from the tapped row.
        assertTrue(body, body.contains("P701") && body.contains("9001"));
        MockNet.waitUntil(() -> Shadows.shadowOf(host.get()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        Intent next = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PickingInfomationActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("京东到家", next.getStringExtra("sourceTitle"));
        // The pick order travels as a JSON string extra, so the check is a substring match.
        assertTrue(next.getStringExtra("pickOrder").contains("\"pickId\":\"P701\""));
    }

    @Test
    public void areaModeListsCombineTasksAndOpensTheirDetail() throws Exception {
        server = OrdersMock.start("OrderBaseFragmentTest");
        // Pick mode 4 is written into the shared selected-store info before open(), so the
        // fragment reads it when it builds its view.
        CommonUtils.getSelectedStoreInfo().pickMode = 4;
        OrderBaseFragment page = open(true);
        // The area-mode layout is checked right after open(), with no wait, because the view was
        // created synchronously.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.areaModle_layout).getVisibility());
        page.queryPickedOrderList(1, "", "", 0);
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        MockNet.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // In this mode the list comes from personalCombineList instead of personalOrderList, with
        // statusType 0 and the picker's pin.
        String body = server.requests().get(server.functionIds().indexOf("dataStatistics/personalCombineList")).fields.get("body");
        assertTrue(body, body.contains("\"statusType\":0") && body.contains("\"selectedUserPin\":\"li_si\""));

        List<View> tasks = rows(list, R.id.combineTaskNoTv);
        assertEquals(2, tasks.size());
        assertEquals("合流任务号：H9101", ((TextView) tasks.get(0).findViewById(R.id.combineTaskNoTv)).getText().toString());
        assertEquals("已配货", ((TextView) tasks.get(0).findViewById(R.id.statusTv)).getText().toString());
        // The first task opens its detail synchronously, so no wait precedes
        // getNextStartedActivity.
        tasks.get(0).performClick();
        Intent detail = Shadows.shadowOf(host.get()).getNextStartedActivity();
        // The URI form and the extras are joined into one string, so the page name and the id are
        // found wherever the intent carries them.
        String page0 = detail.toUri(0) + detail.getExtras();
        assertTrue(page0, page0.contains("flutterPageMonitorDetailNew") && page0.contains("9101"));
        tasks.get(1).performClick();
        // The second task has no detail to open and only shows a toast.
        assertEquals("暂无履约详情", ShadowToast.getTextOfLatestToast());
    }
}
