/*
 * Shows a full-width goods-settings panel at the top of the screen and turns taps into integer
 * codes for a GoodsSettingListener. In onCreate, the station type and SKU location given at
 * construction decide whether the warehouse row shows and which switch icon is drawn. Tapping the
 * sale-status row sends CODE_TYPE_IS_CAN_SALE, and tapping the switch sends one of the two
 * warehouse codes, chosen from the current location. The dialog changes no state on a tap; the
 * location changes only when refreshSkuLocationView is called.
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
import android.widget.LinearLayout;

import cn.rallevex.stockmanager.listener.GoodsSettingListener;

import com.zt.common.res.R;

/**
 * 商品设置弹框
 *
 */
public class GoodsDetailSettingDialog extends Dialog {
    /**
     * Settings panel for a goods item; station type is fixed at construction, and the SKU
     * location and switch icon can be refreshed later.
     */
    private GoodsSettingListener mListener;
    /**
     * Only the value 3 is tested, and it hides the warehouse row and its divider line.
     */
    private int mStationType;
    /**
     * Only the value 10 is tested. It selects the on icon and makes a switch tap send
     * CODE_TYPE_GOODS_IN_WAREHOUSE; any other value gives the off icon and
     * CODE_TYPE_GOODS_IN_STORE.
     */
    private int mSkuLocation;
    /**
     * Kept as a field, unlike the other views, so refreshSkuLocationView can change its icon after
     * creation.
     */
    private ImageView goodsIsPickWarehouseSwitch;
    public static final int CODE_TYPE_IS_CAN_SALE = 1;//是否上下架商品
    public static final int CODE_TYPE_GOODS_IN_WAREHOUSE = 2;//门店仓、总仓
    public static final int CODE_TYPE_GOODS_IN_STORE = 3;//后场仓

    public GoodsDetailSettingDialog(Context context, int stationType, int sLocation, GoodsSettingListener listener) {
        super(context, R.style.GoodsDetailDialogStyle);
        mListener = listener;
        mStationType = stationType;
        mSkuLocation = sLocation;
    }

    /**
     * Same as the other constructor, but the caller picks the theme.
     */
    public GoodsDetailSettingDialog(Context context, int themeResId, int stationType, int sLocation, GoodsSettingListener listener) {
        super(context, themeResId);
        mListener = listener;
        mStationType = stationType;
        mSkuLocation = sLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_goods_detail_setting);
        initView();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // TOP gravity with MATCH_PARENT width and WRAP_CONTENT height makes the panel span the
            // screen width at the top, only as tall as its rows.
            dialogWindow.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    private void initView() {
        ImageView iv_close = (ImageView) findViewById(cn.rallevex.scaffold.R.id.goodsDetailSettingCloseIV);
        LinearLayout llCanSaleStatusLayout = (LinearLayout) findViewById(cn.rallevex.scaffold.R.id.goodsCanSaleStatusLayout);
        LinearLayout llPickWarehouseLayout = (LinearLayout) findViewById(cn.rallevex.scaffold.R.id.goodsIsPickWarehouseLayout);
        View linePickWarehouseLine = findViewById(cn.rallevex.scaffold.R.id.goodsIsPickWarehouseLine);
        goodsIsPickWarehouseSwitch = (ImageView) findViewById(cn.rallevex.scaffold.R.id.goodsIsPickWarehouseSwitch);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends no code to the listener.
                dismiss();
            }
        });

        llCanSaleStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCallback(CODE_TYPE_IS_CAN_SALE);
                }
            }
        });

        if (mStationType == 3) {
            //后场仓的商品不能修改仓库类型
            llPickWarehouseLayout.setVisibility(View.GONE);
            linePickWarehouseLine.setVisibility(View.GONE);
        } else {
            llPickWarehouseLayout.setVisibility(View.VISIBLE);
            linePickWarehouseLine.setVisibility(View.VISIBLE);
        }

        if (mSkuLocation == 10) {
            goodsIsPickWarehouseSwitch.setImageResource(cn.rallevex.scaffold.R.mipmap.ic_goods_detail_on);
        } else {
            goodsIsPickWarehouseSwitch.setImageResource(cn.rallevex.scaffold.R.mipmap.ic_goods_detail_off);
        }

        goodsIsPickWarehouseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The code sent depends on mSkuLocation, which refreshSkuLocationView keeps
                    // in step with the icon shown.
                    if (mSkuLocation == 10) {
                        mListener.onCallback(CODE_TYPE_GOODS_IN_WAREHOUSE);
                    } else {
                        mListener.onCallback(CODE_TYPE_GOODS_IN_STORE);
                    }
                }
            }
        });
    }

    /**
     * Updates the stored SKU location and the icon; call it after show(), because
     * goodsIsPickWarehouseSwitch is null until onCreate.
     */
    public void refreshSkuLocationView(int sLocation) {
        mSkuLocation = sLocation;
        // Example: calling with 10 after a tap that sent CODE_TYPE_GOODS_IN_STORE shows the on
        // icon, and the next tap sends CODE_TYPE_GOODS_IN_WAREHOUSE.
        if (sLocation == 10) {
            goodsIsPickWarehouseSwitch.setImageResource(cn.rallevex.scaffold.R.mipmap.ic_goods_detail_on);
        } else {
            goodsIsPickWarehouseSwitch.setImageResource(cn.rallevex.scaffold.R.mipmap.ic_goods_detail_off);
        }
    }

}
