/*
 * Fragment that shows an order detail passed in its arguments, with no network call: initView
 * reads orderId and the Parcelable detail, builds a ConfluenceSingleAdapter over the storage areas
 * with listeners that do nothing, and expands every group. With no detail or no storage list the
 * list view stays empty.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.jd.appbase.app.BaseFragment;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;
import cn.rallevex.scaffold.pickmode6.adapter.ConfluenceSingleAdapter;
import cn.rallevex.scaffold.pickmode6.model.ConfluenceOrderInfoDetail;

/**
 * 合流订单详情：按存储区分组列出订单商品及合流数量（参数 orderId、orderInfoDetail）
 */
public class ConfluenceDetailFragment extends BaseFragment {
    private long orderId;
    private ConfluenceOrderInfoDetail orderInfoDetail;

    public static ConfluenceDetailFragment newInstance() {
        return new ConfluenceDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confluence_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getLong("orderId");
            // The detail is rebuilt from the JSON string that ConfluenceOrderInfoDetail writes
            // into its parcel.
            orderInfoDetail = bundle.getParcelable("orderInfoDetail");
        }
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        if (orderInfoDetail != null && orderInfoDetail.storageInfoList != null) {
            // One empty listener fills both callback slots, which makes the list read-only here.
            OnOrderDetailListener noAction = new OnOrderDetailListener() {
                @Override
                public void onClick(int index, int position) {
                }
            };
            ConfluenceSingleAdapter adapter = new ConfluenceSingleAdapter(getActivity(), 0, orderInfoDetail.storageInfoList, orderId, noAction, noAction);
            listView.setAdapter(adapter);
            // Groups can only be expanded once the adapter is attached; getGroupCount gives one
            // group per storage area.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }
}
