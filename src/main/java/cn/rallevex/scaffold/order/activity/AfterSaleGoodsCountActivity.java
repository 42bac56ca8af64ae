/*
 * Loads the returned goods for one order or after-sale order and shows them in an expandable list
 * with a total line. handleIntent reads the request parameters, setTopTitle sets the title and
 * finds the two views, and init builds the adapter and starts the query. On success the two group
 * lists are refilled and the list is refreshed with both groups expanded; errors show a toast.
 */
package cn.rallevex.scaffold.order.activity;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.AfterSaleGoodsCountResult;
import cn.rallevex.scaffold.entity.ReturnSkuInfoDTO;
import cn.rallevex.scaffold.order.adapter.AfterSaleGoodsCountAdapter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后验货：订单（或售后单）退回的商品，分拣货仓商品与退回卖场商品两组列出。
 * 由 Flutter 方法 gotoAfterSaleGoods 经 PageRouter 路由 toNative/AfterSaleGoodsCountActivity 打开，
 * 参数 type、orderId；type 为 2 时另有 refundId（有则带）与 afterSaleOrder。
 */
public class AfterSaleGoodsCountActivity extends BaseActivity {

    /** 验货类型，2 为售后单 */
    protected int type;
    /**
     * Order id passed straight to the query; it is null if the extra is absent.
     */
    protected String orderId;
    /** 售后单 id，type 为 2 且有值时才带，否则为 0 */
    protected long refundId;
    /** 售后单号，type 为 2 时带（缺省时为字符串 "null"） */
    protected String afterSaleOrder;

    protected ExpandableListView goodsListView;
    protected TextView goodsTotalTv;

    private final List<ReturnSkuInfoDTO> cellList = new ArrayList<>();
    private final List<ReturnSkuInfoDTO> marketList = new ArrayList<>();
    private AfterSaleGoodsCountAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_aftersale_goodscount;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Missing extras fall back to type 0 and refundId 0, and missing string extras stay null.
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            orderId = intent.getStringExtra("orderId");
            refundId = intent.getLongExtra("refundId", 0);
            afterSaleOrder = intent.getStringExtra("afterSaleOrder");
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.orders_aftersale_goods_title));
        // The views are found here, so init, which uses goodsListView, depends on setTopTitle
        // having run first.
        goodsListView = (ExpandableListView) findViewById(R.id.goodsListView);
        goodsTotalTv = (TextView) findViewById(R.id.goodsTotalTv);
    }

    @Override
    public void init() {
        // 点商品、点数量：程序中没有对应的去处
        MyListener none = new MyListener() {
            @Override
            public void onHandle(Object o) {
            }
        };
        // The same no-op listener serves both the item callback and the count callback.
        adapter = new AfterSaleGoodsCountAdapter(this, cellList, marketList, none, none);
        goodsListView.setAdapter(adapter);
        // The query starts with empty lists, so the list is blank until the response arrives.
        queryGoods();
    }

    private void queryGoods() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryAfterSaleGoodsCount(type, orderId, refundId, afterSaleOrder),
                AfterSaleGoodsCountResult.class, new HttpRequestCallBack<AfterSaleGoodsCountResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(AfterSaleGoodsCountResult result) {
                        hideProgressDialog();
                        // A non-zero code or a missing payload leaves the current lists unchanged
                        // and only shows the server message.
                        if (result.code != 0 || result.result == null) {
                            AlertToast(result.msg);
                            return;
                        }
                        // The lists are final and were handed to the adapter in init, so they are
                        // refilled in place rather than replaced.
                        cellList.clear();
                        marketList.clear();
                        if (result.result.cellList != null) {
                            cellList.addAll(result.result.cellList);
                        }
                        if (result.result.marketList != null) {
                            marketList.addAll(result.result.marketList);
                        }
                        // Sums orderQty over both groups; for example, two rows of 3 and 1 plus
                        // one row of 2 give getSpan(3, 6).
                        int count = 0;
                        for (ReturnSkuInfoDTO sku : cellList) {
                            count += sku.orderQty;
                        }
                        for (ReturnSkuInfoDTO sku : marketList) {
                            count += sku.orderQty;
                        }
                        goodsTotalTv.setText(adapter.getSpan(cellList.size() + marketList.size(), count));
                        adapter.notifyDataSetChanged();
                        // Both groups are expanded after notifyDataSetChanged, so they open with
                        // the new content.
                        goodsListView.expandGroup(0);
                        goodsListView.expandGroup(1);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }
}
