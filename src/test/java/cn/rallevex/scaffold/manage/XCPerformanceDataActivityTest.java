/*
 * Checks the performance screen against a mock backend. On start, the screen must query the
 * previous month and show the returned store, amount and rule table, with the empty layout hidden.
 * Picking March of the previous year in the month dialog must send a new query for that month and
 * update the month label. lastBody reads the newest query body from the backend's request log.
 * tearDown destroys the activity before stopping the backend.
 */
package cn.rallevex.scaffold.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.rallevex.scaffold.MockNet;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.view.MonthPickerViewDialog;
import cn.rallevex.stockmanager.StockTestSupport;

import mockbackend.MockBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * 绩效考核：默认查上个月的成绩并列出门店、指标和规则；选另一个月后按该月重新查询。
 */
@RunWith(RobolectricTestRunner.class)
public class XCPerformanceDataActivityTest {

    private MockBackend server;
    private ActivityController<XCPerformanceDataActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Scans every request and keeps the body of the last queryPerformanceResult call, so after the
     * second query it returns the newer body. It returns null if no such call was recorded.
     */
    private String lastBody() {
        String body = null;
        for (MockBackend.Received r : server.requests()) {
            if ("performance/queryPerformanceResult".equals(r.functionId)) {
                body = r.fields.get("body");
            }
        }
        return body;
    }

    @Test
    public void showsLastMonthThenTheChosenMonth() throws Exception {
        MockNet.saveLogin();
        server = MockNet.start("XCPerformanceDataActivityTest", "performance/queryPerformanceResult");
        controller = Robolectric.buildActivity(XCPerformanceDataActivity.class).setup();
        XCPerformanceDataActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.listView);
        // The list becomes visible only once the query answer is shown, so polling on its
        // visibility also waits for the request.
        StockTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar months count from zero, hence the plus one; for example, month index 0 is
        // formatted as 01.
        String lastMonth = String.format("%d-%02d", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        // The body is passed as the failure message, so a mismatch shows what was actually sent.
        assertTrue(lastBody(), lastBody().contains("\"performanceDate\":\"" + lastMonth + "\""));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyDataLayout).getVisibility());

        // Rows are built straight from the adapter instead of the laid-out list, so no measure or
        // layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("朝阳门店", ((TextView) row.findViewById(R.id.stationNameTv)).getText().toString());
        assertEquals("￥120.50", ((TextView) row.findViewById(R.id.moneyTv)).getText().toString());
        ListView rules = row.findViewById(R.id.rulesListView);
        TableLayout table = rules.getAdapter().getView(0, null, rules).findViewById(R.id.tableLayout);
        // Child 0 of the rule table is skipped and child 1 is read as the first rule row, with the
        // range in column 0 and the per-order rate in column 2.
        TableRow ruleRow = (TableRow) table.getChildAt(1);
        assertEquals("300<单量≤500", ((TextView) ruleRow.getChildAt(0)).getText().toString());
        assertEquals("0.50元/单", ((TextView) ruleRow.getChildAt(2)).getText().toString());

        // March of the previous year never equals the default month. Last month falls in the
        // previous year only in January, and then it is December.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        activity.findViewById(R.id.monthLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof MonthPickerViewDialog);
        ((NumberPicker) picker.findViewById(R.id.yearPicker)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.monthPicker)).setValue(3);
        // Month picker value 3 shows up as -03 in the query and as 03 in the label, so the picker
        // counts months from one, unlike Calendar.
        picker.findViewById(R.id.rightBtn).performClick();
        // The new query is sent asynchronously, so the poll ends when lastBody returns the March
        // request.
        StockTestSupport.waitFor(() -> lastBody().contains("\"performanceDate\":\"" + year + "-03\""));
        assertTrue(((TextView) activity.findViewById(R.id.monthTv)).getText().toString().equals(year + "年03月"));
    }
}
