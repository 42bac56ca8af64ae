/*
 * Lists, for one sku, each order it belongs to and the quantity in that order. The sku can be
 * given at construction or swapped later through setData. onCreate and setData both call bind,
 * which sets the title and installs a new ArrayAdapter. bind does nothing until onCreate has found
 * the views, so a setData call before the dialog is first shown only stores the sku, and onCreate
 * binds it later.
 */
package cn.rallevex.scaffold.widget;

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
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;

/**
 * 商品的“小单”：列出这个商品分别属于哪些订单、各几件（可复用，setData 换商品）
 */
public class SorderDialog extends Dialog {
    private final Context mContext;
    /**
     * Not final, so one dialog instance can be reused for another sku.
     */
    private Sku sku;
    private TextView title;
    private ListView list;

    public SorderDialog(Context context, Sku sku) {
        super(context);
        this.mContext = context;
        this.sku = sku;
    }

    public void setData(Sku sku) {
        this.sku = sku;
        bind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        title = (TextView) findViewById(R.id.picking_dialog_title);
        list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        title.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        right.setText(R.string.picking_close);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bind();
    }

    private void bind() {
        // A null title means onCreate has not run yet. A null sku leaves whatever was shown
        // before.
        if (title == null || sku == null) {
            return;
        }
        title.setText(sku.skuName);
        List<String> rows = new ArrayList<>();
        if (sku.orderBoughtList != null) {
            for (OrderBoughtAmount amount : sku.orderBoughtList) {
                // An order id 1001 with skuCount 2 gives the row "#1001 ×2".
                rows.add("#" + amount.sOrderId + " ×" + amount.skuCount);
            }
        }
        // Builds a fresh adapter on every bind instead of changing the old one. A null
        // orderBoughtList shows an empty list.
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }
}
