/*
 * Shows the list of all orders of a merged pick task, the first page in ConfluenceListActivity.
 * The order list comes from the fragment arguments in onCreate, or from a fresh fetch in
 * getTaskInfo, and feeds a ConfluenceAllOrderAdapter. Tapping an order switches the host's pager
 * to that order's page, and the bottom button closes the host. Both actions cast the host to
 * ConfluenceListActivity.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.pickmode6.adapter.ConfluenceAllOrderAdapter;
import cn.rallevex.scaffold.pickmode6.model.TaskOrderInfoDto;
import cn.rallevex.scaffold.pickmode6.model.TaskOrderInfoResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.List;

public class ConfluenceListInfoFragment extends BaseFragment {

    public RecyclerView recyclerView;
    View pickFinishFL;   //底部完成揽件布局
    public ConfluenceAllOrderAdapter myAdapter;
    /**
     * Set from the "orderInfoList" argument and replaced by each successful fetch; while null, no
     * adapter is set.
     */
    public List<TaskOrderInfoDto.OrderInfoDesc> orderInfoList;
    private OnItemClickListener itemClickListener;

    public static ConfluenceListInfoFragment newInstance() {
        ConfluenceListInfoFragment multitaskInfoDetailFragment = new ConfluenceListInfoFragment();
        return multitaskInfoDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            orderInfoList = bundle.getParcelableArrayList("orderInfoList");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multitask_info_detail;
    }

    /**
     * ConfluenceListActivity.onResume calls this for the shown page; nothing beyond the base
     * behaviour happens here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.multitaskDetailRcv);

        pickFinishFL = rootView.findViewById(R.id.pickFinishFL);
        // The finish button is always shown on this list page.
        pickFinishFL.setVisibility(View.VISIBLE);

        // Page 0 is this list, so the order at list position p sits on page p + 1; tapping
        // position 2 opens page 3.
        itemClickListener = position -> {
            if (getActivity() != null) {
                ((ConfluenceListActivity) getActivity()).mViewPager.setCurrentItem(position + 1);
            }
        };

        if (null != orderInfoList) {
            myAdapter = new ConfluenceAllOrderAdapter(orderInfoList, itemClickListener);
            recyclerView.setAdapter(myAdapter);
        }

        pickFinishFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the host screen, the same effect as leaving the whole task view.
                getActivity().finish();
            }
        });

    }

    public void getTaskInfo() {
        // Needs initView to have run, since the reply reuses itemClickListener and recyclerView.
        WebApiFactory.getWebApiImpl().
                netRequest(PlatformNetRequest.queryOrderInfoByPickTaskId(((ConfluenceListActivity) getActivity()).mergePickTaskId), TaskOrderInfoResult.class, new HttpRequestCallBack<TaskOrderInfoResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(TaskOrderInfoResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                // A new adapter is built on each reply rather than refreshing the
                                // old one.
                                orderInfoList = result.result.orderInfoDescList;
                                if (null != orderInfoList) {
                                    myAdapter = new ConfluenceAllOrderAdapter(orderInfoList, itemClickListener);
                                    recyclerView.setAdapter(myAdapter);
                                }

                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }


                    @Override
                    public void onFailure(Throwable error, int errorCode, String msg) {
                        hideProgressDialog();
                        AlertToast(msg);
                    }


                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after initView, so the adapter attached there starts drawing once this layout
        // manager is in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


}
