/*
 * Shows a read-only panel, full width at the bottom of the screen, with the UPC code, goods code
 * and classification of one goods entity. The entity is stored at construction and copied into the
 * text views in onCreate, so its fields are read when the dialog is first shown. The only
 * interaction is the close icon, which dismisses the dialog.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.stockmanager.entity.GoodsInfoEntity;

import com.zt.common.res.R;

/**
 * 商品属性弹框
 *
 */
public class GoodsInfoDialog extends Dialog {
    /**
     * May be null, in which case the three text views keep the layout's own text.
     */
    private GoodsInfoEntity mData;

    public GoodsInfoDialog(Context context, GoodsInfoEntity data) {
        super(context, R.style.GoodsDetailDialogStyle);
        mData = data;
    }

    /**
     * Lets the caller choose the theme instead of the default one.
     */
    public GoodsInfoDialog(Context context, int themeResId, GoodsInfoEntity data) {
        super(context, themeResId);
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_goods_info);
        initView();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height makes the panel span
            // the screen width at the bottom, only as tall as its rows.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    private void initView() {
        ImageView iv_close = (ImageView) findViewById(cn.rallevex.scaffold.R.id.goodsInfoCloseIV);
        TextView tvUPCCode = (TextView) findViewById(cn.rallevex.scaffold.R.id.goodsUPCCodeTV);
        TextView tvGoodsCode = (TextView) findViewById(cn.rallevex.scaffold.R.id.goodsCodeTV);
        TextView tvGoodsClass = (TextView) findViewById(cn.rallevex.scaffold.R.id.goodsClassifyTV);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (mData != null) {
            tvUPCCode.setText(mData.upcCode);
            tvGoodsCode.setText(mData.goodsCode);
            tvGoodsClass.setText(mData.goodsClassify);
        }
    }

}
