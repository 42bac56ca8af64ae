/*
 * Lets the user enter or scan return label codes for one SKU's refunded orders and submits them.
 * initData turns each source's skuCodes into editable BarCodeInfo rows. EventBus events then fill
 * those rows and switch the finish button on or off. Finishing first rejects codes repeated within
 * a source, then sends the finish request; the reply either opens a convert dialog, a refund
 * calculation or a notice, or marks the return done. The cancel path and failed refund
 * calculations call delSkuCode, which asks the server to delete codes held in editStatus 2.
 * regressionGoods is shared, mutable state that all of these steps read and write.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.ScanRegressionAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BackPriceFinishCodeInfo;
import cn.rallevex.scaffold.entity.BarCodeInfo;
import cn.rallevex.scaffold.entity.ChannelBarCodeSource;
import cn.rallevex.scaffold.entity.DelSkuWeightCodeRequest;
import cn.rallevex.scaffold.entity.ScanRegressionGoods;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuBatchBackProduct;
import cn.rallevex.scaffold.entity.SkuBatchCalcBackOrderVO;
import cn.rallevex.scaffold.entity.SkuBatchCalcBackPriceRequest;
import cn.rallevex.scaffold.entity.SkuBatchCalcBackPriceResult;
import cn.rallevex.scaffold.entity.SkuScanBackPriceFinishRequest;
import cn.rallevex.scaffold.entity.SkuScanRegressionResult;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.listener.BarCodeBtnEvent;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.RegressionBarCodeEvent;
import cn.rallevex.scaffold.listener.ScanRegressionListener;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退货标签编码
 */
public class ScanRegressionDialog extends AppCompatDialog {
    /**
     * Used both to build the follow-up dialogs and, by casting, to show and hide the progress
     * dialog; the cast needs a BaseFragmentActivity or BaseActivity.
     */
    private Context context;
    private TextView skuNameTV;
    private TextView skuCountTV;

    private RecyclerView skuLabelBarCodeRV;
    private ScanRegressionAdapter regressionAdapter;

    private TextView leftBtn;
    private TextView rightBtn;
    /**
     * Read for its count fields when the header is shown, and for skuId in the confirm event and
     * the submit dialog, so it must be non-null on those paths.
     */
    private Sku sku;

    /**
     * from, parentPosition and childPosition are only passed on to the dialogs and events that
     * follow this one.
     */
    private int from;//退货入口
    private int parentPosition;//父position
    private int childPosition;//子position

    /**
     * Shared model: initData replaces each source's barCodeList, scan events write codes into it,
     * the delete and convert steps rewrite editStatus, and the adapter and follow-up dialogs
     * receive its refundedOrderDtos.
     */
    private ScanRegressionGoods regressionGoods;

    /**
     * May be null; it is called only from the right button of the notice shown for result code
     * 900126.
     */
    private ScanRegressionListener regressionListener;

    /**
     * Leaves every field null or zero, so initData skips the list and header, and
     * updateBottomBtnClickable returns at once.
     */
    public ScanRegressionDialog(Context context) {
        super(context);
    }

    /**
     * Stores the arguments for onCreate; views are not yet inflated, so nothing here may touch
     * them.
     */
    public ScanRegressionDialog(Context context, int from, int parentPosition, int childPosition, Sku sku, ScanRegressionGoods regressionGoods, ScanRegressionListener regressionListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.sku = sku;
        this.regressionGoods = regressionGoods;
        this.from = from;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.regressionListener = regressionListener;
    }


    /**
     * The order matters: initView must find the views before initData fills them, and
     * updateBottomBtnClickable runs last because it reads the barCodeList rows that initData
     * builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_regression);
        initView();
        initData();
        setListener();
        updateBottomBtnClickable();
    }

    /**
     * Subscribing only while started means scan events posted while the dialog is stopped are not
     * delivered to it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
    }

    /**
     * Pairs with onStart so the dialog does not stay registered with the default EventBus after it
     * leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unRegisterEventBus();
    }

    /**
     * The isRegistered check keeps a second onStart from registering again, which EventBus rejects
     * with an exception.
     */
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


