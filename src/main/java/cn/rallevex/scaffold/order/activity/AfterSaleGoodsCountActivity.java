package cn.rallevex.scaffold.order.activity;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.jd.appbase.app.BaseActivity;

import cn.rallevex.scaffold.R;

/**
 * 售后验货：订单（或售后单）退回的商品，分拣货仓商品与退回卖场商品两组列出。
 * 由 Flutter 方法 gotoAfterSaleGoods 经 PageRouter 路由 toNative/AfterSaleGoodsCountActivity 打开，
 * 参数 type、orderId；type 为 2 时另有 refundId（有则带）与 afterSaleOrder。
 */
public class AfterSaleGoodsCountActivity extends BaseActivity {

    /** 验货类型，2 为售后单 */
    protected int type;
    protected String orderId;
    /** 售后单 id，type 为 2 且有值时才带，否则为 0 */
    protected long refundId;
    /** 售后单号，type 为 2 时带（缺省时为字符串 "null"） */
    protected String afterSaleOrder;

    protected ExpandableListView goodsListView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_aftersale_goodscount;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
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
        goodsListView = (ExpandableListView) findViewById(R.id.goodsListView);
    }
}
