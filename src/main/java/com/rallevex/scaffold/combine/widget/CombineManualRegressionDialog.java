/*
 * Shows a dialog for manually entering the picked weights of the goods lines in one group,
 * checking them, and sending them for a pre-calculation. The caller's list of
 * CombineGoodsRegressionInfo is shared by reference with the list adapter. initData rewrites each
 * group's pickedList, the adapter edits it, and the check, button-state and request methods read
 * it back. A passing check sends the entries to preCalculateCombineRegressionGoods; a successful
 * result closes the dialog and either opens CombineRegressionDetailDialog or posts an
 * EventRegressionPickOperation. Cancel closes the dialog and asks the server to delete the weight
 * codes of groups that had weights. Between onStart and onStop the dialog listens for
 * BarCodeWeightBtnEvent to re-evaluate whether the calculate button is enabled.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.search.util.SoftInputUtils;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.rallevex.scaffold.combine.adapter.CombineManualRegressionAdapter;
import com.rallevex.scaffold.combine.entity.CombineDelSkuWeightCodeRequest;
import com.rallevex.scaffold.combine.entity.CombineGoodsRegressionInfo;
import com.rallevex.scaffold.combine.entity.CombineRegressionCalculationRequest;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetail;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetailResult;
import com.rallevex.scaffold.combine.entity.CombineRegressionWeightCodeInfo;
import com.rallevex.scaffold.combine.entity.EventRegressionPickOperation;
import com.rallevex.scaffold.combine.event.BarCodeWeightBtnEvent;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.zt.common.res.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**手工回退dialog*/
public class CombineManualRegressionDialog extends Dialog {

    /**
     * Passed to the adapter and the follow-up detail dialog, and cast to BaseFragmentActivity or
     * otherwise BaseActivity to show and hide the progress dialog, so it has to be one of those
     * two types.
     */
    private Context mContext;
    /**
     * skuState and skuCount are never read here except to forward them unchanged in
     * EventRegressionPickOperation and to the detail dialog.
     */
    private int skuState;//目前状态
    private int skuCount;//数量
    private String skuName;//标题
    private TextView skuNameTV;
    /**
     * Held by reference, not copied, so rewriting pickedList in initData and resetting editStatus
     * after a delete change the caller's objects too.
     */
    private List<CombineGoodsRegressionInfo> goodsRegressionInfoList;//拣选数据列表
    /**
     * Both positions are only forwarded in events and to the detail dialog, never used to index
     * anything here.
     */
    private int parentPosition;
    private int childPosition;

    private ListView mListView;
    private TextView cancelBtn, calcBtn;
    private View rootLayout;

    public CombineManualRegressionDialog(Context context, int state, int skuCount, int parentPosition, int childPosition, String name, List<CombineGoodsRegressionInfo> list){
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.skuState = state;
        this.skuCount = skuCount;
        this.skuName = name;
        this.goodsRegressionInfoList = list;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because initData, setListener and updateBottomBtnClickable all
        // use the views it finds. The button state is computed last so it sees the pickedList
        // lists that initData rewrote.
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_manual_regression);

