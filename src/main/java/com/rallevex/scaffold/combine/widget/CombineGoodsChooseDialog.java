/*
 * Bottom-sheet dialog that shows a list of SkuInfo rows supplied by the caller. The rows are drawn
 * by CombineGoodsChooseAdapter, which receives the listener, so any selection handling lives in
 * the adapter rather than here. The dialog itself only binds the list view, wires the close button
 * to dismiss, and sizes the window on each show.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.rallevex.scaffold.combine.adapter.CombineGoodsChooseAdapter;
import com.rallevex.scaffold.combine.entity.SkuInfo;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.jd.appbase.utils.ScreenUtils;
import com.zt.common.res.R;

import java.util.List;

public class CombineGoodsChooseDialog extends Dialog {
    private Context mContext;
    private ListView skuListView;
    private ImageView closeBtn;
    private List<SkuInfo> skuList;
    CombineMyListener myListener;
    /**
     * Built once in onCreate and kept, so the same adapter instance backs the list for the
     * dialog's lifetime.
     */
    CombineGoodsChooseAdapter mAdapter;

    /**
     * Leaves skuList and myListener null, and both are handed to the adapter as null.
     */
    public CombineGoodsChooseDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    public CombineGoodsChooseDialog(Context context, List<SkuInfo> skuList, CombineMyListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.skuList = skuList;
        myListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combinegoods_choose_list);
        // Views are bound first because the listener setup and the adapter both use them.
        assginViews();
        assginListener();
        initData();
    }

    private void initData() {
        // The caller's list is passed straight to the adapter, so changes the caller makes to it
        // are only seen after the adapter is notified.
        mAdapter = new CombineGoodsChooseAdapter(skuList, myListener);
        skuListView.setAdapter(mAdapter);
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
        // Dismissing only closes the dialog; the listener is not told about it.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
