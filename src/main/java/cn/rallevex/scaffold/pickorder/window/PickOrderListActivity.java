/*
 * Drives the add-order list through PickOrderListVm, which holds the list, the page index and the
 * requests, and reports back through events. handleEvent turns those events into view changes. The
 * adapter shares the view model's list object, so refresh events only need notifyDataSetChanged.
 * Pull-to-refresh resets the page to 1 and queries again; load-more calls the same query with its
 * last argument false. The id of the order being grabbed is remembered so it can go out with the
 * success event.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;

import org.greenrobot.eventbus.EventBus;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.GrabOrderAdapterNew;
import cn.rallevex.scaffold.databinding.ActivityPickorderListBinding;
import cn.rallevex.scaffold.entity.NormalEntity;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OnWaitingOrderClickListener;
import cn.rallevex.scaffold.pickorder.viewmodel.PickOrderListVm;
import cn.rallevex.scaffold.widget.CommonDialog;

/**
 * 拣货中添加订单：列出待抢订单（PickOrderListVm.queryWaitingOrderList），点“抢单”把这一组订单加入当前拣货
 * （pickingGrabOrder）；成功后通知拣货页（ChangeOrderEvent）并关闭。订单异常（900119/900120）时确认后强制加入。
 */
public class PickOrderListActivity extends BaseActivity<PickOrderListVm> {

    private ActivityPickorderListBinding mBinding;
    private GrabOrderAdapterNew mAdapter;
    /**
     * Set on each grab tap and read when a success event arrives; it is null until the first grab.
     */
    private String grabbingOrderId;

    @Override
    protected PickOrderListVm getViewModel() {
        return ViewModelProviders.of(this).get(PickOrderListVm.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityPickorderListBinding.inflate(LayoutInflater.from(this), contentContainerFl, true);
        mBinding.setPickOrderListVm(viewModel);
        mAdapter = new GrabOrderAdapterNew(this, viewModel.waitGetOrderList, new OnWaitingOrderClickListener() {
            @Override
            public void grabOrder(int position) {
                // Guards against a position from a list the view model has since shortened.
                if (position < viewModel.waitGetOrderList.size()) {
                    grabbingOrderId = viewModel.waitGetOrderList.get(position).groupageOrderId;
                    // The second argument is true here and false in the confirm path of the
                    // abnormal-order dialog.
                    viewModel.pickingGrabOrder(grabbingOrderId, true);
                }
            }

            // Nothing happens here if the adapter calls this.
            @Override
            public void grabOrderImmediately(int position) {
            }
        });
        mBinding.mlistview.setAdapter(mAdapter);
        mBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the page before the query makes a pull start again from page 1; the
                // last argument is true here and false for load-more.
                viewModel.pageIndex = 1;
                viewModel.queryWaitingOrderList(0, 0, "", "", true);
            }
        });
        mBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                viewModel.queryWaitingOrderList(0, 0, "", "", false);
            }
        });
        // Opens the screen by triggering the pull handler, so the first load and a manual pull
        // share one path.
        mBinding.ptrFrameLayout.autoRefresh();
    }

    @Override
    protected void setupTitlebar() {
        titleBar.setTitle(getString(R.string.picking_add_order_title));
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        switch (param.type) {
            case PickOrderListVm.EVENT_TYPE_HINT_MESSAGE:
                AlertToast(String.valueOf(param.param));
                break;
            case PickOrderListVm.EVENT_TYPE_POLL_REFRESH_LOAD_MORE_FINISH:
                // Both are completed because this one event ends either kind of load.
                mBinding.ptrFrameLayout.refreshComplete();
                mBinding.ptrFrameLayout.loadMoreComplete(true);
                break;
            // With no data at all, load-more is switched off rather than marked as finished.
            case PickOrderListVm.EVENT_TYPE_NO_DATA:
                mBinding.ptrFrameLayout.setLoadMoreEnable(false);
                break;
            case PickOrderListVm.EVENT_TYPE_NO_MORE_DATA:
                mBinding.ptrFrameLayout.setNoMoreData();
                break;
            case PickOrderListVm.EVENT_TYPE_LOAD_MORE_ENABLE:
                mBinding.ptrFrameLayout.setLoadMoreEnable(true);
                break;
            case PickOrderListVm.EVENT_TYPE_EMPTY_VIEW_VISIBILITY:
            // Either event only redraws from the shared list.
            case PickOrderListVm.EVENT_TYPE_REFRESH_LIST_DATA:
                mAdapter.notifyDataSetChanged();
                break;
            case PickOrderListVm.EVENT_TYPE_SHOW_DIALOG:
                showProgressDialog();
                break;
            case PickOrderListVm.EVENT_TYPE_HIDE_DIALOG:
                hideProgressDialog();
                break;
            case PickOrderListVm.EVENT_TYPE_AUTO_REFRESH:
                mBinding.ptrFrameLayout.autoRefresh();
                break;
            case PickOrderListVm.EVENT_TYPE_MODE1_SUCCESS:
            case PickOrderListVm.EVENT_TYPE_MODE1_SUCCESS_BINDING_BAG:
                // Posted on the default EventBus before finish, so the picking screen receives the
                // newly added order id.
                EventBus.getDefault().post(new ChangeOrderEvent(getString(R.string.picking_add_order_success), grabbingOrderId, false));
                finish();
                break;
            case PickOrderListVm.EVENT_TYPE_GRAB_ORDER_ABNORMAL:
                // The event carries the dialog text in arg1 and the order id in arg2, which is
                // turned into a string for the forced retry.
                final NormalEntity entity = (NormalEntity) param.param;
                new CommonDialog(this, entity.arg1, getString(R.string.cancel), getString(R.string.sure), new DialogTwoBtnInterface() {
                    // Cancel runs this empty callback, so no retry is made.
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                        viewModel.pickingGrabOrder(String.valueOf(entity.arg2), false);
                    }
                }).show();
                break;
            default:
                break;
        }
    }
}
