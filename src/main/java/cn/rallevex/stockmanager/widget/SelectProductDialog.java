/*
 * Shows the scanned barcode and the products found for it, and reports the skuId of the tapped
 * product through MyListener.onHandle. Labels are built in onCreate in the same order as products,
 * so a list position maps back to its product. The cancel button closes the dialog without any
 * callback.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.Product;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码查到多个商品时选择其中一个，回调所选商品的 skuId
 */
public class SelectProductDialog extends Dialog {

    private final String upc;
    private final List<Product> products;
    private final MyListener listener;

    public SelectProductDialog(Context context, String upc, List<Product> products, MyListener listener) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.upc = upc;
        // A null list is replaced by an empty one so the loop in onCreate has something to
        // iterate.
        this.products = products == null ? new ArrayList<Product>() : products;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_select_product);
        TextView upcTv = findViewById(R.id.select_upc_tv);
        upcTv.setText(upc);
        ListView listView = findViewById(R.id.product_lv);
        Button cancelBtn = findViewById(R.id.cancel_btn);
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            // A null name shows the skuId alone; otherwise the name is followed by the id in
            // full-width brackets.
            names.add(product.skuName == null ? product.skuId : product.skuName + "（" + product.skuId + "）");
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is already closed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onHandle(products.get(position).skuId);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back key is not disabled here, so like this button it closes the dialog
                // without telling the listener.
                dismiss();
            }
        });
    }
}
