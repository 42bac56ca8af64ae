/*
 * Shows a paged, pull-to-refresh list of dispatched orders held in the view model's
 * waitingForOrders. The bottom button gathers the order ids of every checked row and hands them to
 * onAction. A pull-down restarts paging at page 1 and load-more fetches further pages, both using
 * the subclass's select type. The view model answers through events in handleEvent, which end the
 * refresh, toggle load-more and rebind the list. Subclasses change only getSelectType,
 * getActionTextId and onAction, and initView reads getActionTextId, so that value must be fixed
 * before the view is built.
 */
package cn.rallevex.scaffold.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.arch.BaseEventParam;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.OnCheckedChangeListener;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;

/**
 * 派单模式的“待拣货”页签：列出派给自己的待拣订单（DispatchWaitPickVm.queryGrabedOrderList），勾选后“开始拣货”
 * 合单（mergeOrder），合单成功进入拣货页。
 * 待指派、待转派、待复核页签在此之上只换查询类型（getSelectType）和底部操作（getActionTextId、onAction）。
 */
public class WaitPickingFragment extends BaseFragment<DispatchWaitPickVm> {
    /** 派给当前拣货员的订单（与拣货页查询已派订单的 selectType 相同） */
    private static final int GRAB_ORDER_WAY_WAIT_PICK = 3;

    protected PtrFrameLayout ptrFrameLayout;
    protected ListView listView;
    private TextView summaryTv;
    private WaitPickingAdapter adapter;

    @Override
    protected DispatchWaitPickVm initViewModel() {
        return ViewModelProviders.of(this).get(DispatchWaitPickVm.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dispatch_wait_picking;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        listView = (ListView) view.findViewById(R.id.mlistview);
        summaryTv = (TextView) view.findViewById(R.id.summaryTv);
        setListAdapter();
        // An action text of 0 means no action: the bottom bar is hidden here, and setListAdapter
        // has already turned off checking.
        if (getActionTextId() == 0) {
            view.findViewById(R.id.actionLL).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.pickBtn)).setText(getActionTextId());
        }
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pageNo is reset to 1 before the query so paging starts again from the first
                // page; isRefresh marks the request as a refresh for the view model.
                viewModel.isRefresh = true;
                viewModel.pageNo = 1;
                viewModel.queryGrabedOrderList(getSelectType());
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more leaves pageNo as the view model last set it; only the refresh flag
                // changes here.
                viewModel.isRefresh = false;
                viewModel.queryGrabedOrderList(getSelectType());
            }
        });
        view.findViewById(R.id.pickBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects ids from every selected row, and a row may carry several orders. For
                // example, two checked rows holding 2 ids and 1 id give 3 ids. Rows whose
                // orderIdList is null are skipped.
                List<String> orderIds = new ArrayList<>();
                for (int i = 0; i < viewModel.waitingForOrders.size(); i++) {
                    if (viewModel.waitingForOrders.get(i).isSelected && viewModel.waitingForOrders.get(i).orderIdList != null) {
                        orderIds.addAll(viewModel.waitingForOrders.get(i).orderIdList);
                    }
                }
                // With nothing selected, a toast is shown and onAction is not called, so
                // subclasses never receive an empty list.
                if (orderIds.isEmpty()) {
                    AlertToast(getString(R.string.picking_select_order_first));
                    return;
                }
                onAction(orderIds);
            }
        });
        // Starts the first load as soon as the view is set up, through the same handler a
        // pull-down uses.
        ptrFrameLayout.autoRefresh();
    }

    /**
     * 本页订单的查询类型（selectOrderList 的 selectType）
     */
    protected int getSelectType() {
        return GRAB_ORDER_WAY_WAIT_PICK;
    }

    /**
     * 底部按钮的文字；0 时本页没有底部操作，订单也不能勾选
     */
    protected int getActionTextId() {
        return R.string.picking_start_pick;
    }

    /**
     * 底部按钮：对勾选的订单合单，开始拣货
     */
    protected void onAction(List<String> orderIds) {
        viewModel.mergeOrder(orderIds);
    }

    private void setListAdapter() {
        // Any change in a row's check state reruns updateSummary.
        adapter = new WaitPickingAdapter(getActivity(), viewModel.waitingForOrders, new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                updateSummary();
            }
        });
        // Rows can be checked only when the page has a bottom action.
        adapter.setCheckable(getActionTextId() != 0);
        listView.setAdapter(adapter);
    }

    private void updateSummary() {
        // Expects at least two values: index 0 fills the first placeholder of the summary text and
        // index 1 the second.
        List<Integer> numbers = viewModel.getOrderNumAndSkuCount();
        summaryTv.setText(getString(R.string.picking_selected_summary, numbers.get(0), numbers.get(1)));
    }

    @Override
    protected void handleEvent(BaseEventParam event) {
        switch (event.type) {
            case DispatchWaitPickVm.EVENT_TYPE_MODE_1_WAIT_PICK_HINT_MESSAGE:
                AlertToast(String.valueOf(event.param));
                break;
            case DispatchWaitPickVm.EVENT_TYPE_MODE_1_DISPATCH_ORDER_REFRESH_FINISH:
                // Both the pull and the load-more indicators are ended after a query reply, so
                // neither keeps spinning.
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.loadMoreComplete(true);
                break;
            case DispatchWaitPickVm.EVENT_TYPE_LOAD_MORE_ENABLE:
                ptrFrameLayout.setLoadMoreEnable(true);
                break;
            case DispatchWaitPickVm.EVENT_TYPE_NO_MORE_DATA:
                ptrFrameLayout.setNoMoreData();
                break;
            case DispatchWaitPickVm.EVENT_TYPE_NO_DATA:
            case DispatchWaitPickVm.EVENT_TYPE_REFRESH_LIST_DATA:
            case DispatchWaitPickVm.EVENT_TYPE_MODE_1_WAIT_PICK_UPDATE_DATA:
                // A new adapter is built over the current waitingForOrders, so a replaced list is
                // picked up; the selection summary is then recomputed.
                setListAdapter();
                updateSummary();
                break;
            case DispatchWaitPickVm.EVENT_TYPE_MODE_1_WAIT_PICK_REFRESH_DATA:
                // A reload requested by the view model goes through autoRefresh, so the pull
                // handler resets paging as a manual pull would.
                ptrFrameLayout.autoRefresh();
                break;
            case DispatchWaitPickVm.EVENT_TYPE_MODE_1_WAIT_PICK_SKIP_PICK_DETAIL:
                // Opens the picking page without finishing this one, so going back returns to this
                // list.
                startActivity(new Intent(getActivity(), PickingActivityNew.class));
                break;
            default:
                break;
        }
    }
}
