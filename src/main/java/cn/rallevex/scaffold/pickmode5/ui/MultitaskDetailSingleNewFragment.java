/*
 * Fragment that shows one task's summary line: initView binds the text view and then calls init,
 * which reads taskBean and isSuspend from the arguments and formats the order numbers and count
 * into the text. init is public, so it can be called again after the arguments change, and it
 * changes nothing visible until the view exists.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.appbase.app.BaseFragment;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MultitaskListResult;

/**
 * 多任务拣货明细中单个任务的页签：显示该任务的渠道单号和商品件数（参数 taskBean、isSuspend）
 */
public class MultitaskDetailSingleNewFragment extends BaseFragment {
    private MultitaskListResult.MultitaskTask taskBean;
    private boolean isSuspend;
    private TextView taskInfoTv;

    public static MultitaskDetailSingleNewFragment newInstance() {
        return new MultitaskDetailSingleNewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multitask_single_task;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        taskInfoTv = (TextView) view.findViewById(R.id.taskInfoTv);
        init();
    }

    /**
     * 按参数中的任务刷新
     */
    public void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskBean = (MultitaskListResult.MultitaskTask) bundle.getSerializable("taskBean");
            isSuspend = bundle.getBoolean("isSuspend");
        }
        // Both checks are needed: init may run before initView has bound the view, and without a
        // taskBean argument the text stays as laid out.
        if (taskInfoTv != null && taskBean != null) {
            taskInfoTv.setText(getString(R.string.picking_task_info, taskBean.orderNos, taskBean.count));
        }
    }
}
