/*
 * Tab fragment that shows one order's number and a flat list of its skus with quantities.
 * newInstance keeps the Order in a field and also stores it as JSON in the arguments. The field
 * serves the normal path, and onCreate rebuilds the order from that JSON when the field is empty
 * after the fragment is recreated. initData can be called again each time the tab is shown, and it
 * does nothing until initView has found the views.
 */
package cn.rallevex.scaffold.pickorder.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;

/**
 * 拣货页中非拣货订单（不在本次拣货中的订单）的页签：显示订单号和订单商品。
 * isFinishedFlag 表示订单已拣完，isSuspandFlag 表示由挂起恢复。
 */
public class OrderFragment extends BaseFragment {
    /**
     * Argument key for the order, stored as a JSON string.
     */
    public static final String ORDER_FRAGMENT = "order_fragment";

    private Order order;
    private boolean isFinishedFlag;
    private boolean isSuspandFlag;
    private TextView orderNoTv;
    private ListView skuListView;

    public static OrderFragment newInstance(Order order, boolean isFinishedFlag) {
        OrderFragment fragment = new OrderFragment();
        Bundle bdl = new Bundle();
        // The order is stored as JSON text, so only what Gson serialises survives recreation.
        bdl.putSerializable(ORDER_FRAGMENT, GsonUtil.objectToJson(order));
        fragment.setArguments(bdl);
        // Setting the field directly lets the first onCreate skip the JSON round trip.
        fragment.order = order;
        // isFinishedFlag is set only here and is not in the arguments, unlike the order, so it
        // reverts to false after recreation.
        fragment.isFinishedFlag = isFinishedFlag;
        return fragment;
    }

    /**
     * Set by the owner after creation; like isFinishedFlag, it is not kept across recreation.
     */
    public void setSuspandFlag(boolean flag) {
        this.isSuspandFlag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后 order 为空，从参数中的 JSON 恢复
        if (getArguments() != null && order == null) {
            order = GsonUtil.jsonToObject(Order.class, (String) getArguments().getSerializable(ORDER_FRAGMENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picking_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        orderNoTv = (TextView) view.findViewById(R.id.orderNoTv);
        skuListView = (ListView) view.findViewById(R.id.skuListView);
        initData();
    }

    /**
     * 刷新订单号和商品列表（切到此页签时调用）
     */
    public void initData() {
        // Returns early when called before initView, while orderNoTv is still null, or when the
        // order could not be restored.
        if (order == null || orderNoTv == null) {
            return;
        }
        orderNoTv.setText("#" + order.sOrderId);
        List<String> rows = new ArrayList<>();
        if (order.skuCategory != null) {
            for (SkuCategory category : order.skuCategory) {
                // Null categories, and categories without skus, are skipped without ending the
                // loop.
                if (category == null || category.skuList == null) {
                    continue;
                }
                for (Sku sku : category.skuList) {
                    // Each sku becomes one row, e.g. "<skuName> ×3"; category boundaries are not
                    // shown in the list.
                    rows.add(sku.skuName + " ×" + sku.skuCount);
                }
            }
        }
        // Each call sets a new adapter, so repeated calls rebuild the rows from the current order.
        skuListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
