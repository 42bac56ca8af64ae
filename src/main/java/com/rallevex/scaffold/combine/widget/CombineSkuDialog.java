/*
 * Shows a dialog pinned to the bottom of the screen at full width, listing the SKUs of a combo
 * product through CombineSkuAdapter. The list is either passed to a constructor directly or, when
 * a CombineSkuRequest is given, fetched from the server in initData. In the fetched case, each
 * SKU's count is scaled to the modified quantity before the adapter is set. The close image is the
 * only control wired here.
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

import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.CombineSkuResult;
import cn.rallevex.scaffold.pickorder.adapter.CombineSkuAdapter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

import java.util.List;

public class CombineSkuDialog extends Dialog {

    ListView skuListView;
    ImageView closeBtn;
    Context mContext;
    List<CombineSku> skuList;
    /**
     * Only the last constructor changes this value; it is passed to the adapter.
     */
    boolean showPrice = true;//展示单品价格
    CombineSkuRequest request;
    /**
     * Set only by the request constructor, from the first entry of orderIds; otherwise it stays
     * null when handed to the adapter.
     */
    public String orderId;//当前订单号

    public CombineSkuDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    public CombineSkuDialog(Context context,CombineSkuRequest request) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.request = request;
        if(request!=null&&request.orderIds!=null&&request.orderIds.size()>0){
            orderId = request.orderIds.get(0);
        }
    }

    public CombineSkuDialog(Context context, List<CombineSku> skuList) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.skuList = skuList;
    }

    public CombineSkuDialog(Context context, List<CombineSku> skuList, boolean showPrice) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.skuList = skuList;
        this.showPrice = showPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_sku);
        // Views must be found before the listener and initData use them.
        assginViews();
        assginListener();
        initData();
    }

    private void initData() {
        // The request path fetches from the server. The list constructors leave request null, so
        // their list is shown as given.
        if (request!=null) {
            getCombineSkuList(request);
        } else {
            skuListView.setAdapter(new CombineSkuAdapter(skuList,showPrice,orderId));
        }
    }

    @Override
    public void show() {
        // Runs on every show. The window attributes are applied after super.show(), with the width
        // set to the screen width and gravity set to bottom.
        super.show();
        Window win = getWindow();
        win.setWindowAnimations(R.style.alert_dialog_animation_style);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    private void assginViews() {
        skuListView = (ListView) findViewById(cn.rallevex.scaffold.R.id.skuListView);
        closeBtn = (ImageView) findViewById(cn.rallevex.scaffold.R.id.img_close);
    }

    private void assginListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 获取套餐商品列表
     */
    private void getCombineSkuList(CombineSkuRequest request) {
        // The progress dialog is shown and hidden only when the context is one of these two
        // activity types; any other context gets no spinner.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCombineSkuList(request), CombineSkuResult.class, new HttpRequestCallBack<CombineSkuResult>() {
            @Override
            public void onStart() {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(CombineSkuResult result) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                if (result.code == 0) {
                    List<CombineSku> result1 = result.result;
                    if (result1!=null) {
                        int size = result1.size();
                        for (int i = 0; i < size; i++) {
                            CombineSku sku = result1.get(i);
                            // Multiplying before dividing keeps small ratios from vanishing. For
                            // example, skuCount 2, modifySkuCount 3 and orderSkuCount 6 give 2*3/6
                            // = 1. A negative modifySkuCount leaves the server counts unchanged.
                            if (sku!=null&&request.modifySkuCount>=0){
                                //按修改后的数量与订单数量的比例折算单品数量
                                sku.skuCount = sku.skuCount*request.modifySkuCount/request.orderSkuCount;
                            }
                        }
                    }
                    // The adapter is set even when the result list is null.
                    skuListView.setAdapter(new CombineSkuAdapter(result1,showPrice,orderId));
                } else {
                    // A non-zero code shows the server message and leaves the list empty.
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // A transport failure shows its message after the spinner is hidden.
                ToastUtil.show(strMsg);
            }
        });
    }
}
