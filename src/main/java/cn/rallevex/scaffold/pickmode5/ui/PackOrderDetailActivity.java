/*
 * Activity that reads its three extras in handleIntent and, in init, fills the order and task
 * number views from gridInfo. Only gridInfo feeds the views; packOrder and pageType are only
 * stored by the code here.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import android.content.Intent;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.pickmode5.entity.GridNumInfo;
import cn.rallevex.scaffold.pickmode5.entity.PackOrder;

/**
 * 待打包订单详情：由待打包列表打开，带入 PackOrder（详情）、PageType（1 合流任务，2 待打包）和 gridInfo（列表中的订单）
 */
public class PackOrderDetailActivity extends BaseActivity {
    private PackOrder packOrder;
    private int pageType;
    private GridNumInfo gridInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pack_order_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A null intent leaves all three fields at Java defaults, so pageType is 0 rather than 2
        // and init fills nothing.
        if (intent != null) {
            packOrder = (PackOrder) intent.getSerializableExtra("PackOrder");
            // Without a PageType extra the page is treated as type 2.
            pageType = intent.getIntExtra("PageType", 2);
            gridInfo = (GridNumInfo) intent.getSerializableExtra("gridInfo");
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.picking_pack_detail_title));
    }

    @Override
    public void init() {
        TextView orderNoTv = (TextView) findViewById(R.id.orderNoTv);
        TextView taskNoTv = (TextView) findViewById(R.id.taskNoTv);
        // Without a gridInfo extra both text views keep their layout text.
        if (gridInfo != null) {
            orderNoTv.setText(getString(R.string.picking_pack_order_no, gridInfo.orderId));
            taskNoTv.setText(getString(R.string.picking_pack_task_no, gridInfo.combineTaskId));
        }
    }
}