    /**
     * Because initView makes the dialog non-cancelable, these two buttons, along with the network
     * outcomes, are the only ways the dialog closes.
     */
    private void setListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {//left 只有取消
            @Override
            public void onClick(View view) {
                    // Cancel closes first, then asks the server to drop any code rows still in
                    // editStatus 2; the request runs even though the dialog is gone.
                    ScanRegressionDialog.this.dismiss();
                    delSkuCode();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanCodeFinishAction();
            }
        });
    }

    /**
     * Fire-and-forget delete with no progress dialog; a failure is silently ignored and the local
     * rows keep their status.
     */
    private void delSkuBackCode(DelSkuWeightCodeRequest delSkuWeightCodeRequest){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.delSkuBackPriceCode(delSkuWeightCodeRequest), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                 // Only a reply with code 0 changes local state, and only when regressionGoods and
                 // its sources are still present.
                 if (baseResult!=null && baseResult.code==0 && regressionGoods!=null && regressionGoods.refundedOrderDtos!=null){
                     for (int i = 0; i <regressionGoods.refundedOrderDtos.size(); i++) {
                         ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
                         if (channelBarCodeSource != null && channelBarCodeSource.barCodeList != null) {
                             for (int j = 0; j < channelBarCodeSource.barCodeList.size(); j++) {
                                 BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(j);
                                 // Rows in editStatus 1 and empty rows are left alone; every other
                                 // non-empty row drops to 0, so a later delSkuCode call no longer
                                 // sends its source.
                                 if (barCodeInfo!=null && barCodeInfo.editStatus!=1){
                                     if (!TextUtils.isEmpty(barCodeInfo.barCode)){
                                         barCodeInfo.editStatus=0;
                                     }
                                 }
                             }
                         }
                     }
                 }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
            }
        });
    }

    /**
     * 完成扫码按钮事件
     */
    private void scanCodeFinishAction(){
        // Duplicate check is per source: stringList is rebuilt for each source, so the same code
        // in two different sources passes. For example, [x, y, x] in one source puts x in barSet.
        if (regressionGoods!=null && regressionGoods.refundedOrderDtos!=null) {
            // Insertion order is kept, so the toast lists the repeated codes in the order they
            // were found, each only once even if it appears three times.
            final LinkedHashSet barSet = new LinkedHashSet<String>();//去重
            for (int i = 0; i < regressionGoods.refundedOrderDtos.size(); i++) {
                ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
                if (channelBarCodeSource != null) {
                    List<String> stringList = new ArrayList<>();
                    if (channelBarCodeSource.barCodeList != null) {
                        for (int j = 0; j < channelBarCodeSource.barCodeList.size(); j++) {
                            BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(j);
                            if (barCodeInfo!=null && !TextUtils.isEmpty(barCodeInfo.barCode)){
                                // The first sighting of a code goes to stringList; every later
                                // sighting within the same source is recorded as a duplicate.
                                if (stringList.contains(barCodeInfo.barCode)){
                                    barSet.add(barCodeInfo.barCode);
                                }else {
                                    stringList.add(barCodeInfo.barCode);
                                }
                            }
                        }
                    }
                }
            }

            // Any duplicate stops the submit here, and the dialog stays open for correction.
            if (barSet.size()>0){
                StringBuilder stringBarCodeBuilder = new StringBuilder();
                Iterator iterator = barSet.iterator();
                while (iterator.hasNext()){
                    stringBarCodeBuilder.append(iterator.next()).append(",");
                }
                // Drops the trailing comma: set {a, b} gives "a,b" ahead of the warning text.
                ToastUtil.show(stringBarCodeBuilder.substring(0,stringBarCodeBuilder.length()-1)+"此标签编码已扫描，请勿重复扫描");
                return;
            }
        }


        // stationId stays unset when no store is selected.
        SkuScanBackPriceFinishRequest skuScanBackPriceFinishRequest = new SkuScanBackPriceFinishRequest();
        if (CommonUtils.getSelectedStoreInfo()!=null) {
            skuScanBackPriceFinishRequest.stationId= CommonUtils.getSelectedStoreInfo().stationId;
        }
        List<BackPriceFinishCodeInfo> backPriceFinishCodeInfoList = new ArrayList<>();

        // With no model, the request still goes out, carrying an empty skuCodeDTOList.
        if (regressionGoods!=null && regressionGoods.refundedOrderDtos!=null){

            for (int i = 0; i < regressionGoods.refundedOrderDtos.size(); i++) {
                ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
                if (channelBarCodeSource!=null) {
                    // One entry per non-null source, carrying its order identifiers and quantity
                    // plus the shared SKU name and id from regressionGoods.
                    BackPriceFinishCodeInfo backPriceFinishCodeInfo = new BackPriceFinishCodeInfo();
                    backPriceFinishCodeInfo.orderId=channelBarCodeSource.orderId;
                    backPriceFinishCodeInfo.sOrderId=channelBarCodeSource.sOrderId;
                    backPriceFinishCodeInfo.outSkuId=channelBarCodeSource.outSkuId;
                    backPriceFinishCodeInfo.skuName=regressionGoods.skuName;
                    backPriceFinishCodeInfo.yztSkuIds=channelBarCodeSource.yztSkuIds;
                    backPriceFinishCodeInfo.skuId=regressionGoods.skuId;
                    backPriceFinishCodeInfo.skuRealNum=channelBarCodeSource.skuRealNum;
                    List<String> stringList = new ArrayList<>();
                    if (channelBarCodeSource!=null && channelBarCodeSource.barCodeList!=null) {
                        for (int j = 0; j < channelBarCodeSource.barCodeList.size(); j++) {
                            BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(j);
                            if (barCodeInfo != null && !TextUtils.isEmpty(barCodeInfo.barCode)) {
                                stringList.add(barCodeInfo.barCode);
                            }
                        }
                    }
                    // Holds every non-empty code of the source, whatever its editStatus; empty
                    // rows are skipped, so a source with no code sends an empty list.
                    backPriceFinishCodeInfo.skuCodes=stringList;
                    backPriceFinishCodeInfoList.add(backPriceFinishCodeInfo);
                }
            }



        }

        skuScanBackPriceFinishRequest.skuCodeDTOList = backPriceFinishCodeInfoList;

        // The dialog stays open here; the reply handler decides whether it closes.
        scanBackPriceOrderFinish(skuScanBackPriceFinishRequest);
    }

    /**
     * 扫码失败后的转换动作
     */
    private void convertCodeState() {
        // Only non-empty rows not in editStatus 1 are moved to 2, so the delSkuCode call that
        // follows this includes their sources.
        if (regressionGoods != null && regressionGoods.refundedOrderDtos != null) {
            for (int i = 0; i < regressionGoods.refundedOrderDtos.size(); i++) {
                ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
                if (channelBarCodeSource != null && channelBarCodeSource.barCodeList != null) {
                    for (int j = 0; j < channelBarCodeSource.barCodeList.size(); j++) {
                        BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(j);
                        if (barCodeInfo!=null && barCodeInfo.editStatus!=1){
                            if (!TextUtils.isEmpty(barCodeInfo.barCode)){
                                barCodeInfo.editStatus=2;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * finish接口请求
     */
    private void scanBackPriceOrderFinish(final SkuScanBackPriceFinishRequest skuScanBackPriceFinishRequest) {
        // Sorts the reply by code: 0, 900122, 900123, 900121 or 900125, and 900126 each have their
        // own branch; any other code only shows a toast and keeps the dialog open.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.scanBackPriceOrderFinish(skuScanBackPriceFinishRequest), SkuScanRegressionResult.class, new HttpRequestCallBack<SkuScanRegressionResult>() {
            @Override
            public void onStart() {
                // Assumes context is one of the two base activities; any other context type fails
                // this cast.
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).showProgressDialog();
                } else {
                    ((BaseActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SkuScanRegressionResult skuScanRegressionResult) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideProgressDialog();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }
                // A null reply object is treated like an empty result and goes to the convert
                // dialog (final else).
                if (skuScanRegressionResult != null) {
                    if (skuScanRegressionResult.code == 0) {

                        // finalSkuBatchBackProductList collects products whose source has
                        // canBackPrice other than 2; modifySkuBatchBackProductList collects those
                        // with canBackPrice 2.
                        List<SkuBatchBackProduct> skuBatchBackProductList = skuScanRegressionResult.result;
                        List<SkuBatchBackProduct> finalSkuBatchBackProductList = new ArrayList<>();
                        List<SkuBatchBackProduct> modifySkuBatchBackProductList = new ArrayList<>();
                        if (skuBatchBackProductList!=null && skuBatchBackProductList.size()>0){
                            SkuBatchCalcBackPriceRequest skuBatchCalcBackPriceRequest = new SkuBatchCalcBackPriceRequest();
                            // Each returned product takes sourceTitle and skuRealNum from the
                            // source with the same orderId; if several sources share that orderId,
                            // the product is added once per match.
                            for (int i = 0; i < skuBatchBackProductList.size(); i++) {
                                SkuBatchBackProduct skuBatchBackProduct = skuBatchBackProductList.get(i);
                                if (regressionGoods!=null && regressionGoods.refundedOrderDtos!=null){
                                    for (int j = 0; j < regressionGoods.refundedOrderDtos.size(); j++) {
                                        ChannelBarCodeSource channelBarCodeSource =regressionGoods.refundedOrderDtos.get(j);
                                        // Compares with orderId.equals, so each source reached
                                        // here needs a non-null orderId.
                                        if (channelBarCodeSource.orderId.equals(skuBatchBackProduct.orderId)){
                                            skuBatchBackProduct.sourceTitle = channelBarCodeSource.sourceTitle;
                                            skuBatchBackProduct.skuRealNum = channelBarCodeSource.skuRealNum;
                                            // The split decides the path below: any product in the
                                            // final list leads to the refund calculation check,
                                            // and only when none is there are the canBackPrice 2
                                            // products checked.
                                            if (channelBarCodeSource.canBackPrice !=2) {
                                                finalSkuBatchBackProductList.add(skuBatchBackProduct);
                                            }else {
                                                modifySkuBatchBackProductList.add(skuBatchBackProduct);
                                            }
                                        }
                                    }
                                }

                            }

                            // Only products picked lighter than they should be need a refund
                            // amount; for example, should 500 and real 450 qualifies, while should
                            // 500 and real 500 does not.
                            if(finalSkuBatchBackProductList.size()>0) {
                                List<SkuBatchBackProduct> skuBatchBackProductList1 = new ArrayList<>();
                                for (int i = 0; i < finalSkuBatchBackProductList.size(); i++) {
                                    SkuBatchBackProduct skuBatchBackProduct1 = finalSkuBatchBackProductList.get(i);
                                    if (skuBatchBackProduct1 != null) {
                                        // Both weights are compared as read from the reply; an
                                        // equal weight counts as fully picked.
                                        if (skuBatchBackProduct1.shouldPickWeight > skuBatchBackProduct1.realPickWeight) {
                                            skuBatchBackProductList1.add(skuBatchBackProduct1);
                                        }
                                    }
                                }

                                // Sends only the underweight products to the calculation;
                                // calcBackMoney then decides whether to open the submit dialog or
                                // roll back the codes.
                                if (skuBatchBackProductList1.size() > 0) {
                                    skuBatchCalcBackPriceRequest.preAmountList = skuBatchBackProductList1;
                                    calcBackMoney(skuBatchCalcBackPriceRequest);
                                } else {
                                    // No product in the final list is underweight, so the return
                                    // is marked complete with state 4 and no refund step.
                                    ScanRegressionDialog.this.dismiss();
                                    signPickFinish(4);//退货标记完成
                                }
                            }else {
                                // Lists each canBackPrice 2 product whose real weight is below its
                                // should weight as channel short name, "#" and sOrderId, joined by
                                // "/", then adds the shortfall message.
                                StringBuilder code = new StringBuilder(modifySkuBatchBackProductList.size());

                                int num = 0;
                                for (int i = 0; i <modifySkuBatchBackProductList.size(); i++) {
                                    SkuBatchBackProduct skuBatchBackProduct1 =modifySkuBatchBackProductList.get(i);
                                    // Each listed product reads sourceTitle, which the matching
                                    // loop above set from its source.
                                    if (skuBatchBackProduct1 != null && skuBatchBackProduct1.realPickWeight < skuBatchBackProduct1.shouldPickWeight) {
                                        num += 1;
                                        if (i!=modifySkuBatchBackProductList.size()-1){
                                            code.append(skuBatchBackProduct1.sourceTitle.channelAbbreviationName).append("#").append(skuBatchBackProduct1.sOrderId).append("/");
                                        }else {
                                            code.append(skuBatchBackProduct1.sourceTitle.channelAbbreviationName).append("#").append(skuBatchBackProduct1.sOrderId);
                                        }
                                    }
                                }
                                code.append("商品拣货重量不足，请调整");

                                // Any shortfall keeps the dialog open with the toast; with none,
                                // the return is marked complete with state 4, as in the other
                                // branch.
                                if (num!=0) {
                                    ToastUtil.show(code.toString());
                                }else {
                                    ScanRegressionDialog.this.dismiss();
                                    signPickFinish(4);//退货标记完成
                                }
                            }
                        }else {
                                // Code 0 without result items goes to the same convert dialog as
                                // code 900122, passing the current model and positions on.
                                ScanRegressionDialog.this.dismiss();
                                RegressionConvertDialog regressionConvertDialog = new RegressionConvertDialog(context, from, parentPosition, childPosition,sku,regressionGoods);
                                regressionConvertDialog.show();
                        }
                    } else if (skuScanRegressionResult.code == 900122) {
                        // Hands the same regressionGoods, now holding the typed codes, to
                        // RegressionConvertDialog.
                        ScanRegressionDialog.this.dismiss();
                        RegressionConvertDialog regressionConvertDialog = new RegressionConvertDialog(context, from, parentPosition, childPosition,sku,regressionGoods);
                        regressionConvertDialog.show();
                    } else if (skuScanRegressionResult.code == 900123) {
                        // Closes and shows the server message in a one-button notice; neither
                        // button does anything further.
                        ScanRegressionDialog.this.dismiss();

                        CommonDialog commonDialog56 = new CommonDialog(context, skuScanRegressionResult.msg, "知道了", new DialogTwoBtnInterface() {
                            @Override
                            public void leftBtnInterface() {

                            }

                            @Override
                            public void rightBtnInterface() {

                            }
                        });
                        commonDialog56.show();

                    } else if (skuScanRegressionResult.code == 900121||skuScanRegressionResult.code == 900125) {
                        // Closes, toasts the server message when present, and marks with state 3
                        // instead of the completion state 4.
                        ScanRegressionDialog.this.dismiss();
                      if (!TextUtils.isEmpty(skuScanRegressionResult.msg)){
                          ToastUtil.show(skuScanRegressionResult.msg);
                      }
                        signPickFinish(3);//退货标记
                    }else if (skuScanRegressionResult.code == 900126) {
                        // Closes and shows the message; only the notice's right button asks the
                        // listener to retry for this row.
                        ScanRegressionDialog.this.dismiss();

                        CommonDialog commonDialog56 = new CommonDialog(context, skuScanRegressionResult.msg, "知道了", new DialogTwoBtnInterface() {
                            @Override
                            public void leftBtnInterface() {

                            }

                            @Override
                            public void rightBtnInterface() {
                                // Passes back only the stored positions; the listener decides what
                                // retrying means.
                                if (regressionListener != null) {
                                    regressionListener.retryCallBack(parentPosition, childPosition);
                                }
                            }
                        });
                        commonDialog56.show();
                    }else {
                        // The dialog stays open so the user can change codes and tap finish again.
                        ToastUtil.show(skuScanRegressionResult.msg);

                    }
                } else {
                    // Same hand-off as code 900122 when the reply object itself is null.
                    ScanRegressionDialog.this.dismiss();
                    RegressionConvertDialog regressionConvertDialog = new RegressionConvertDialog(context, from, parentPosition, childPosition,sku,regressionGoods);
                    regressionConvertDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                // A transport failure only toasts and keeps the dialog open; no local state
                // changes.
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideProgressDialog();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 标记完成
     */
    private void signPickFinish(int skuState) {
        // In any other type mode, nothing is posted and no toast is shown, though callers have
        // already dismissed the dialog.
        if (CommonUtils.getTypeMode() == 1 || CommonUtils.getTypeMode() == 4
                || CommonUtils.getTypeMode() == 5) {
            // The event carries the SKU id, both positions and the sources with their current code
            // rows, or null when there is no model.
            EventBus.getDefault().post(new BackPriceConfirmEvent(skuState, sku.skuId, parentPosition, childPosition,2,0,1,regressionGoods!=null?regressionGoods.refundedOrderDtos:null));
            ToastUtil.show("标记成功");
        }
    }

    /**
     * 计算退款金额
     */
    private void calcBackMoney(SkuBatchCalcBackPriceRequest skuBatchCalcBackPriceRequest) {
        // Runs only with the underweight products picked out by scanBackPriceOrderFinish; it is
        // the last network step before the submit dialog.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchCalcBackMoney(skuBatchCalcBackPriceRequest), SkuBatchCalcBackPriceResult.class, new HttpRequestCallBack<SkuBatchCalcBackPriceResult>() {

            @Override
            public void onStart() {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).showProgressDialog();
                } else {
                    ((BaseActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SkuBatchCalcBackPriceResult skuBatchCalcBackPriceResult) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideProgressDialog();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }
                // Reads code without a null check, so the reply object must be non-null here.
                if (skuBatchCalcBackPriceResult.code == 0) {
                    List<SkuBatchCalcBackOrderVO> skuBatchCalcBackPriceResultList = skuBatchCalcBackPriceResult.result;

                    // With code 0 but a null list or null sku, nothing happens: the dialog stays
                    // open and no rollback runs.
                    if (skuBatchCalcBackPriceResultList != null && sku != null) {
                        ScanRegressionDialog.this.dismiss();
                        String skuName=null;
                        if (regressionGoods!=null){
                            skuName = regressionGoods.skuName;
                        }
                        SkuBatchBackPriceSubmitDialog skuBatchBackPriceSubmitDialog = new SkuBatchBackPriceSubmitDialog(context, from, parentPosition, childPosition, sku.skuId,skuName, skuBatchCalcBackPriceResultList,regressionGoods!=null?regressionGoods.refundedOrderDtos:null);
                        skuBatchBackPriceSubmitDialog.show();
                    }
                } else {
                    // Any non-zero code rolls back: rows are moved to editStatus 2, then
                    // delSkuCode asks the server to delete them; the dialog stays open.
                    ToastUtil.show(skuBatchCalcBackPriceResult.msg);
                    convertCodeState();
                    delSkuCode();
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).hideProgressDialog();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }
                ToastUtil.show(msg);
                // A transport failure rolls back the same way as a non-zero code.
                convertCodeState();
                delSkuCode();
            }
        });
    }

    /**
     * The yztSkuIds of a source are sent once the source holds at least one non-empty code in
     * editStatus 2. The request is skipped when no ids were collected. stationId stays unset when
     * no store is selected.
     */
    private void delSkuCode(){
        // Skipped entirely when there is no model; the delete request itself runs through
        // delSkuBackCode.
        if (regressionGoods!=null && regressionGoods.refundedOrderDtos!=null) {
            DelSkuWeightCodeRequest delSkuWeightCodeRequest = new DelSkuWeightCodeRequest();
            List<Long> yztSkuIdList = new ArrayList<>();

            for (int i = 0; i < regressionGoods.refundedOrderDtos.size(); i++) {
                ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
                //有效的标签
                boolean hasCodes = false;//有可以的标签编码
                if (channelBarCodeSource != null && channelBarCodeSource.barCodeList != null) {
                    for (int j = 0; j < channelBarCodeSource.barCodeList.size(); j++) {
                        BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(j);
                        if (barCodeInfo != null && barCodeInfo.editStatus==2) {
                            if (!TextUtils.isEmpty(barCodeInfo.barCode)) {
                                hasCodes = true;
                                break;
                            }
                        }
                    }
                }
                if (hasCodes) {
                    yztSkuIdList.addAll(channelBarCodeSource.yztSkuIds);
                }
            }
            if (yztSkuIdList.size() > 0) {
                delSkuWeightCodeRequest.yztSkuIdList = yztSkuIdList;
                if (CommonUtils.getSelectedStoreInfo()!=null) {
                    delSkuWeightCodeRequest.stationId = CommonUtils.getSelectedStoreInfo().stationId;
                }
                delSkuBackCode(delSkuWeightCodeRequest);
            }
        }

    }

    /**
     * Needs initView first. Each call rebuilds barCodeList from skuCodes, so rows typed earlier
     * are replaced.
     */
    private void initData() {
        if (regressionGoods != null) {
            if (regressionGoods.refundedOrderDtos != null) {
                for (int i = 0; i < regressionGoods.refundedOrderDtos.size(); i++) {
                    ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
                    if (channelBarCodeSource != null && channelBarCodeSource.skuCodes != null) {
                        List<BarCodeInfo> barCodeInfoList = new ArrayList<>();
                        for (int j = 0; j < channelBarCodeSource.skuCodes.size(); j++) {
                            String barCode = channelBarCodeSource.skuCodes.get(j);
                            // Each non-empty code from the server becomes a row in editStatus 2,
                            // so cancelling or a failed refund calculation can ask to delete it.
                            if (!TextUtils.isEmpty(barCode)) {
                                BarCodeInfo barCodeInfo = new BarCodeInfo();
                                barCodeInfo.barCode = barCode;
                                barCodeInfo.editStatus = 2;
                                barCodeInfoList.add(barCodeInfo);
                            }
                        }
                        // A source with no usable code still gets one blank row in editStatus 0,
                        // giving the user an entry to fill; its null code keeps the finish button
                        // disabled.
                        if (barCodeInfoList.size() == 0) {
                            BarCodeInfo barCodeInfo = new BarCodeInfo();
                            barCodeInfo.barCode = null;
                            barCodeInfo.editStatus = 0;
                            barCodeInfoList.add(barCodeInfo);
                        }
                        // A source whose skuCodes is null keeps its existing barCodeList, which
                        // may be null and then blocks the finish button.
                        channelBarCodeSource.barCodeList = barCodeInfoList;
                    }
                }
            }
            if (TextUtils.isEmpty(regressionGoods.skuName)) {
                skuNameTV.setVisibility(View.GONE);
            } else {
                skuNameTV.setVisibility(View.VISIBLE);
                skuNameTV.setText(regressionGoods.skuName);
            }

            // Shows realcount only when it is positive and below skuCount: skuCount 5 and
            // realcount 3 give "x3"; realcount 0 falls back to regressionGoods.skuCount.
            if (sku.realcount > 0 && sku.skuCount > sku.realcount) {
                skuCountTV.setText("x" + sku.realcount);
            } else {
                skuCountTV.setText("x" + regressionGoods.skuCount);
            }
            // The adapter gets the same source list this class mutates, which is why scan events
            // only need notifyDataSetChanged.
            regressionAdapter = new ScanRegressionAdapter(context, regressionGoods.refundedOrderDtos);
            skuLabelBarCodeRV.setLayoutManager(new LinearLayoutManager(context));
            skuLabelBarCodeRV.addItemDecoration(new ItemDecorationLastNo(context, 10, R.color.transparent));
            skuLabelBarCodeRV.setAdapter(regressionAdapter);
        }


        leftBtn.setText("取消");
        rightBtn.setText("完成");
    }

    /**
     * The IDs must exist in dialog_scan_regression; otherwise the later calls on these views fail.
     */
    private void initView() {
        skuNameTV = (TextView) findViewById(R.id.skuNameTV);
        skuCountTV = (TextView) findViewById(R.id.skuCountTV);
        skuLabelBarCodeRV = (RecyclerView) findViewById(R.id.skuLabelBarCodeRV);

        leftBtn = (TextView) findViewById(R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

        // Back key and outside touch are ignored, so leaving always goes through a button or a
        // network outcome, and the cancel button's delete step cannot be bypassed.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Delivered on the main thread, so the model change and the adapter refresh happen where the
     * views live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleScanBarCode(RegressionBarCodeEvent barCodeEvent) {
        if (barCodeEvent == null) {
            return;
        }
        if (regressionGoods != null && regressionGoods.refundedOrderDtos != null) {
            // Events whose positions are past the end of the list are ignored, but the button
            // state is still refreshed.
            if (barCodeEvent.parentPosition < regressionGoods.refundedOrderDtos.size()) {
                ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(barCodeEvent.parentPosition);
                if (channelBarCodeSource != null && channelBarCodeSource.barCodeList != null) {
                    if (barCodeEvent.childPosition < channelBarCodeSource.barCodeList.size()) {
                        BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(barCodeEvent.childPosition);
                        if (barCodeInfo != null) {
                            // Only the code text changes; editStatus stays as it was, so a filled
                            // blank row keeps status 0.
                            barCodeInfo.barCode = barCodeEvent.barCode;
                            if (regressionAdapter != null) {
                                regressionAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        // Runs even for ignored events, keeping the button in step with the model.
        updateBottomBtnClickable();
    }

    /**
     * 编码输入变化时刷新完成按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleBarCodeInput(BarCodeBtnEvent barCodeEvent) {
        // Any non-null event just recomputes the button; the event's fields are not read.
        if (barCodeEvent == null) {
            return;
        }
        updateBottomBtnClickable();
    }

    /**
     * Enables finish only when every source has at least one non-empty code: with 3 sources of
     * which 2 have codes, 2 differs from 3 and the button is disabled.
     */
    private void updateBottomBtnClickable() {
        if (regressionGoods == null || regressionGoods.refundedOrderDtos == null) {
            return;
        }
        // Counts sources rather than codes; a null source or a null barCodeList still counts in
        // size, so either keeps the button disabled.
        int validBarCodeNum = 0;
        for (int i = 0; i < regressionGoods.refundedOrderDtos.size(); i++) {
            ChannelBarCodeSource channelBarCodeSource = regressionGoods.refundedOrderDtos.get(i);
            if (channelBarCodeSource != null && channelBarCodeSource.barCodeList != null) {
                int barCodeNum = 0;
                for (int j = 0; j < channelBarCodeSource.barCodeList.size(); j++) {
                    BarCodeInfo barCodeInfo = channelBarCodeSource.barCodeList.get(j);
                    if (!TextUtils.isEmpty(barCodeInfo.barCode)) {
                        barCodeNum++;
                    }
                }
                if (barCodeNum > 0) {
                    validBarCodeNum++;
                }
            }
        }
        // An empty source list gives 0 equal to 0 and enables the button.
        if (validBarCodeNum != regressionGoods.refundedOrderDtos.size()) {
            rightBtn.setEnabled(false);
        } else {
            rightBtn.setEnabled(true);
        }
    }
}
