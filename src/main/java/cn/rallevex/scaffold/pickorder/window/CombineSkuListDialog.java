/*
 * Shows, inside the shared picking dialog layout, the component items of a combined product,
 * fetched from the server as soon as the dialog is created. Each constructor ends with a ready
 * request; the one-order form builds a request holding only that sku and a single order id. The
 * result fills the list, or a server or network message goes into the message area. The progress
 * indicator is driven only when the context is a BaseActivity.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.CombineSkuRequest;
import cn.rallevex.scaffold.entity.CombineSkuResult;
import cn.rallevex.scaffold.pickorder.adapter.CombineSkuAdapter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

/**
 * 组合商品的子商品列表：打开时按请求（商品 + 订单）查询组合商品，列出各子商品
 */
public class CombineSkuListDialog extends Dialog {
    private final Context mContext;
    private final CombineSkuRequest request;
    private PickingDialogViews views;

    public CombineSkuListDialog(Context context, CombineSkuRequest request) {
        super(context);
        this.mContext = context;
        this.request = request;
    }

    /** For one order's sku (the order detail screens): the request names the sku and that order. */
    public CombineSkuListDialog(Context context, String skuId, String orderId) {
        this(context, orderRequest(skuId, orderId));
    }

    private static CombineSkuRequest orderRequest(String skuId, String orderId) {
        CombineSkuRequest request = new CombineSkuRequest();
        request.skuId = skuId;
        request.orderIds = new ArrayList<>();
        request.orderIds.add(orderId);
        return request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, which the
        // PickingDialogViews constructor does next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        views = new PickingDialogViews(this);
        PickingDialogViews.show(views.title, mContext.getString(R.string.picking_combine_sku_title));
        views.right.setText(R.string.picking_close);
        views.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request starts only once the views exist, since every callback writes into them.
        getCombineSkuList();
    }

    private void getCombineSkuList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCombineSkuList(request), CombineSkuResult.class, new HttpRequestCallBack<CombineSkuResult>() {
            @Override
            public void onStart() {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(CombineSkuResult result) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // Code 0 with a non-empty list reveals the list; code 0 with an empty or null list
                // leaves only the title and the close button visible.
                if (result != null && result.code == 0) {
                    List<CombineSku> skuList = result.result;
                    if (skuList != null && skuList.size() > 0) {
                        views.list.setVisibility(View.VISIBLE);
                        views.list.setAdapter(new CombineSkuAdapter(skuList, true, null));
                    }
                } else if (result != null) {
                    PickingDialogViews.show(views.msg, result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // show skips empty text, so a failure that has no message leaves the message area
                // hidden.
                PickingDialogViews.show(views.msg, strMsg);
            }
        });
    }
}
