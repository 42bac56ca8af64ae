/*
 * Checks counting rules directly on widgets and helper methods, without a backend. Each dialog
 * test builds its dialog on a new bare Activity and hands it a listener that copies the confirmed
 * count into a one-slot array. It types into the input, clicks confirm, then reads the array, the
 * bags' realCount fields and whether the dialog is still showing. The stepper test clicks its
 * minus and plus children, and the last two tests call static helpers and sort plain entities.
 */
package cn.rallevex.scaffold.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jd.appbase.app.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.MainTopTagEntity;
import cn.rallevex.scaffold.entity.RefundedProduct;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuBatchBackOrder;
import cn.rallevex.scaffold.entity.SkuBatchBackOrderVO;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Count rules the pick screens rest on: the out-of-stock count dialog spreads the real count over
 * the task's bags and never exceeds the ordered count; the count stepper stays in its range and
 * jumps to an end for all-or-nothing channels; the batch back-price dialog counts the units still
 * refundable; home tabs sort by code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PickingCountRulesTest {

    /**
     * skuCount is the bag's share of the ordered quantity, the limit the count dialog fills each
     * bag up to.
     */
    private static BagInfo bag(String no, int skuCount) {
        BagInfo b = new BagInfo();
        b.bagNo = no;
        b.skuCount = skuCount;
        return b;
    }

    /**
     * Each call builds a new resumed activity to serve as the dialog's context.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A count dialog listener that puts the confirmed count in reported[0]. */
    private static MultitaskQueDialogInterface reportingTo(int[] reported) {
        // The cancel side stays empty since only confirmed counts are checked.
        return new MultitaskQueDialogInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface(int num) {
                reported[0] = num;
            }
        };
    }

    /** Shows a count dialog, types the count and confirms. */
    private static void enter(Dialog dialog, String count) {
        // show() runs the dialog's creation so its views can be found below.
        dialog.show();
        ((EditText) dialog.findViewById(R.id.picking_dialog_input)).setText(count);
        dialog.findViewById(R.id.picking_dialog_right).performClick();
    }

    @Test
    public void outOfStockCountFillsBagsInOrderAndIsCappedAtTheOrderedCount() {
        // B1 holds 2 and B2 holds 3, adding up to the ordered 5.
        ArrayList<BagInfo> bags = new ArrayList<>(Arrays.asList(bag("B1", 2), bag("B2", 3)));
        Sku sku = new Sku();
        sku.skuCount = 5;
        // -1 marks that the listener was never called.
        final int[] reported = {-1};
        MultitaskInputDialog dialog = new MultitaskInputDialog(new ArrayList<>(), bags, activity(), "实际拣货数量", "取消", "确定", sku,
                reportingTo(reported));
        dialog.show();
        EditText input = dialog.findViewById(R.id.picking_dialog_input);
        View confirm = dialog.findViewById(R.id.picking_dialog_right);

        input.setText("abc");
        confirm.performClick();
        assertEquals("a non-number is ignored", -1, reported[0]);
        assertTrue(dialog.isShowing());

        // 3 fills B1's 2 first and puts the remaining 1 in B2.
        input.setText("3");
        confirm.performClick();
        assertEquals(3, reported[0]);
        assertEquals(2, bags.get(0).realCount);
        assertEquals(1, bags.get(1).realCount);
        assertFalse(dialog.isShowing());

        // A new dialog over the same bags: 9 is over the ordered 5, so 5 is confirmed and the bags
        // fill to their full 2 and 3.
        MultitaskInputDialog again = new MultitaskInputDialog(new ArrayList<>(), bags, activity(), "实际拣货数量", "取消", "确定", sku,
                reportingTo(reported));
        enter(again, "9");
        assertEquals("more than ordered is cut to the ordered 5", 5, reported[0]);
        assertEquals(2, bags.get(0).realCount);
        assertEquals(3, bags.get(1).realCount);
    }

    @Test
    public void recheckCountBeyondTheIntRangeIsIgnored() {
        final int[] reported = {-1};
        // The recheck variant takes no bags or sku, only the count listener.
        cn.rallevex.scaffold.pickorder.window.RecheckMultitaskInputDialog dialog = new cn.rallevex.scaffold.pickorder.window.RecheckMultitaskInputDialog(
                new ArrayList<>(), activity(), "实际拣货数量", "取消", "确定", reportingTo(reported));
        // Eleven digits are beyond Integer.MAX_VALUE (2147483647), so the input is treated like a
        // non-number and nothing is reported.
        enter(dialog, "12345678901");
        assertEquals(-1, reported[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void stepperStaysInRangeAndSkipStepJumpsToTheEnds() {
        CountHandleEditText stepper = new CountHandleEditText(activity());
        // The range is 0 to 4, both ends allowed.
        stepper.setRange(0, 4);
        final List<Integer> changes = new ArrayList<>();
        stepper.setListener(changes::add);
        // setCount is the programmatic path, and the empty change list shows it does not notify
        // the listener, unlike the buttons.
        stepper.setCount(9);
        assertEquals("setCount clamps without telling", 4, stepper.getCount());
        assertTrue(changes.isEmpty());

        LinearLayout row = stepper;
        // In the stepper's row, child 0 is minus and child 2 is plus.
        View minus = row.getChildAt(0);
        View plus = row.getChildAt(2);
        minus.performClick();
        assertEquals(3, stepper.getCount());
        // From 3 the first plus reaches 4 and the second is blocked, so only 3 and 4 are recorded.
        plus.performClick();
        plus.performClick();
        assertEquals("plus stops at the top", 4, stepper.getCount());
        assertEquals(Arrays.asList(3, 4), changes);

        // With skip step on, a click jumps straight to a range end: from 4 to 0 and back to 4.
        stepper.setSkipStep(true);
        minus.performClick();
        assertEquals("all-or-nothing: minus goes to 0", 0, stepper.getCount());
        plus.performClick();
        assertEquals(4, stepper.getCount());
    }

    @Test
    public void batchBackPriceCountsUnitsNotYetRefunded() {
        // First order: 3 units with one refunded product entry; second: 2 units with none.
        SkuBatchBackOrder first = new SkuBatchBackOrder();
        first.skuCount = 3;
        first.refundedProductInfos = new ArrayList<>(Collections.singletonList(new RefundedProduct()));
        SkuBatchBackOrder second = new SkuBatchBackOrder();
        second.skuCount = 2;
        SkuBatchBackOrderVO vo = new SkuBatchBackOrderVO();
        vo.refundedOrderDtos = new ArrayList<>(Arrays.asList(first, second));
        // 4 is (3 - 1) + 2, the single refunded entry taking one unit off the first order;
        // orderCount counts the two orders, and null input gives 0.
        assertEquals(4, SkuBatchBackPriceCalcDialog.refundableCount(vo));
        assertEquals(2, SkuBatchBackPriceCalcDialog.orderCount(vo));
        assertEquals(0, SkuBatchBackPriceCalcDialog.refundableCount(null));
    }

    @Test
    public void homeTabsSortByCode() {
        List<MainTopTagEntity> tabs = new ArrayList<>();
        // The codes go in shuffled; after sorting the smallest is first and the largest last.
        for (int code : new int[]{1005, 1002, 1004, 1003}) {
            MainTopTagEntity tab = new MainTopTagEntity();
            tab.setTagCode(code);
            tabs.add(tab);
        }
        Collections.sort(tabs);
        assertEquals(1002, tabs.get(0).getTagCode());
        assertEquals(1005, tabs.get(3).getTagCode());
    }
}
