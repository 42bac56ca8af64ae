package cn.rallevex.scaffold.pickorder;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickOrder;

/**
 * 多订单分拣：拣货完成后把拣出的商品按订单分开，列出本次拣货（sortingPickingId）中的各个订单及件数
 */
public class MultOrderSortingActivity extends BaseActivity {
    private String sortingPickingId;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_picking_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            sortingPickingId = intent.getStringExtra("sortingPickingId");
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.picking_sorting_title));
    }

    @Override
    public void init() {
        TextView pickIdTv = (TextView) findViewById(R.id.orderNoTv);
        ListView listView = (ListView) findViewById(R.id.skuListView);
        pickIdTv.setText(getString(R.string.picking_sorting_pick_id, sortingPickingId));
        PickOrder pickOrder = GsonUtil.jsonToObject(PickOrder.class, SharePreferencesUtils.readStrConfig("key_picking_order", this));
        List<String> rows = new ArrayList<>();
        if (pickOrder != null && pickOrder.orders != null) {
            for (Order order : pickOrder.orders) {
                if (order.isPickingOrder != 1) {
                    rows.add("#" + order.sOrderId + " ×" + order.skuCount);
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
