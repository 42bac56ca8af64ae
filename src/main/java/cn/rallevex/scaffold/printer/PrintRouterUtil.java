/*
 * Builds intents for PrinterBackgroundService and starts it, in the foreground on Android O and
 * later, for order tickets, pack bags and task details. It also turns a print result code into
 * either a dialog linking to the Bluetooth print settings or a toast.
 */
package cn.rallevex.scaffold.printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印入口：把订单、任务明细、包裹的打印请求交给 PrinterBackgroundService
 * （由它按门店设置走云打印、内置打印机或蓝牙打印机），并提示打印机异常
 */
public class PrintRouterUtil {

    /**
     * 打印订单小票（拣货完成、订单详情）
     */
    public static void detailToPrint(Context context, List<String> orderIds) {
        // Delegates with ticketNum 0.
        detailToPrint(context, 0, orderIds);
    }

    /**
     * 打印订单小票，ticketNum 为打印联数（补打时选择），0 为按门店设置
     */
    public static void detailToPrint(Context context, int ticketNum, List<String> orderIds) {
        // A null context or a null or empty id list starts nothing.
        if (context == null || orderIds == null || orderIds.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PrinterBackgroundService.class);
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_TYPE, PrinterBackgroundService.PRINT_TYPE_ORDER_DETAIL);
        // Marks the print source as 1 for the receiving service.
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_FROM, 1);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("orderList", new ArrayList<>(orderIds));
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TICKET_NUM, ticketNum);
        startService(context, intent);
    }

    /**
     * 逐单打印，printTags[i] 为第 i 个订单的打印联数
     */
    public static void detailToPrint(Context context, List<String> orderIds, int[] printTags) {
        if (context == null || orderIds == null || printTags == null) {
            return;
        }
        // Pairs ids and counts by index and stops at the shorter one, e.g. 3 ids with 2 counts
        // prints only the first two. Each order gets its own service start.
        for (int i = 0; i < orderIds.size() && i < printTags.length; i++) {
            List<String> one = new ArrayList<>();
            one.add(orderIds.get(i));
            detailToPrint(context, printTags[i], one);
        }
    }

    /**
     * 打印包裹（打包中）或任务明细
     */
    public static void packBagToPrint(Context context, boolean packing, String bagNo, String taskId, List<String> orderIds) {
        if (context == null) {
            return;
        }
        // A null list becomes an empty one, so the service always receives a list.
        ArrayList<String> ids = orderIds == null ? new ArrayList<String>() : new ArrayList<>(orderIds);
        Intent intent = new Intent(context, PrinterBackgroundService.class);
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_PRINT_TYPE,
                packing ? PrinterBackgroundService.PRINT_TYPE_PACK : PrinterBackgroundService.PRINT_TYPE_TASK_DETAIL);
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_BAG_NO, bagNo);
        intent.putExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_TASK_ID, taskId);
        intent.putStringArrayListExtra("orderList", ids);
        // The same list is put under both "orderList" and INTENT_EXTRA_KEY_ORDER_IDS.
        intent.putStringArrayListExtra(PrinterBackgroundService.INTENT_EXTRA_KEY_ORDER_IDS, ids);
        startService(context, intent);
    }

    /**
     * 按打印结果状态提示：110/111 打印机未连接，其它为打印失败
     */
    public static void openDialog(Activity activity, int code, String errorMsg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Codes 110, 111, 1 and 3 all open the printer-error dialog.
        if (code == 110 || code == 111 || code == 1 || code == 3) {
            showPrinterErrorDialog(activity);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            // For any other code the message is toasted; an empty message shows nothing.
            ToastUtil.show(errorMsg);
        }
    }

    /**
     * 打印机异常弹窗，可去打印设置连接打印机
     */
    public static void showPrinterErrorDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CommonDialog(activity, activity.getString(R.string.print_status_tip_1), activity.getString(R.string.to_print_setting),
                new DialogTwoBtnInterface() {
                    @Override
                    public void rightBtnInterface() {
                        // The right button opens the Bluetooth print settings.
                        activity.startActivity(new Intent(activity, BluetoothPrintSettingActivity.class));
                    }

                    @Override
                    public void leftBtnInterface() {
                    }
                }).show();
    }

    private static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the started service must call startForeground promptly or the
            // system stops it.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
