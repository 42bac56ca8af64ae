/*
 * Shows a dialog in which the picker enters label barcodes for each goods item of a regression
 * plan, then either sends the codes for pre-calculation or asks the server to unbind them. The
 * goods list from the constructor is normalized in initData and handed to
 * CombineScanRegressionAdapter. While the dialog is started, barcodes arrive as EventBus events
 * and are written into that same list, and each change re-evaluates whether the finish button is
 * enabled. Finishing first rejects codes repeated within one item, then posts a pre-calculation
 * request. Its outcome dismisses this dialog and opens a detail dialog, posts
 * EventRegressionPickOperation, opens the manual-regression dialog, or shows a message. Cancelling
 * dismisses the dialog and asks the server to unbind every item that already carries a code.
 */
package com.rallevex.scaffold.combine.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.RegressionBarCodeEvent;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;

import com.rallevex.scaffold.combine.adapter.CombineScanRegressionAdapter;
import com.rallevex.scaffold.combine.entity.CombineDelSkuWeightCodeRequest;
import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineRegressionCalculationRequest;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetail;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetailResult;
import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;
import com.rallevex.scaffold.combine.entity.EventRegressionPickOperation;
import com.rallevex.scaffold.combine.event.BarCodeWeightBtnEvent;
import com.rallevex.scaffold.combine.lisenter.CombineScanRegressionListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* @Description :回归方案扫码弹窗
*/
public class CombineScanRegressionDialog extends AppCompatDialog {

    private TextView skuNameTV;
    private RecyclerView skuLabelBarCodeRV;
    private TextView leftBtn;
    private TextView rightBtn;
    private CombineScanRegressionAdapter regressionAdapter;
    private String skuName;
    private Context context;
    /**
     * The adapter renders this list and the event handlers write into it. Its items are the
     * objects the caller passed in, so code and editStatus changes made here are visible to the
     * caller through those same items.
     */
    private List<CombineGoodsRegressionInfo> goodsRegressionInfoList;
    /**
     * skuState, skuCount, parentPosition and childPosition are not used in this dialog's own
     * decisions. They are passed unchanged to EventRegressionPickOperation and to the follow-up
     * detail or manual-regression dialogs.
     */
    private int skuState;
    private int skuCount;
    private int parentPosition;
    private int childPosition;
    private CombineScanRegressionListener regressionListener;

    /**
     * Leaves every field at its default and uses the default theme. Each action below checks for a
     * non-empty list, so with this constructor the buttons do nothing.
     */
    public CombineScanRegressionDialog(Context context) {
        super(context);
    }


