/*
 * Shown after a weight lookup fails, this dialog offers two choices. The left button re-sends the
 * scanned label codes to the pre-calculation API. The right button switches to
 * CombineManualRegressionDialog. The state, count, positions, name and goods list given to the
 * constructor are passed unchanged to whichever dialog or event comes next. The retry path first
 * rejects label codes scanned twice within one goods entry. It then builds a
 * CombineRegressionCalculationRequest. If the reply carries details, they are shown in
 * CombineRegressionDetailDialog; otherwise an EventRegressionPickOperation is posted on EventBus
 * with 0 as its last argument. The context must be a BaseFragmentActivity or a BaseActivity,
 * because the progress calls cast it to one of them.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineRegressionCalculationRequest;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetail;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetailResult;
import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;
import com.rallevex.scaffold.combine.entity.EventRegressionPickOperation;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CombineScanConvertManualRegressionDialog extends Dialog {

    private Context context;

    private TextView titleTV;
    private TextView alertMsgTxt;
    private TextView leftBtn;
    private TextView rightBtn;
    private ImageView closeIV;

    private String skuName;
    private List<CombineGoodsRegressionInfo> goodsRegressionInfoList;
    /**
     * skuState and skuCount are not read here; they only travel on to the next dialog or the
     * posted event.
     */
    private int skuState;
    private int skuCount;
    // 父类下标
    private int parentPosition;
    // 子类下标
    private int childPosition;

    /**
     * The goods list is kept by reference, not copied, so edits the caller makes before a button
     * press are included in the request.
     */
    public CombineScanConvertManualRegressionDialog(Context context, int skuState, int skuCount, int parentPosition,
                                                    int childPosition, String skuName,
                                                    List<CombineGoodsRegressionInfo> goodsRegressionInfoList) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.skuName = skuName;
        this.goodsRegressionInfoList = goodsRegressionInfoList;

        this.skuState = skuState;
        this.skuCount = skuCount;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_scan_convert_manual_regression);
        // Must precede initData, which sets texts and listeners on the fields bound here.
        assginViews();

        initData();
    }

    private void initData() {
        titleTV.setText("提示");
        alertMsgTxt.setText("调用获取重量接口失败");
        leftBtn.setText("重新调用");
        rightBtn.setText("手动退差");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanCodeFinishAction();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manualRegressionAction();
            }
        });
        // The close icon only dismisses; no event is posted and no other dialog is opened.
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Back and outside touches are blocked, so the dialog leaves only through the close icon,
        // manual mode or a successful reply.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 手动操作
     */
    private void manualRegressionAction() {
        // This dialog is dismissed before the manual dialog opens, so the two are never shown
        // together.
        dismiss();
        CombineManualRegressionDialog regressionDialog = new CombineManualRegressionDialog(context,
                skuState, skuCount, parentPosition, childPosition, skuName, goodsRegressionInfoList);
        regressionDialog.show();
    }

    /**
     * 扫码完成
     */
    private void scanCodeFinishAction() {
        // 校验 SKU
        if (goodsRegressionInfoList == null || goodsRegressionInfoList.size() <= 0) {
            // A null or empty list ends the retry silently: no request is sent and the dialog
            // stays open.
            return;
        }

        // Duplicates are checked inside each goods entry only, because pickedTempList is created
        // anew for every entry. For codes A, B, A, A the temporary list holds A and B, and the set
        // collects A once. The insertion-ordered set keeps the toast order stable and lists each
        // repeated code only once.
        LinkedHashSet<String> skuCodeSet = new LinkedHashSet<>();
        for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
            CombineGoodsRegressionInfo regressionGoodsInfo = goodsRegressionInfoList.get(i);
            if (regressionGoodsInfo == null) {
                continue;
            }

            List<String> pickedTempList = new ArrayList<>();
            if (regressionGoodsInfo.pickedList != null) {
                for (int k = 0; k < regressionGoodsInfo.pickedList.size(); k++) {
                    CombineRegressionWeightCodeInfo regressionWeightCodeInfo = regressionGoodsInfo.pickedList.get(k);
                    // Null entries and blank codes are skipped, both here and when building the
                    // request, so they never count as duplicates and are never sent.
                    if (regressionWeightCodeInfo == null || TextUtils.isEmpty(regressionWeightCodeInfo.skuCode)) {
                        continue;
                    }
                    if (pickedTempList.contains(regressionWeightCodeInfo.skuCode)) {
                        skuCodeSet.add(regressionWeightCodeInfo.skuCode);
                    } else {
                        pickedTempList.add(regressionWeightCodeInfo.skuCode);
                    }
                }
            }
        }

        if (skuCodeSet.size() > 0) {
            StringBuilder tempStr = new StringBuilder();
            for (String skuCode : skuCodeSet) {
                tempStr.append(skuCode).append(",");
            }
            // The codes are joined with commas and the trailing comma is cut off, so a set of A
            // and C gives "A,C" before the warning text. The method then returns, so no request is
            // made while any duplicate exists.
            ToastUtil.show(tempStr.substring(0, tempStr.length() - 1) + "此标签编码已扫描，请勿重复扫描");
            return;
        }

        CombineRegressionCalculationRequest calculationRequest = new CombineRegressionCalculationRequest();
        // The price type is always 1 on this path. stationId is set only when a store is selected;
        // otherwise it keeps the request's default.
        calculationRequest.backPriceType = 1;
        if (CommonUtils.getSelectedStoreInfo() != null) {
            calculationRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        }
        List<CombineRegressionCalculationRequest.CombineRegressionGoodsInfo> requestGoodsInfoList = new ArrayList<>();
        for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
            CombineGoodsRegressionInfo regressionGoodsInfo = goodsRegressionInfoList.get(i);
            // Each non-null goods entry becomes exactly one request entry, even if none of its
            // codes survive the filter.
            if (regressionGoodsInfo == null) {
                continue;
            }
            CombineRegressionCalculationRequest.CombineRegressionGoodsInfo requestGoodsInfo = new CombineRegressionCalculationRequest.CombineRegressionGoodsInfo();
            requestGoodsInfo.orderId = regressionGoodsInfo.orderId;
            requestGoodsInfo.orderNo = regressionGoodsInfo.orderNo;
            requestGoodsInfo.yztSkuIds = regressionGoodsInfo.yztSkuIds;
            requestGoodsInfo.skuId = regressionGoodsInfo.skuId;
            requestGoodsInfo.skuName = regressionGoodsInfo.skuName;
            requestGoodsInfo.sourceTitle = regressionGoodsInfo.sourceTitle;
            // 用户实际拣货的数量
            requestGoodsInfo.skuCount = regressionGoodsInfo.skuRealNum;
            // 扫码小头商品下单时的重量
            requestGoodsInfo.skuWeight = regressionGoodsInfo.skuWeight;

            List<CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo> pickedGoodsInfoList =
                    new ArrayList<>();

            if (regressionGoodsInfo.pickedList != null) {
                for (int k = 0; k < regressionGoodsInfo.pickedList.size(); k++) {
                    CombineRegressionWeightCodeInfo regressionWeightCodeInfo = regressionGoodsInfo.pickedList.get(k);
                    if (regressionWeightCodeInfo == null || TextUtils.isEmpty(regressionWeightCodeInfo.skuCode)) {
                        continue;
                    }
                    CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo pickedGoodsInfo =
                            new CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo();
                    pickedGoodsInfo.skuCode = regressionWeightCodeInfo.skuCode;
                    pickedGoodsInfoList.add(pickedGoodsInfo);
                }
            }
            // An entry whose pickedList is null sends an empty list, not null.
            requestGoodsInfo.pickedList = pickedGoodsInfoList;
            requestGoodsInfoList.add(requestGoodsInfo);
        }
        calculationRequest.skuBackPriceRequestList = requestGoodsInfoList;
        scanBackPriceOrderFinish(calculationRequest);
    }

    /**
     * 扫码完成接口
     *
     * @param calculationRequest 计算退差请求 bean
     */
    private void scanBackPriceOrderFinish(CombineRegressionCalculationRequest calculationRequest) {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.preCalculateCombineRegressionGoods(calculationRequest),
                CombineRegressionDetailResult.class,
                new HttpRequestCallBack<CombineRegressionDetailResult>() {
                    @Override
                    public void onStart() {
                        // The progress calls cast the context: a BaseFragmentActivity is handled
                        // first, and any other context is cast to BaseActivity. A context of
                        // neither type throws ClassCastException.
                        if (context instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) context).showProgressDialog();
                        } else {
                            ((BaseActivity) context).showProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(CombineRegressionDetailResult combineRegressionDetailResult) {
                        if (context instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) context).hideProgressDialog();
                        } else {
                            ((BaseActivity) context).hideProgressDialog();
                        }
                        // Only code 0 counts as success. Any other code shows the server message
                        // and leaves the dialog open, so the user can retry or switch to manual
                        // mode.
                        if (combineRegressionDetailResult.code == 0) {
                            // 显示明细弹窗
                            List<CombineRegressionDetail> regressionDetailList = combineRegressionDetailResult.result;
                            // The dialog is dismissed before the follow-up is shown, so the detail
                            // dialog or event handling never appears on top of it.
                            dismiss();
                            // A null or empty detail list means there is nothing to confirm, so
                            // the item at the stored positions is reset through the event instead.
                            if (regressionDetailList != null && regressionDetailList.size() > 0) {
                                CombineRegressionDetailDialog regressionDetailDialog =
                                        new CombineRegressionDetailDialog(context, skuState, skuCount,
                                                parentPosition, childPosition, combineRegressionDetailResult.result);
                                regressionDetailDialog.show();
                            } else {
                                // 重置 item，刷新某个商品
                                EventRegressionPickOperation event = new EventRegressionPickOperation(parentPosition,
                                        childPosition, skuState, skuCount, 0);
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            ToastUtil.show(combineRegressionDetailResult.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        if (context instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) context).hideProgressDialog();
                        } else {
                            ((BaseActivity) context).hideProgressDialog();
                        }
                        // On transport failure the progress indicator is hidden and strMsg is
                        // shown; the dialog remains open for another attempt.
                        ToastUtil.show(strMsg);
                    }
                });
    }

    private void assginViews() {
        titleTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.titleTV);
        alertMsgTxt = (TextView) findViewById(cn.rallevex.scaffold.R.id.alertMsgTV);
        leftBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        // rightBtn is looked up with the common resource id class, while the other views use the
        // scaffold module's ids.
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        closeIV = (ImageView) findViewById(cn.rallevex.scaffold.R.id.closeIV);
    }

}
