/*
 * Reads a pick order from JSON and a title from the launching intent, then fills a plain list with
 * one text row per order. setTopTitle and init both read the fields that handleIntent sets.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;

/**
 * 已拣订单的拣货详情：启动参数 pickOrder（拣货单 JSON）、sourceTitle（标题），列出拣货单中的订单及件数
 */
public class PickingInfomationActivityNew extends BaseActivity {
    private PickOrder pickOrder;
    private String title;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_picking_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            pickOrder = GsonUtil.jsonToObject(PickOrder.class, intent.getStringExtra("pickOrder"));
            title = intent.getStringExtra("sourceTitle");
        }
    }

    @Override
    public void setTopTitle() {
        // A missing title becomes an empty string rather than null.
        setTopTitle(title == null ? "" : title);
    }

    @Override
    public void init() {
        TextView pickIdTv = (TextView) findViewById(R.id.orderNoTv);
        ListView listView = (ListView) findViewById(R.id.skuListView);
        List<String> rows = new ArrayList<>();
        // With no pick order the header is left unset and the list is empty; with no orders only
        // the header is filled.
        if (pickOrder != null) {
            pickIdTv.setText(getString(R.string.picking_sorting_pick_id, pickOrder.pickId));
            if (pickOrder.orders != null) {
                for (Order order : pickOrder.orders) {
                    // Each row joins sOrderId and skuCount, e.g. sOrderId 12 with skuCount 3 gives
                    // "#12 ×3".
                    rows.add("#" + order.sOrderId + " ×" + order.skuCount);
                }
            }
        }
        // The adapter is set even when rows is empty, so the list always gets an adapter.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
