/*
 * Bottom-sheet dialog that fetches the combine SKUs for a set of order ids and a related SKU id,
 * then lists them. The fetch starts from onCreate, which Dialog runs on the first show(), so the
 * request fires when the dialog first appears. While it runs, the host activity's progress dialog
 * is shown if the context is one of the two base activity types. A successful result is appended
 * to the list passed in by the caller, and that list backs the adapter.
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
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.rallevex.scaffold.combine.adapter.CombineSkuDialogAdapter;
import com.rallevex.scaffold.combine.entity.CombinationGoodsResult;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ScreenUtils;
import com.zt.common.res.R;

import java.util.List;

public class CombineComposeSkuListDialog extends Dialog {
    private Context mContext;
    private ListView skuListView;
    private ImageView closeBtn;
    /**
     * The caller's list is changed in place: fetched items are appended after anything it already
     * holds, and it is never cleared first.
     */
    List<CombineSku> combineSkuList;
    List<String> orderIds;

    /**
     * Sent with orderIds as the request parameters; both stay null when the one-argument
     * constructor is used.
     */
    String relateSkuId;

    /**
     * Leaves orderIds, relateSkuId and combineSkuList null, so a successful response is never
     * shown because the success path needs a non-null list.
     */
    public CombineComposeSkuListDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    public CombineComposeSkuListDialog(Context context, List<String> orders, String relateSkuId, List<CombineSku> combineSkuList) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        orderIds = orders;
        this.relateSkuId = relateSkuId;
        this.combineSkuList = combineSkuList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listener and the request, since both dereference closeBtn
        // and skuListView.
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_sku_list);
        assginViews();
        assginListener();
        initData();
    }

    private void initData() {
        getCombineSkuList();
    }

    @Override
    public void show() {
        super.show();
        // Applied on every show: full screen width, pinned to the bottom edge, with the shared
        // alert animation.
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

    /**
     * The callback reads mContext and skuListView, so it relies on onCreate having bound the views
     * before this call.
     */
    private void getCombineSkuList() {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.queryCombinationGoodsNew(orderIds, relateSkuId), CombinationGoodsResult.class, new HttpRequestCallBack<CombinationGoodsResult>() {

            @Override
            public void onStart() {
                // Any other Context type gets no progress indicator, and the hide calls in the
                // other callbacks are skipped the same way.
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(CombinationGoodsResult result) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // Only code 0 counts as success; any other code falls through with no adapter set.
                if (result != null && result.code == 0) {
                    List<CombineSku> listAll = result.result;
                    // A null or empty result leaves the list view without an adapter, so the
                    // dialog stays blank.
                    if (listAll != null && listAll.size() > 0 && combineSkuList != null) {
                        combineSkuList.addAll(listAll);

                        // A fresh adapter is set over the whole list, so any rows the caller
                        // supplied appear before the fetched ones.
                        skuListView.setAdapter(new CombineSkuDialogAdapter(combineSkuList, null));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
            }
        });
    }
}
