/*
 * Dialog whose content is built in onCreate and refilled by bind. updateScanSkuVO stores a new
 * result and calls bind, which returns early until onCreate has looked up the views, so an update
 * made before the dialog is first shown is bound later by onCreate. The close button only
 * dismisses; the finish button dismisses first and then hands the order id, boxed as a Long, to
 * the listener.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode6.model.ScanSkuVO;
import cn.rallevex.scaffold.pickmode6.model.StorageSku;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 合流扫码结果：扫到的商品属于哪个订单、各商品已合流数量；“合流完成”把订单号（Long）交给回调。
 * 对话框可复用，updateScanSkuVO 换成新的扫码结果。
 */
public class InterflowScanDialog extends Dialog {
    private final Context mContext;
    private ScanSkuVO scanSkuVO;
    private final MyListener listener;
    private TextView title;
    private ListView list;

    public InterflowScanDialog(Context context, ScanSkuVO scanSkuVO, MyListener listener) {
        super(context);
        this.mContext = context;
        this.scanSkuVO = scanSkuVO;
        this.listener = listener;
    }

    public void updateScanSkuVO(ScanSkuVO scanSkuVO) {
        this.scanSkuVO = scanSkuVO;
        bind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before content is added, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        title = (TextView) findViewById(R.id.picking_dialog_title);
        list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView left = (TextView) findViewById(R.id.picking_dialog_left);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        title.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        left.setText(R.string.picking_close);
        left.setVisibility(View.VISIBLE);
        right.setText(R.string.picking_interflow_finish);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Read at click time, so the result most recently set through updateScanSkuVO is
                // the one reported.
                if (listener != null && scanSkuVO != null) {
                    listener.onHandle(Long.valueOf(scanSkuVO.orderId));
                }
            }
        });
        bind();
    }

    private void bind() {
        // title is null until onCreate has run, which is what makes an early update safe to defer.
        if (title == null || scanSkuVO == null) {
            return;
        }
        title.setText(mContext.getString(R.string.picking_pack_order_no, scanSkuVO.orderId));
        List<String> rows = new ArrayList<>();
        if (scanSkuVO.storageSkuList != null) {
            for (StorageSku sku : scanSkuVO.storageSkuList) {
                // Example: skuName "Milk" with skuCombineNum 2 and originSkuNum 5 gives "Milk
                // 2/5".
                rows.add(sku.skuName + "  " + sku.skuCombineNum + "/" + sku.originSkuNum);
            }
        }
        // Each bind sets a new ArrayAdapter instead of updating the old one, so the rows always
        // match the current result.
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }
}
