/*
 * Lists the products that share one barcode and reports the chosen skuId through
 * MutiProductListener.ok, or calls cancel when the cancel button is pressed. Labels are built in
 * onCreate in the same order as products, so a list position indexes straight back into the
 * product list. The dialog is not cancelable, so the back key and outside taps do not close it.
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

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.Product;
import cn.rallevex.stockmanager.listener.MutiProductListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条码查到多个商品时选择其中一个；点商品回调 ok(skuId)，点取消回调 cancel()
 */
public class MutiProductDialog extends Dialog {

    private final List<Product> products;
    private final MutiProductListener listener;

    public MutiProductDialog(Context context, List<Product> products, MutiProductListener listener) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        // A null list becomes empty, so onCreate shows an empty list instead of failing.
        this.products = products == null ? new ArrayList<Product>() : products;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_muti_product);
        setCancelable(false);
        ListView listView = findViewById(R.id.product_lv);
        Button cancelBtn = findViewById(R.id.cancel_btn);
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            // A null name shows the skuId alone; otherwise the id follows the name in full-width
            // brackets.
            names.add(product.skuName == null ? product.skuId : product.skuName + "（" + product.skuId + "）");
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is already closed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.ok(products.get(position).skuId);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }
}
