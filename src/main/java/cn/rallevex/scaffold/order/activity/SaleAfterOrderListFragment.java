package cn.rallevex.scaffold.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.OrderOperationListener;
import cn.rallevex.scaffold.order.adapter.CompletedOrderListAdapter;
import cn.rallevex.scaffold.order.model.CompletedOrderListInfo;
import cn.rallevex.scaffold.order.model.CompletedOrderListItem;
import cn.rallevex.scaffold.order.model.SelectedDateEvent;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表页的“售后单”tab：按所选时间段分页查询售后单（queryCompletedReFunOrderList），下拉刷新、上拉加载
 */
public class SaleAfterOrderListFragment extends BaseFragment {

    private static final String DATE_ZERO_POINT = " 00:00:00";
    private static final String DATE_23_POINT = " 23:59:59";

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private TextView countTv;
    private CompletedOrderListAdapter adapter;
    private final List<CompletedOrderListItem> listItems = new ArrayList<>();
    private boolean isRefresh = true;
    private int pageIndex = 1;
    private final int pageSize = CommonUtils.getPageSize(20);
    private String mCurrentDate = "今日";
    private boolean isPositive = false;
    private String mCustomStartTime;
    private String mCustomEndTime;

    public static SaleAfterOrderListFragment newInstance() {
        return new SaleAfterOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_completed_order_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.completedOrderFL);
        listView = view.findViewById(R.id.completedOrderListLV);
        countTv = view.findViewById(R.id.completedOrderCountTV);
        adapter = new CompletedOrderListAdapter(listItems, new OrderOperationListener() {
            @Override
            public void operationLeftBtnClick(int actionType, int position) {
            }

            @Override
            public void operationRightBtnClick(int actionType, int position) {
            }

            @Override
            public void onIMClick(int position) {
            }

            @Override
            public void onEncryptClick(int type, int position, int realShown) {
            }
        });
        listView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageIndex = 1;
                getOrderData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, listView, header);
            }
        });
        refreshLayout.setOnLoadMoreListener(() -> {
            isRefresh = false;
            pageIndex++;
            getOrderData();
        });
        getOrderData();
    }

    @Subscribe
    public void onEvent(SelectedDateEvent event) {
        if (event == null) {
            return;
        }
        mCurrentDate = event.currentDate;
        isPositive = event.isPositive;
        mCustomStartTime = event.startTime;
        mCustomEndTime = event.endTime;
        if (refreshLayout != null) {
            isRefresh = true;
            pageIndex = 1;
            getOrderData();
        }
    }

    /**
     * 所选时间段的起止时间：今日、昨日、近7天、近30天、自定义
     */
    private String[] getDateRange() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String today = format.format(calendar.getTime());
        if ("自定义".equals(mCurrentDate) && !TextUtils.isEmpty(mCustomStartTime) && !TextUtils.isEmpty(mCustomEndTime)) {
            return new String[]{mCustomStartTime + DATE_ZERO_POINT, mCustomEndTime + DATE_23_POINT};
        }
        int days = 0;
        if ("昨日".equals(mCurrentDate)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = format.format(calendar.getTime());
            return new String[]{yesterday + DATE_ZERO_POINT, yesterday + DATE_23_POINT};
        } else if ("近7天".equals(mCurrentDate)) {
            days = 6;
        } else if ("近30天".equals(mCurrentDate)) {
            days = 29;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new String[]{format.format(calendar.getTime()) + DATE_ZERO_POINT, today + DATE_23_POINT};
    }

    private void getOrderData() {
        String[] range = getDateRange();
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCompletedReFunOrderList(0, pageIndex, pageSize, range[0], range[1], isPositive ? 1 : 2),
                CompletedOrderListInfo.class, new HttpRequestCallBack<CompletedOrderListInfo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CompletedOrderListInfo info) {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete(true);
                        if (info == null || info.code != 0) {
                            if (info != null) {
                                ToastUtil.show(info.msg);
                            }
                            return;
                        }
                        if (isRefresh) {
                            listItems.clear();
                        }
                        long totalCount = 0;
                        if (info.result != null && info.result.resultList != null) {
                            totalCount = info.result.totalCount;
                            listItems.addAll(info.result.resultList);
                        }
                        refreshLayout.setLoadMoreEnable(listItems.size() < totalCount);
                        countTv.setText(mCurrentDate + "售后单" + totalCount + "单");
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable t, int status, String msg) {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete(true);
                        ToastUtil.show(msg);
                    }
                });
    }
}
