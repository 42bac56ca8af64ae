/*
 * Bottom-sheet dialog that lists CombineDetailSkuInfo rows and reports which row the user taps.
 * onCreate binds the views, wires the close button and attaches the adapter and row click handler.
 * Tapping a row dismisses the dialog and then passes the row's position to the
 * CombineScanSortingListener. Closing with the button reports nothing, so the listener only hears
 * about real selections.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rallevex.scaffold.combine.adapter.CombineGoodsCombineScanChooseAdapter;
import com.rallevex.scaffold.combine.entity.CombineDetailSkuInfo;
import com.rallevex.scaffold.combine.lisenter.CombineScanSortingListener;
import com.jd.appbase.utils.ScreenUtils;
import com.zt.common.res.R;

import java.util.List;

public class CombineGoodsCombineScanChooseDialog extends Dialog {
    private Context mContext;
    private ListView skuListView;
    private ImageView closeBtn;
    private List<CombineDetailSkuInfo> skuList;
    /**
     * May be null; row taps then just dismiss the dialog.
     */
    private CombineScanSortingListener scanSortingListener;

    /**
     * Leaves skuList and the listener null, so the adapter gets a null list and taps report
     * nothing.
     */
    public CombineGoodsCombineScanChooseDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    public CombineGoodsCombineScanChooseDialog(Context context, List<CombineDetailSkuInfo> skuList, CombineScanSortingListener scanSortingListener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.skuList = skuList;
        this.scanSortingListener = scanSortingListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_goods_combine_scan_choose);
        // Views must be bound before the listener and data setup, which both use them.
        assginViews();
        assginListener();
        initData();
    }

    private void initData() {
        skuListView.setAdapter(new CombineGoodsCombineScanChooseAdapter(skuList));
        skuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (scanSortingListener != null) scanSortingListener.onSelectItem(i);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Applied on every show: full screen width, anchored to the bottom, with the shared alert
        // animation.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog_animation_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    private void assginViews() {
        skuListView = findViewById(cn.rallevex.scaffold.R.id.skuListView);
        closeBtn = findViewById(cn.rallevex.scaffold.R.id.img_close);
    }

    private void assginListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
