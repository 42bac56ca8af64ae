/*
 * Binds each selected picking task, one at a time, to a picking bag whose number comes from a
 * hardware scan or a manual-entry dialog. The launching Intent supplies the task list and mode
 * flags. The field position marks the current task and is shared by the view, both input paths and
 * the shared request callback mCb. On success the task is recorded and a confirmation dialog
 * either advances to the next task or, after the last one, closes the screen. In add mode closing
 * posts events; otherwise it opens MultitaskDetailActivity with the tasks that bound successfully.
 */
package cn.rallevex.scaffold.pickorderstore.window;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.PdaScanBaseActivity;
import cn.rallevex.scaffold.common.BindOrAddBagHelper;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.MultitaskListResult;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.WaitingOrder;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.CloseAddPickOrderEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定拣货单给拣货袋页面
 */
public class PdaMultitaskPickingBindingBagActivity extends PdaScanBaseActivity {

    private InputUpcBagNoDialog mUPCDialog;//输入拣货袋Dialog
    private TextView pdaMultitaskOrderNumTV;//任务编号
    private TextView pdaMultitaskOrderGoodsTypeTV;//商品种类数
    private TextView pdaMultitaskOrderPTV;//拣货分区
    private CommonDialog mCommonDialog;
    private String mBagNo;//袋子号码
    /**
     * Replaced in onCreate by the "taskList" extra, so it holds whatever the Intent carried,
     * possibly null when the extra is absent.
     */
    private ArrayList<WaitingOrder> mSelectedOrderList = new ArrayList<>();
    /**
     * Tasks whose binding request succeeded, in the order they were bound; getChooseList turns
     * them into the detail screen's input.
     */
    private ArrayList<WaitingOrder> mSuccessTaskList = new ArrayList<>();

