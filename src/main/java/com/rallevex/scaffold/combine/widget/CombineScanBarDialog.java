/*
 * Shows a list of CombineSku entries in a bottom-anchored, screen-wide dialog. onCreate binds the
 * views, attaches the click handlers and then gives the list to a CombineScanBarAdapter. show()
 * restyles the window after it is displayed. The close icon dismisses the dialog.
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
import android.widget.TextView;

import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

import com.rallevex.scaffold.combine.adapter.CombineScanBarAdapter;
import com.jd.appbase.utils.ScreenUtils;
import com.zt.common.res.R;

import java.util.List;

/**
 * @Description: 扫码已完成 dialog
 */
public class CombineScanBarDialog extends Dialog {
    private Context mContext;
    private List<CombineSku> skuList;
    /**
     * Stored by the three-argument constructor; no code here calls it.
     */
    public DialogTwoBtnInterface mLisenter;

    private ListView skuListView;
    private ImageView closeBtn;
    TextView jumpBtn;

    CombineScanBarAdapter mAdapter;

    public String orderId;

    /**
     * With this constructor skuList stays null and is still handed to the adapter in initData.
     */
    public CombineScanBarDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    public CombineScanBarDialog(Context context, List<CombineSku> skuList, DialogTwoBtnInterface mLisenter) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.skuList = skuList;
        this.mLisenter = mLisenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_scanbar_list);

        // Views must be bound before the listeners and adapter are attached, since both
        // dereference the fields set here.
        assginViews();
        assginListener();
        initData();
    }

    private void initData() {
        // The adapter receives the caller's list reference itself, so the list's contents are
        // whatever the caller holds when the adapter reads them.
        mAdapter = new CombineScanBarAdapter(skuList);
        skuListView.setAdapter(mAdapter);

    }

    @Override
    public void show() {
        // Window changes are applied after super.show(). setAttributes pushes the edited width and
        // gravity to the window that is already showing.
        super.show();
        Window window = this.getWindow();
        //设置显示动画
        window.setWindowAnimations(R.style.alert_dialog_animation_style);
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        //设置窗口宽度为屏幕宽度
        wl.width = ScreenUtils.getScreenWidth();
        //设置窗口位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

    }


    private void assginViews() {
        skuListView = findViewById(cn.rallevex.scaffold.R.id.skuListView);
        closeBtn = findViewById(cn.rallevex.scaffold.R.id.img_close);
        jumpBtn = findViewById(cn.rallevex.scaffold.R.id.jumpBtn);
    }


    private void assginListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; no callback is invoked.
                dismiss();
            }
        });

        jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