    /**
     * Keeps references only; the list is not copied, so the normalization in initData rewrites the
     * pickedList of the caller's items.
     */
    public CombineScanRegressionDialog(Context context, int skuState, int skuCount, int parentPosition, int childPosition,
                                       String skuName, List<CombineGoodsRegressionInfo> goodsRegressionInfoList, CombineScanRegressionListener regressionListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.skuName = skuName;
        this.goodsRegressionInfoList = goodsRegressionInfoList;
        this.skuState = skuState;
        this.skuCount = skuCount;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.regressionListener = regressionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_scan_regression);
        // Views must be looked up before initData and setListener use them.
        // updateBottomBtnClickable runs last so it sees the pickedLists already normalized by
        // initData.
        initView();
        initData();
        setListener();
        updateBottomBtnClickable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits barcode events to the time the
        // dialog is shown. The isRegistered checks keep a repeated start or stop from registering
        // twice, which EventBus rejects with an exception.
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterEventBus();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void setListener() {
        //删除单品回扣(解绑)
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request is built. delSkuCode only reads the
                // list, so the unbind request still goes out after onStop has stopped scan events
                // from changing it.
                CombineScanRegressionDialog.this.dismiss();
                delSkuCode();
            }
        });
        //预计算回归方案
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanCodeFinishAction();
            }
        });
    }

    /**
     * 删除单品回扣(解绑)
     */
    private void delSkuBackCode(CombineDelSkuWeightCodeRequest delSkuRequest) {
        // A result code of 0 counts as success; any other code, a null result and a transport
        // failure are all ignored without a message or progress dialog.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.delSkuBackPriceCode(delSkuRequest), BaseResult.class, new HttpRequestCallBack<BaseResult>(){

            @Override
            public void onSuccess(BaseResult result) {
                if (result != null && result.code == 0) {
                    // Posts operation type 3 with the constructor's positions. A pre-calculation
                    // that returns no plan posts type 0 instead.
                    EventBus.getDefault().post(new EventRegressionPickOperation(parentPosition, childPosition, skuState, skuCount, 3));

                    //已解绑的条码重置编辑状态
                    if (goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {

                        for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                            CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(i);
                            if (item != null && item.pickedList != null) {
                                for (int j = 0; j < item.pickedList.size(); j++) {
                                    CombineRegressionWeightCodeInfo info = item.pickedList.get(j);
                                    if (info != null) {
                                        if (!TextUtils.isEmpty(info.skuCode)) {
                                            info.editStatus = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 带码单品预计算回归方案
     */
    private void scanCodeFinishAction() {
        if (goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {

            // A LinkedHashSet reports each repeated code once, in the order it was first found
            // repeated, even if it was scanned three times.
            LinkedHashSet<String> repeatCodeList = new LinkedHashSet<>();

            //同一个商品下条码重复了
            for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(i);
                if (item != null) {
                    // This list is rebuilt for every item, so only repeats inside one item are
                    // caught. For example, item A with X, Y, X reports X, but item A with X and
                    // item B with X reports nothing.
                    List<String> distinctCodeList = new ArrayList<>();
                    if (item.pickedList != null) {
                        for (int j = 0; j < item.pickedList.size(); j++) {
                            CombineRegressionWeightCodeInfo info = item.pickedList.get(j);
                            if (info != null) {
                                if (!TextUtils.isEmpty(info.skuCode)) {
                                    if (distinctCodeList.contains(info.skuCode)) {
                                        repeatCodeList.add(info.skuCode);
                                    } else {
                                        distinctCodeList.add(info.skuCode);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //扫描了重复的条码
            if (repeatCodeList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String code : repeatCodeList) {
                    builder.append(code);
                    builder.append(",");
                }
                // Removes the trailing comma: repeats X and Y build "X,Y," and become "X,Y". The
                // set is non-empty here, so the length is at least 2.
                String scanTipStr = builder.substring(0, builder.length() - 1);
                ToastUtil.show(scanTipStr + "此标签编码已扫描，请勿重复扫描");
                return;
            }

            CombineRegressionCalculationRequest request = new CombineRegressionCalculationRequest();
            // stationId stays unset when no store is selected.
            if (CommonUtils.getSelectedStoreInfo() != null) {
                request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
            }
            // backPriceType is fixed at 1 for every pre-calculation sent from this dialog.
            request.backPriceType = 1;
            List<CombineRegressionCalculationRequest.CombineRegressionGoodsInfo> skuCodeRequestList = new ArrayList<>();

            for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(i);
                if (item != null) {
                    CombineRegressionCalculationRequest.CombineRegressionGoodsInfo requestGoodsInfo = new CombineRegressionCalculationRequest.CombineRegressionGoodsInfo();
                    requestGoodsInfo.orderId = item.orderId;
                    requestGoodsInfo.orderNo = item.orderNo;
                    requestGoodsInfo.yztSkuIds = item.yztSkuIds;
                    requestGoodsInfo.skuId = item.skuId;
                    requestGoodsInfo.skuName = item.skuName;
                    requestGoodsInfo.sourceTitle = item.sourceTitle;
                    // The per-item count comes from skuRealNum, not from this dialog's skuCount
                    // field.
                    requestGoodsInfo.skuCount = item.skuRealNum;
                    requestGoodsInfo.skuWeight = item.skuWeight;
                    List<CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo> pickedList = new ArrayList<>();
                    if (item.pickedList != null) {
                        for (int j = 0; j < item.pickedList.size(); j++) {
                            CombineRegressionWeightCodeInfo cpickedInfo = item.pickedList.get(j);
                            if (cpickedInfo != null) {
                                // Only entries with a code are sent, so the blank placeholder row
                                // added by initData is dropped. An item whose rows are all blank
                                // would still be sent with an empty pickedList, but the finish
                                // button stays disabled in that state.
                                if (!TextUtils.isEmpty(cpickedInfo.skuCode)) {
                                    CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo info = new CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo();
                                    info.skuCode = cpickedInfo.skuCode;
                                    pickedList.add(info);
                                }
                            }
                        }
                    }
                    requestGoodsInfo.pickedList = pickedList;
                    skuCodeRequestList.add(requestGoodsInfo);
                }
            }
            request.skuBackPriceRequestList = skuCodeRequestList;
            //预计算回扣结果
            scanBackPriceOrderFinish(request);
        }
    }

    /**
     * 带码单品预计算回归方案
     */
    private void scanBackPriceOrderFinish(CombineRegressionCalculationRequest request) {
        // The progress dialog is shown in onStart and hidden at the top of both onSuccess and
        // onFailure, so every outcome closes it before anything else runs.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.preCalculateCombineRegressionGoods(request), CombineRegressionDetailResult.class, new HttpRequestCallBack<CombineRegressionDetailResult>(){

            @Override
            public void onSuccess(CombineRegressionDetailResult result) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideProgressDialog();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }

                if (result != null) {
                    if (result.code == 0) {
                        List<CombineRegressionDetail> resultList = result.result;
                        // On code 0 this dialog closes whether or not a plan came back.
                        CombineScanRegressionDialog.this.dismiss();
                        //有回归结果时展示详情
                        if (resultList != null && resultList.size() > 0) {
                            // A non-empty plan list opens CombineRegressionDetailDialog with the
                            // same positions and state.
                            new CombineRegressionDetailDialog(context, skuState, skuCount, parentPosition, childPosition, result.result).show();
                        } else {
                            // With no plan returned, type 0 is posted so the caller can update the
                            // row directly.
                            EventBus.getDefault().post(new EventRegressionPickOperation(parentPosition, childPosition, skuState, skuCount, 0));
                        }
                    } else if (result.code == 900902) {
                        //算法无法计算出回归方案，显示手动回归
                        handleRegressionFailDialog();
                    } else {
                        // For any other code, the server message is shown, or a generic failure
                        // text when it is empty. The dialog stays open so the picker can retry.
                        String msg = "";
                        if (!TextUtils.isEmpty(result.msg)) {
                            msg = result.msg;
                        } else {
                            msg = "失败";
                        }
                        ToastUtil.show(msg);
                    }
                } else {
                    ToastUtil.show("失败");
                }
            }

            @Override
            public void onStart() {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).showProgressDialog();
                } else {
                    ((BaseActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideProgressDialog();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }
                ToastUtil.show(TextUtils.isEmpty(strMsg) ? "失败" : strMsg);
            }
        });
    }

    /**
     * Dismisses this dialog before showing the manual one, so only one of the two is on screen.
     */
    private void handleRegressionFailDialog() {
        dismiss();
        CombineScanConvertManualRegressionDialog dialog = new CombineScanConvertManualRegressionDialog(context, skuState, skuCount, parentPosition, childPosition, skuName, goodsRegressionInfoList);
        dialog.show();
    }


    /**
     * 删除单品回扣(解绑)
     */
    private void delSkuCode() {
        // An item is added to the unbind request as soon as any of its rows has a code; the inner
        // loop stops at the first such row. For example, with three items where only the second
        // has a code, one DelSkuInfo is sent. Only orderId, yztSkuIds and skuId go to the server,
        // not the codes themselves. When no item qualifies, no request is made.
        if (goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {
            CombineDelSkuWeightCodeRequest request = new CombineDelSkuWeightCodeRequest();
            List<CombineDelSkuWeightCodeRequest.DelSkuInfo> delSkuInfoList = new ArrayList<>();

            for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(i);
                // Reset for each item so one item's codes do not mark the next one.
                boolean isNeedRemove = false;
                if (item != null) {
                    if (item.pickedList != null) {
                        for (int j = 0; j < item.pickedList.size(); j++) {
                            CombineRegressionWeightCodeInfo info = item.pickedList.get(j);
                            if (info != null) {
                                if (!TextUtils.isEmpty(info.skuCode)) {
                                    isNeedRemove = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isNeedRemove) {
                    CombineDelSkuWeightCodeRequest.DelSkuInfo info1 = new CombineDelSkuWeightCodeRequest.DelSkuInfo();
                    info1.orderId = item.orderId;
                    info1.yztSkuIds = item.yztSkuIds;
                    info1.skuId = item.skuId;
                    delSkuInfoList.add(info1);
                }
            }

            if (delSkuInfoList.size() > 0) {
                request.backDetails = delSkuInfoList;
                request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
                delSkuBackCode(request);
            }
        }
    }

    /**
     * Shows the product name only when one was given.
     */
    private void initData() {
        if (TextUtils.isEmpty(skuName)) {
            skuNameTV.setVisibility(View.GONE);
        } else {
            skuNameTV.setVisibility(View.VISIBLE);
            skuNameTV.setText(skuName);
        }

        // Rebuilds each item's pickedList as new entries holding only the non-empty codes, each
        // with editStatus 0. When none remain, a single blank entry is added so the adapter shows
        // one input row. For example, rows [null, "", "A"] become ["A"], and [null, ""] become one
        // blank row. Items with a null pickedList are left untouched.
        if (goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {

            for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(i);
                if (item != null && item.pickedList != null) {
                    List<CombineRegressionWeightCodeInfo> pickedList = new ArrayList<>();
                    for (int j = 0; j < item.pickedList.size(); j++) {
                        CombineRegressionWeightCodeInfo info = item.pickedList.get(j);
                        if (info != null) {
                            if (!TextUtils.isEmpty(info.skuCode)) {
                                CombineRegressionWeightCodeInfo info1 = new CombineRegressionWeightCodeInfo();
                                info1.skuCode = info.skuCode;
                                info1.editStatus = 0;
                                pickedList.add(info1);
                            }
                        }
                    }
                    if (pickedList.size() == 0) {
                        CombineRegressionWeightCodeInfo info1 = new CombineRegressionWeightCodeInfo();
                        info1.skuCode = null;
                        info1.editStatus = 0;
                        pickedList.add(info1);
                    }
                    item.pickedList = pickedList;
                }
            }
        }

        // The adapter receives the same list object, so codes written by onHandleScanBarCode
        // appear after notifyDataSetChanged.
        regressionAdapter = new CombineScanRegressionAdapter(context, goodsRegressionInfoList);
        skuLabelBarCodeRV.setLayoutManager(new LinearLayoutManager(context));
        skuLabelBarCodeRV.addItemDecoration(new ItemDecorationLastNo(context, 10.0f, R.color.transparent));
        skuLabelBarCodeRV.setAdapter(regressionAdapter);
        //底部按钮的显示文案
        leftBtn.setText("取消");
        rightBtn.setText("完成");
    }

    private void initView() {
        skuNameTV = findViewById(cn.rallevex.scaffold.R.id.skuNameTV);
        skuLabelBarCodeRV = findViewById(cn.rallevex.scaffold.R.id.skuLabelBarCodeRV);
        leftBtn = findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        setCanceledOnTouchOutside(false);//点击外部不关闭
        setCancelable(false);//返回键不关闭
    }


    /**
     * 扫描的标签
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleScanBarCode(RegressionBarCodeEvent event) {
        if (event == null) {
            return;
        }

        if (goodsRegressionInfoList != null) {
            if (event.parentPosition < goodsRegressionInfoList.size()) {
                CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(event.parentPosition);
                if (item != null && item.pickedList != null) {
                    if (event.childPosition < item.pickedList.size()) {
                        CombineRegressionWeightCodeInfo info = item.pickedList.get(event.childPosition);
                        if (info != null) {
                            info.skuCode = event.barCode;
                            if (regressionAdapter != null) {
                                regressionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        updateBottomBtnClickable();
    }

    /**
     * Only type 1 triggers a recomputation of the finish button; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleBarCodeInput(BarCodeWeightBtnEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            updateBottomBtnClickable();
        }
    }

    /**
     * 每个商品都录入了条码时才可点击完成
     */
    private void updateBottomBtnClickable() {
        // Counts the items that have at least one non-empty code and enables the button only when
        // that count equals the list size. A null item, or an item with a null pickedList,
        // therefore keeps the button disabled. For example, with codes in 2 of 3 items, 2 ≠ 3 and
        // the button is disabled. With a null or empty list, the button state is left as it was.
        if (goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {
            int contentNum = 0;
            for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                CombineGoodsRegressionInfo item = goodsRegressionInfoList.get(i);
                if (item != null) {
                    int num = 0;
                    if (item.pickedList != null) {
                        for (int j = 0; j < item.pickedList.size(); j++) {
                            CombineRegressionWeightCodeInfo info = item.pickedList.get(j);
                            if (TextUtils.isEmpty(info.skuCode)) {
                                //不处理
                            } else {
                                num++;
                            }
                        }
                        if (num > 0) {
                            contentNum++;
                        }
                    }
                }
            }
            if (contentNum != goodsRegressionInfoList.size()) {
                rightBtn.setEnabled(false);
            } else {
                rightBtn.setEnabled(true);
            }
        }
    }
}