    /**
     * Index into mSelectedOrderList of the task being bound; only the dialog handlers raise it,
     * and they check for the last index first, so it never passes size - 1.
     */
    private int position = 0;
    /**
     * Passed unchanged to BindOrAddBagHelper.handleBagNo in bind mode; 0 when the Intent has no
     * "from" extra.
     */
    private int mFrom = 0;
    /**
     * Chooses addHandleBagNo over handleBagNo, always shows the goods-count line, and on
     * completion posts events instead of opening the detail screen.
     */
    private boolean isAddPickOrder = false;
    private TextView thirdChannel;//第三方渠道

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pda_multitask_picking_binding_bag);
        Intent intent = getIntent();
        mFrom = intent.getIntExtra("from", 0);
        // Unchecked cast of the serializable extra; it must really be an ArrayList of
        // WaitingOrder.
        mSelectedOrderList = (ArrayList<WaitingOrder>) intent.getSerializableExtra("taskList");
        isAddPickOrder = intent.getBooleanExtra("isAddPickOrder",false);
        initView();
    }

    private void initView() {
        findViewById(R.id.pdaMultitaskBindingBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pdaMultitaskUPCLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUPCDialog();
            }
        });
        pdaMultitaskOrderNumTV = (TextView) findViewById(R.id.pdaMultitaskOrderNumTV);
        thirdChannel = (TextView) findViewById(R.id.third_tip);
        pdaMultitaskOrderGoodsTypeTV = (TextView) findViewById(R.id.pdaMultitaskOrderGoodsTypeTV);
        pdaMultitaskOrderPTV = (TextView) findViewById(R.id.pdaMultitaskOrderPTV);
        // Shows the first task, since position starts at 0.
        updateBindingView(position);
    }

    /**
     * 手动输入拣货袋号 Dialog
     */
    private void showUPCDialog() {
        mUPCDialog = new InputUpcBagNoDialog(this, getString(R.string.pda_scan_bag_input), getString(R.string.cancel), getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void rightBtnInterface(String barcode) {
                // Nothing is sent when the list is null or empty; manual entries also skip the
                // validBagNo check that scanned codes go through.
                if (mSelectedOrderList != null && mSelectedOrderList.size() > 0) {
                    mBagNo = barcode;
                    if(isAddPickOrder){
                        BindOrAddBagHelper.addHandleBagNo(mBagNo, mSelectedOrderList.get(position).taskId, mCb);
                    } else {
                        BindOrAddBagHelper.handleBagNo(mFrom, barcode, mSelectedOrderList.get(position).taskId, mCb);
                    }
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        }, true);

        // Back key and outside taps don't cancel the input dialog, so only its buttons close it.
        mUPCDialog.setCancelable(false);
        mUPCDialog.setEditTextHint(true);
        mUPCDialog.setCanceledOnTouchOutside(false);
        mUPCDialog.show();
    }

    @Override
    protected void handleScanResult(String code) {
        try {
            // Plays a feedback sound on every scan, before the code is validated.
            MediaPlayerUtils.getInstanse().play(23);
            // Stored before validation, so an invalid scan still replaces the previous bag number.
            mBagNo = code;
            if (BindOrAddBagHelper.validBagNo(mBagNo)) {
                if(isAddPickOrder){
                    BindOrAddBagHelper.addHandleBagNo(mBagNo, mSelectedOrderList.get(position).taskId, mCb);
                } else {
                    BindOrAddBagHelper.handleBagNo(mFrom, mBagNo, mSelectedOrderList.get(position).taskId, mCb);
                }
            } else {
                ToastUtil.show(getString(R.string.bag_error), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field; callers always pass the field itself.
     */
    private void updateBindingView(int position) {
        if (mSelectedOrderList != null && mSelectedOrderList.size() > 0) {
            WaitingOrder gotOrder = mSelectedOrderList.get(position);
            if (gotOrder != null) {
                pdaMultitaskOrderNumTV.setText("#" + gotOrder.orderNos);
                SourceTitle sourceTitle = gotOrder.sourceTitle;
                if (sourceTitle != null) {
                    thirdChannel.setVisibility(View.VISIBLE);
                    String channelAbbreviationName = sourceTitle.channelAbbreviationName;
                    CommonUtils.setThirdTip(
                            thirdChannel,
                            channelAbbreviationName,
                            sourceTitle.backgroundColor,
                            sourceTitle.textColor);
                } else {
                    thirdChannel.setVisibility(View.GONE);
                }
                // The line is shown in add mode or when CommonUtils.showPickerNumber() is true;
                // once set to GONE nothing in this class makes it visible again.
                if(isAddPickOrder || CommonUtils.showPickerNumber()){
                    pdaMultitaskOrderGoodsTypeTV.setText(getString(R.string.store_total_tip, gotOrder.typeNum) + getString(R.string.store_goods_tip, gotOrder.count));
                } else {
                    pdaMultitaskOrderGoodsTypeTV.setVisibility(View.GONE);
                }
                pdaMultitaskOrderPTV.setText(gotOrder.pickingAreaName);
            }
        }
    }

    /**
     * One callback serves both helper calls and reads position and mBagNo when the response
     * arrives, so they must still describe the task of the pending request.
     */
    private HttpRequestCallBack<BaseResult> mCb = new HttpRequestCallBack<BaseResult>() {
        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onSuccess(BaseResult result) {
            // A nonzero code goes down the failure path, which hides the progress dialog itself,
            // so it is hidden once either way.
            if (result.code != 0) {
                onFailure(null, result.code, result.msg);
                return;
            }
            hideProgressDialog();
            ToastUtil.show(result.msg);
            // Recorded before the dialog shows, so the task counts as bound even if the screen
            // closes before the button is pressed.
            mSuccessTaskList.add(mSelectedOrderList.get(position));
            String title = "任务 #" + mSelectedOrderList.get(position).orderNos + " 已绑定拣货袋 " + mBagNo + " 请注意区分拣货袋避免拣错";
            mCommonDialog = new CommonDialog(PdaMultitaskPickingBindingBagActivity.this, title, getString(R.string.iknow), new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // With three tasks, pressing the button at positions 0 and 1 moves to the next
                    // task; at position 2 the screen closes.
                    if (position == mSelectedOrderList.size() - 1) {
                        if(isAddPickOrder){
                            // Add mode tells other screens to close and reports success through
                            // the event bus instead of opening details.
                            EventBus.getDefault().post(new CloseAddPickOrderEvent());
                            EventBus.getDefault().post(new ChangeOrderEvent("添加拣货任务成功", "", false));
                            finish();
                        } else {
                            Intent intent = new Intent(PdaMultitaskPickingBindingBagActivity.this, MultitaskDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The detail screen receives only the tasks that succeeded, not the
                            // whole selection.
                            bundle.putSerializable("any_taskId", getChooseList());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        position++;
                        updateBindingView(position);
                    }
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            mCommonDialog.setCancelable(false);
            mCommonDialog.setCanceledOnTouchOutside(false);
            mCommonDialog.show();
        }

        @Override
        public void onFailure(Throwable error, final int errorNo, String errorMsg) {
            hideProgressDialog();
            errorDialog(errorMsg, errorNo);
        }
    };

    private void errorDialog(String errorMsg, final int errorNo) {
        // No dialog is built for an activity that is already finishing.
        if (!isFinishing()) {
            mCommonDialog = new CommonDialog(this, errorMsg, getString(R.string.filter_confirm), new DialogTwoBtnInterface() {
                @Override
                public void rightBtnInterface() {
                    // On the last task: if anything succeeded, open details; otherwise close only
                    // for codes 41001 or 41002, and any other code keeps the last task for another
                    // try.
                    if (position == mSelectedOrderList.size() - 1) {
                        if (mSuccessTaskList.size() > 0) {
                            Intent intent = new Intent(PdaMultitaskPickingBindingBagActivity.this, MultitaskDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("any_taskId", getChooseList());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            if (errorNo == 41001 || errorNo == 41002) {
                                finish();
                            }
                        }
                    } else {
                        // Before the last task, codes 41001 and 41002 skip to the next task; any
                        // other code keeps the current task so another bag can be scanned for it.
                        if (errorNo == 41001 || errorNo == 41002) {
                            position++;
                            updateBindingView(position);
                        }
                    }
                }

                @Override
                public void leftBtnInterface() {
                }
            });
            mCommonDialog.setCancelable(false);
            mCommonDialog.setCanceledOnTouchOutside(false);
            mCommonDialog.show();
        }
    }

    /**
     * Builds one MultitaskTask for each successful WaitingOrder, copying count, taskId, orderNos
     * and sourceTitle, and keeps the binding order.
     */
    private ArrayList<MultitaskListResult.MultitaskTask> getChooseList() {
        ArrayList<MultitaskListResult.MultitaskTask> chooseTaskList = new ArrayList<>();
        StringBuilder chooseTaskIdBuffer = new StringBuilder();
        for (int i = 0; i < mSuccessTaskList.size(); i++) {
            WaitingOrder waitingOrder = mSuccessTaskList.get(i);
            chooseTaskIdBuffer.append(waitingOrder.taskId);
            chooseTaskIdBuffer.append(",");
            int pickingNumTotal = waitingOrder.count;
            MultitaskListResult.MultitaskTask task = new MultitaskListResult.MultitaskTask();
            task.count = waitingOrder.count;
            task.taskId = waitingOrder.taskId;
            task.orderNos = waitingOrder.orderNos;
            task.sourceTitle = waitingOrder.sourceTitle;
            chooseTaskList.add(task);
        }
        return chooseTaskList;
    }

    /**
     * Dialogs are dismissed and dropped when the screen is destroyed, so they are not held past
     * the lifetime of the activity.
     */
    @Override
    protected void onDestroy() {
        // Dialogs are closed before the superclass teardown runs.
        hideDialog();
        super.onDestroy();
    }

    /**
     * Each dialog is dismissed only if showing and then dropped; either reference may be null when
     * that dialog was never opened.
     */
    private void hideDialog() {
        if (mCommonDialog != null) {
            if (mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
        if (mUPCDialog != null) {
            if (mUPCDialog.isShowing()) {
                mUPCDialog.dismiss();
            }
            mUPCDialog = null;
        }
    }

}
