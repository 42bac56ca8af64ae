/*
 * Picker for a scanned barcode that matched several products. It lists each product as
 * "name（skuId）" in list order, and tapping a row closes the dialog and hands that product's skuId
 * to the listener.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.search.model.MultitaskSearchGoodsInfo;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条码对应多个商品：列出商品，点选一个后关闭并回调其 skuId
 */
public class OneProductMultiCodeDialog extends Dialog {
    private final String code;
    /**
     * Row positions in the ListView map one-to-one onto this list, so it must not change while the
     * dialog is showing.
     */
    private final List<MultitaskSearchGoodsInfo> goodsInfoList;
    private final MyListener listener;

    public OneProductMultiCodeDialog(Context context, String code, List<MultitaskSearchGoodsInfo> goodsInfoList, MyListener listener) {
        super(context, R.style.CustomDialog);
        this.code = code;
        this.goodsInfoList = goodsInfoList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_product_multi_code);
        ((TextView) findViewById(R.id.codeTv)).setText("条码" + code + "对应多个商品，请选择");
        // Names are built in the same order as goodsInfoList, so the click position indexes
        // straight back into it.
        List<String> names = new ArrayList<>();
        for (MultitaskSearchGoodsInfo info : goodsInfoList) {
            // For example, skuName "Cola" with skuId 1001 becomes "Cola（1001）".
            names.add(info.skuName + "（" + info.skuId + "）");
        }
        ListView goodsLv = (ListView) findViewById(R.id.goodsLv);
        goodsLv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        goodsLv.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the callback, so the listener can open another dialog
            // without this one still on screen.
            dismiss();
            if (listener != null) {
                listener.onHandle(goodsInfoList.get(position).skuId);
            }
        });
    }
}