        initView();
        initData();
        setListener();
        updateBottomBtnClickable();//更新底部按钮点击状态
    }

    private void initData() {
        if(TextUtils.isEmpty(skuName)){
            skuNameTV.setVisibility(View.GONE);
        }else {
            skuNameTV.setVisibility(View.VISIBLE);
            skuNameTV.setText(skuName);
        }
        // When the list is null or empty, no adapter is set and the list view stays empty.
        if(goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0){
            //1、进入页面手动修改时，只显示有效的重量，无效的舍弃
            //2、并重置编辑状态为0
            for(int i=0;i<goodsRegressionInfoList.size();i++){
                CombineGoodsRegressionInfo goodsInfo = goodsRegressionInfoList.get(i);
                // A group whose pickedList is null is left as it is and gets no rows.
                if(goodsInfo != null && goodsInfo.pickedList != null){
                    // New entries carry only pickWeight and editStatus 0; every other field of the
                    // original entries is dropped. For example, weights "1.2", "" and null leave a
                    // single entry, "1.2".
                    List<CombineRegressionWeightCodeInfo> temp = new ArrayList<>();
                    for(int j=0;j<goodsInfo.pickedList.size();j++){
                        CombineRegressionWeightCodeInfo pickedGoodsInfo = goodsInfo.pickedList.get(j);
                        if(pickedGoodsInfo != null && !TextUtils.isEmpty(pickedGoodsInfo.pickWeight)){
                            CombineRegressionWeightCodeInfo info = new CombineRegressionWeightCodeInfo();
                            info.pickWeight = pickedGoodsInfo.pickWeight;//修改前的重量获取出来
                            info.editStatus = 0;
                            temp.add(info);
                        }
                    }
                    //判断temp之后为0的话，设置一个空的输入框
                    if(temp.size() == 0){
                        CombineRegressionWeightCodeInfo info = new CombineRegressionWeightCodeInfo();
                        info.pickWeight = null;
                        info.editStatus = 0;
                        temp.add(info);
                    }
                    //赋值
                    goodsInfo.pickedList = temp;
                }
            }
            // The adapter gets the same list object, so weights typed into the rows are what
            // checkGoodsInputWeight and calcBackMoney later read.
            mListView.setAdapter(new CombineManualRegressionAdapter(mContext, goodsRegressionInfoList));
        }
    }

    private void initView() {
        skuNameTV = (TextView) findViewById(cn.rallevex.scaffold.R.id.skuNameTV);
        mListView = (ListView) findViewById(cn.rallevex.scaffold.R.id.mListView);
        cancelBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.cancelBtn);
        calcBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.calcBtn);
        rootLayout = findViewById(cn.rallevex.scaffold.R.id.rootLayout);
    }

    private void setListener(){
        calcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without doing anything when ClickUtils.isNormalClick reports false.
                if(!ClickUtils.isNormalClick()){
                    return;
                }

                //预计算
                if(checkGoodsInputWeight() == 0){
                    calcBackMoney();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete request is sent, and the request
                // callback still works on this instance's fields afterwards.
                dismiss();
                delSkuWeight();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.hideSoftInput(rootLayout);//点击任何位置都要让输入框失去焦点，并收起键盘
            }
        });
    }

    /**
     * 取消功能：
     * 1、调用接口发送取消时需要先判断是否重置了拣选，然后记录修改的id列表
     * 2、并通知主页面修改全部的状态
     * **/
    private void delSkuWeight() {
        // A group is sent only if at least one entry has a non-empty weight. For example, group A
        // with "" and "0.8" is sent, while group B with only "" is not. If no group qualifies, no
        // request is made and no event is posted.
        if(goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {
            CombineDelSkuWeightCodeRequest requestParam = new CombineDelSkuWeightCodeRequest();
            List<CombineDelSkuWeightCodeRequest.DelSkuInfo> temp = new ArrayList<>();
            for(int i=0;i<goodsRegressionInfoList.size();i++){
                CombineGoodsRegressionInfo goodsInfo = goodsRegressionInfoList.get(i);
                boolean isFind = false;
                if(goodsInfo != null && goodsInfo.pickedList != null){
                    for(int j=0;j<goodsInfo.pickedList.size();j++){
                        CombineRegressionWeightCodeInfo pickedGoodsInfo = goodsInfo.pickedList.get(j);
                        if(pickedGoodsInfo != null && !TextUtils.isEmpty(pickedGoodsInfo.pickWeight)){
                            isFind = true;
                            break;
                        }
                    }
                }
                if(isFind){
                    CombineDelSkuWeightCodeRequest.DelSkuInfo info = new CombineDelSkuWeightCodeRequest.DelSkuInfo();
                    info.orderId = goodsInfo.orderId;
                    info.yztSkuIds = goodsInfo.yztSkuIds;
                    info.skuId = goodsInfo.skuId;
                    temp.add(info);
                }
            }
            if(temp.size() > 0){
                requestParam.backDetails = temp;
                // The station id is taken from the currently selected store.
                requestParam.stationId = CommonUtils.getSelectedStoreInfo().stationId;
                delSkuBackWeight(requestParam);
            }
        }
    }

    /**
     * 重置sku列表的拣选数据
     * **/
    private void delSkuBackWeight(final CombineDelSkuWeightCodeRequest requestParam) {
        // Only a non-null result with code 0 counts as success. Any other outcome, including
        // onFailure, is silent: no toast and no event.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.delSkuBackPriceCode(requestParam),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult result) {
                if(result != null && result.code == 0){
                    // The refresh event is posted before the local editStatus reset below.
                    EventBus.getDefault().post(new EventRegressionPickOperation(parentPosition,
                            childPosition, skuState, skuCount, 3));//通知回退后，刷新主页状态和拣选数量

                    //重置状态
                    if(goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0) {
                        // Only entries that still hold a weight get editStatus 0; empty
                        // placeholder entries are left unchanged.
                        for (int i = 0; i < goodsRegressionInfoList.size(); i++) {
                            CombineGoodsRegressionInfo goodsInfo = goodsRegressionInfoList.get(i);
                            if (goodsInfo != null && goodsInfo.pickedList != null) {
                                for (int j = 0; j < goodsInfo.pickedList.size(); j++) {
                                    CombineRegressionWeightCodeInfo pickedGoodsInfo = goodsInfo.pickedList.get(j);
                                    if (pickedGoodsInfo != null && !TextUtils.isEmpty(pickedGoodsInfo.pickWeight)) {
                                        pickedGoodsInfo.editStatus = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorno, String strMsg) {

            }
        });
    }

    /**
     * 修改重量和预计算前，校验输入的重量
     * 1、未输入重量，那么提示 已拣重量不能为0；
     * 2、输入重量 > 应拣数量，提示 “已拣重量不能 > 应拣”
     * **/
    private int checkGoodsInputWeight() {
        // Returns 0 when every group passes, 1 when a group's total weight is zero or below, and 2
        // when it exceeds the allowed total. The loop stops at the first failing group, so only
        // one toast is shown. A null or empty list, and groups with a null pickedList, give 0.
        int result = 0;
        if(goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0){
            int groupSize = goodsRegressionInfoList.size();
            for(int i=0;i<groupSize;i++){
                CombineGoodsRegressionInfo groupGoodsInfo = goodsRegressionInfoList.get(i);
                if(groupGoodsInfo != null && groupGoodsInfo.pickedList != null){
                    double pickedTotalWeight = 0;//当前组的输入框总重量
                    int childSize = groupGoodsInfo.pickedList.size();
                    for(int j=0;j<childSize;j++){
                        CombineRegressionWeightCodeInfo tempGoodsInfo = groupGoodsInfo.pickedList.get(j);
                        if(TextUtils.isEmpty(tempGoodsInfo.pickWeight)){
                            //不处理
                            pickedTotalWeight += 0;
                        }else {
                            // Each entry is added with its decimal part, so "1.9" and "2.9" give 4.8.
                            pickedTotalWeight += Double.parseDouble(tempGoodsInfo.pickWeight);
                        }
                    }

                    //此时获取了当前行的重量总和，也需要校验这些
                    if(pickedTotalWeight <= 0){
                        result = 1;
                        SourceTitle sourceTitle = groupGoodsInfo.sourceTitle;
                        StringBuilder builder = new StringBuilder();
                        // Without a sourceTitle the message starts directly with "#" followed by
                        // the order number.
                        if(sourceTitle != null){
                            builder.append(sourceTitle.channelAbbreviationName);
                        }
                        builder.append("#").append(groupGoodsInfo.orderNo).append(" ").append("已拣重量不能为0");
                        ToastUtil.show(builder.toString());
                        break;
                    }else {
                        // The allowed total keeps its decimal part after multiplying. For
                        // example, skuWeight "0.5" times skuRealNum 3 gives 1.5, so a picked
                        // total of 2 fails with the "greater than" message.
                        double totalWeight = Double.parseDouble(groupGoodsInfo.skuWeight) * groupGoodsInfo.skuRealNum;//应拣数量*skuWeight
                        // Equality passes: a picked total of 1.5 against an allowed 1.5 is
                        // accepted.
                        if(pickedTotalWeight > totalWeight){
                            result = 2;
                            SourceTitle sourceTitle = groupGoodsInfo.sourceTitle;
                            StringBuilder builder = new StringBuilder();
                            if(sourceTitle != null){
                                builder.append(sourceTitle.channelAbbreviationName);
                            }
                            builder.append("#").append(groupGoodsInfo.orderNo).append(" ").append("已拣重量不能 > 应拣");
                            ToastUtil.show(builder.toString());
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**预计算**/
    private void calcBackMoney() {
        // Builds one request item per non-null group, copying its identifiers. skuCount is sent
        // from skuRealNum, and backPriceType is fixed at 2.
        CombineRegressionCalculationRequest requestParam = new CombineRegressionCalculationRequest();
        requestParam.backPriceType = 2;//手工
        // If no store is selected, stationId is left unset on the request.
        if(CommonUtils.getSelectedStoreInfo() != null) {
            requestParam.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        }
        List<CombineRegressionCalculationRequest.CombineRegressionGoodsInfo> tempList = new ArrayList<>();
        for(int i=0;i<goodsRegressionInfoList.size();i++){
            CombineGoodsRegressionInfo goodsInfo = goodsRegressionInfoList.get(i);
            if(goodsInfo != null){
                CombineRegressionCalculationRequest.CombineRegressionGoodsInfo info = new CombineRegressionCalculationRequest.CombineRegressionGoodsInfo();
                info.orderId = goodsInfo.orderId;
                info.orderNo = goodsInfo.orderNo;
                info.yztSkuIds = goodsInfo.yztSkuIds;
                info.skuId = goodsInfo.skuId;
                info.skuName = goodsInfo.skuName;
                info.sourceTitle = goodsInfo.sourceTitle;
                info.skuCount = goodsInfo.skuRealNum;
                info.skuWeight = goodsInfo.skuWeight;

                // Only non-empty weights are sent, so a placeholder row added by initData
                // contributes no entry.
                List<CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo> pickedGoodsList = new ArrayList<>();
                if(goodsInfo.pickedList != null){
                    for(int j=0;j<goodsInfo.pickedList.size();j++){
                        CombineRegressionWeightCodeInfo weightCodeInfo = goodsInfo.pickedList.get(j);
                        if(weightCodeInfo != null && !TextUtils.isEmpty(weightCodeInfo.pickWeight)){
                            CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo pickedGoodsInfo = new CombineRegressionCalculationRequest.CombineRegressionGoodsInfo.PickedGoodsInfo();
                            pickedGoodsInfo.pickWeight = weightCodeInfo.pickWeight;
                            pickedGoodsList.add(pickedGoodsInfo);
                        }
                    }
                }
                info.pickedList = pickedGoodsList;
                tempList.add(info);
            }
        }
        requestParam.skuBackPriceRequestList = tempList;

        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.preCalculateCombineRegressionGoods(requestParam),
                CombineRegressionDetailResult.class, new HttpRequestCallBack<CombineRegressionDetailResult>() {
            @Override
            public void onStart() {
                // The progress dialog is shown on whichever base activity type the context is, and
                // hidden the same way in both onSuccess and onFailure.
                if(mContext instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity)mContext).showProgressDialog();
                }else {
                    ((BaseActivity)mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(CombineRegressionDetailResult result) {
                if(mContext instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity)mContext).hideProgressDialog();
                }else {
                    ((BaseActivity)mContext).hideProgressDialog();
                }

                // The dialog closes only on code 0. With any other code the server message is
                // shown and the dialog stays open so the weights can be corrected.
                if(result.code == 0){
                    List<CombineRegressionDetail> list = result.result;
                    dismiss();//成功才消除
                    // A non-empty detail list opens the detail dialog with the same positions and
                    // state. An empty or null list instead posts the event with operation value 0.
                    if(list != null && list.size() > 0){
                        CombineRegressionDetailDialog dialog = new CombineRegressionDetailDialog(mContext, skuState, skuCount, parentPosition, childPosition, result.result);
                        dialog.show();
                    }else {
                        EventBus.getDefault().post(new EventRegressionPickOperation(parentPosition,
                                childPosition, skuState, skuCount, 0));//重置都刷新
                    }
                }else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable e, int errorno, String strMsg) {
                if(mContext instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity)mContext).hideProgressDialog();
                }else {
                    ((BaseActivity)mContext).hideProgressDialog();
                }
                // On a network failure the dialog stays open and shows the failure message.
                ToastUtil.show(strMsg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The subscription lasts only between onStart and onStop, so BarCodeWeightBtnEvent posts
        // made while the dialog is stopped do not reach onHandleWeightInput.
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unRegisterEventBus();
    }

    private void registerEventBus(){
        // EventBus throws if the same subscriber is registered twice, so the isRegistered check
        // lets onStart run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**底部预计算按钮状态改变监听*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleWeightInput(BarCodeWeightBtnEvent event){
        if(event == null){
            return;
        }
        // Only event type 2 triggers a recount of the inputs; every other type is ignored.
        switch (event.type){
            case 2://预计算
                updateBottomBtnClickable();
                break;
            default:
                break;
        }
    }

    /**更新底部按钮状态*/
    private void updateBottomBtnClickable() {
        //当全部都输入后，预计算就可以操作了
        if(goodsRegressionInfoList != null && goodsRegressionInfoList.size() > 0){
            // Counts the groups that have at least one non-empty weight. A null group or a null
            // pickedList is never counted, and that keeps the button disabled.
            int totalSize = 0;//全部都输入后，计数
            for(int i=0;i<goodsRegressionInfoList.size();i++){
                CombineGoodsRegressionInfo goodsInfo = goodsRegressionInfoList.get(i);
                if(goodsInfo != null && goodsInfo.pickedList != null){
                    int inputSize = 0;//输入框有输入
                    for(int j=0;j<goodsInfo.pickedList.size();j++){
                        CombineRegressionWeightCodeInfo pickedGoodsInfo = goodsInfo.pickedList.get(j);
                        if(!TextUtils.isEmpty(pickedGoodsInfo.pickWeight)){
                            inputSize++;
                        }
                    }
                    if(inputSize > 0){
                        totalSize++;
                    }
                }
            }
            // For example, three groups where one has only empty inputs give a count of 2, which
            // is not 3, so the calculate button is disabled until that group gets a weight.
            if(totalSize != goodsRegressionInfoList.size()){//不等于就不让预计算
                calcBtn.setEnabled(false);
            }else {
                calcBtn.setEnabled(true);
            }
        }
    }
}
