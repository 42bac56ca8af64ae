/*
 * Fragment that fetches one order's detail by orderId when its view is built and shows it like
 * ConfluenceDetailFragment: a read-only ConfluenceSingleAdapter over the storage areas, with every
 * group expanded. A response with code 0 and a storage list fills the list; any other non-null
 * response shows its msg as a toast, and a request failure shows the failure message.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;
import cn.rallevex.scaffold.pickmode6.adapter.ConfluenceSingleAdapter;
import cn.rallevex.scaffold.pickmode6.model.ConfluenceOrderInfoDetailResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

/**
 * 合流任务中单个订单的页签：按存储区分组列出订单商品及合流数量（参数 orderId、type）
 */
public class ConfluenceListInfoSingleFragment extends BaseFragment {
    private long orderId;
    private int type;
    private ExpandableListView listView;

    public static ConfluenceListInfoSingleFragment newInstance() {
        return new ConfluenceListInfoSingleFragment();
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
            type = bundle.getInt("type");
        }
        listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        // Called after listView is bound, because the success callback writes straight into it.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryOrderInfoByOrderId(orderId), ConfluenceOrderInfoDetailResult.class, new HttpRequestCallBack<ConfluenceOrderInfoDetailResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ConfluenceOrderInfoDetailResult result) {
                // getActivity() is checked because the response can arrive after the fragment has
                // left its activity, and the adapter needs a context.
                if (result != null && result.code == 0 && result.result != null && result.result.storageInfoList != null && getActivity() != null) {
                    OnOrderDetailListener noAction = new OnOrderDetailListener() {
                        @Override
                        public void onClick(int index, int position) {
                        }
                    };
                    // Both callback slots get the same empty listener, so taps in the list do
                    // nothing.
                    ConfluenceSingleAdapter adapter = new ConfluenceSingleAdapter(getActivity(), 0, result.result.storageInfoList, orderId, noAction, noAction);
                    listView.setAdapter(adapter);
                    // Expanding runs after setAdapter, because groups exist only once the adapter
                    // is attached.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                } else if (result != null) {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                AlertToast(msg);
            }
        });
    }
}
