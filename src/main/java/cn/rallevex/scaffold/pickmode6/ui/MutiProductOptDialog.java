/*
 * Shows a titled list of the products that share one scanned code and passes the chosen product's
 * yztSkuId to the MyListener callback. The constructor only stores the code, the list and the
 * callback. onCreate builds one row per skuName in list order, so a tapped row's position indexes
 * straight back into storageSkuList. A row tap dismisses the dialog and then calls the listener.
 * The cancel button only dismisses.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode6.model.StorageSku;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 一个条码对应多个商品：列出这些商品，选中一个后关闭并把它的商品编号（yztSkuId）交给回调
 */
public class MutiProductOptDialog extends Dialog {
    private final Context mContext;
    private final String code;
    private final List<StorageSku> storageSkuList;
    private final MyListener listener;

    public MutiProductOptDialog(Context context, String code, List<StorageSku> storageSkuList, MyListener listener) {
        super(context);
        this.mContext = context;
        this.code = code;
        this.storageSkuList = storageSkuList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView title = (TextView) findViewById(R.id.picking_dialog_title);
        ListView list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        // The scanned code is formatted into the title string resource.
        title.setText(mContext.getString(R.string.picking_muti_product_title, code));
        title.setVisibility(View.VISIBLE);
        // Rows are built in the same order as storageSkuList, so the clicked position maps to the
        // same sku index.
        List<String> rows = new ArrayList<>();
        for (StorageSku sku : storageSkuList) {
            rows.add(sku.skuName);
        }
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        list.setVisibility(View.VISIBLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first closes the dialog even when no listener was supplied.
                dismiss();
                if (listener != null) {
                    listener.onHandle(storageSkuList.get(position).yztSkuId);
                }
            }
        });
        // The right-hand button serves as cancel and closes without calling the listener.
        right.setText(R.string.picking_cancel);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
