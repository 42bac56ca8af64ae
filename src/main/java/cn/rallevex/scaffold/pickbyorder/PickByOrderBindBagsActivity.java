/*
 * Binds a container (bag) number to each chosen order in turn, then runs a follow-up that depends
 * on where the screen was opened from. A scanned code or a manually typed one goes through
 * bindBagsAction, which validates it and sends one bind request for the order at currentIndex. The
 * result dialog's right button either advances to the next order or, on the last order, starts
 * picking, sets a result or posts an EventBus event. The fields currentIndex, isBinding and
 * totalCount are shared by the scan path, the network callbacks and the dialog buttons. The order
 * views, and the left/right arrows, depend on choosedOrdersList having been filled from the intent
 * by handleIntent.
 */
package cn.rallevex.scaffold.pickbyorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.ChangeOrderEvent;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.pickbyorder.entity.AddPickBagEvent;
import cn.rallevex.scaffold.pickbyorder.entity.PickOrderInfo;
import cn.rallevex.scaffold.pickorder.window.PickingActivityNew;
import cn.rallevex.scaffold.pickorder.window.PickingSuspandActivity;
import cn.rallevex.scaffold.pickorderstore.entity.SuspendPickOrderRequest;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.google.zxing.Result;
import com.rallevex.scaffold.combine.activity.CombineBaseScanActivity;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.widget.BindBagStatusDialog;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PickByOrderBindBagsActivity extends CombineBaseScanActivity implements SurfaceHolder.Callback {
    /**
     * Every bind uses the order at this index. backAction and nextAction keep it within 0..size-1.
     */
    private int currentIndex = 0;//当前是第几个订单
    /**
     * The orders to bind, in display order. handleIntent replaces this list with the intent extra,
     * so a missing extra leaves it null; that is why most readers check for null.
     */
    private ArrayList<PickOrderInfo> choosedOrdersList = new ArrayList<>();
    /**
     * Read only by suspendGoPicking, where its orders are appended after the chosen orders in the
     * merge request.
     */
    private ArrayList<PickOrderInfo> packageNoOrderInfoList = new ArrayList<>();
    /**
     * Picks the back behaviour and the action after the last bind: 0 starts picking, 1 sets a
     * result, 2 posts AddPickBagEvent, 3 posts ChangeOrderEvent, 4 merges suspended orders.
     * Intents default it to 0, so -1 remains only without an intent.
     */
    private int fromType = -1;//来自哪个界面
    /**
     * 0 merges the two suspended lists and opens PickingSuspandActivity; any other value merges
     * through goPicking.
     */
    private int mergeType = 1; // 拣货后是哪种拣货页面
    /**
     * Incremented only when the success dialog's right button is pressed, not when the server
     * reports success.
     */
    private int totalCount = 0;//已绑定成功的订单数，从复核列表点过来时据此返回不同的值
    /**
     * Set in bindBagsAction. Cleared on a request failure, on a null result, or by either dialog
     * button.
     */
    private boolean isBinding = false;//绑定请求或结果对话框未结束时不再处理新的袋号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the order at index 0, then hides both arrows when exactly one order was chosen.
        setCurrentOrder();
        initLeftRightBtnState();
    }

    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            choosedOrdersList = (ArrayList<PickOrderInfo>) intent.getSerializableExtra("orderInfoList");
            packageNoOrderInfoList = (ArrayList<PickOrderInfo>) intent.getSerializableExtra("packageNoOrderInfoList");
            // Defaults to 0 here, so a caller that omits fromType gets the start-picking path
            // after the last bind.
            fromType = intent.getIntExtra("fromType", 0);
            mergeType = intent.getIntExtra("mergeType", 1);
        }
    }

    @Override
    protected void manualInput() {
        //以弹对话框的形式来输入拣货袋号
        InputUpcBagNoDialog mInputUpcDialog = new InputUpcBagNoDialog(PickByOrderBindBagsActivity.this, getString(R.string.pda_scan_bag_input), getString(R.string.cancel),
                getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface(String bagName) {
                bindBagsAction(bagName);
            }
        }, true);
        // Back-key and outside-touch dismissal are both disabled, so the dialog is closed only
        // through its buttons.
        mInputUpcDialog.setCancelable(false);
        mInputUpcDialog.setEditTextHint(true);
        mInputUpcDialog.setCanceledOnTouchOutside(false);
        mInputUpcDialog.show();
    }

    @Override
    protected void setTitle() {
        captureTitle.setText("请扫描容器码绑定容器");
    }

    @Override
    protected void setCurrentOrder() {
        // If the list is null or the index is out of range, nothing is updated and the previous
        // order stays on screen.
        if (choosedOrdersList != null && currentIndex < choosedOrdersList.size()) {
            PickOrderInfo orderInfo = choosedOrdersList.get(currentIndex);
            if (orderInfo != null) {
                if (orderInfo.sourceTitleDTO != null) {
                    SourceTitle sourceTitle = orderInfo.sourceTitleDTO;
                    String deliveryChannelName = sourceTitle.channelAbbreviationName;
                    CommonUtils.setThirdTip(third, deliveryChannelName, sourceTitle.backgroundColor, sourceTitle.textColor,9);
                }
                orderNumTv.setText("#" + orderInfo.orderNo);
                // For skuKind 3 and skuAmount 5 this builds "共3种5件商品", coloured with the red
                // passed to setNumColorInString.
                String skuInfoPre = "共" + orderInfo.skuKind + "种" + orderInfo.skuAmount + "件商品";
                orderGoodsTypeTv.setText(CommonUtils.setNumColorInString(skuInfoPre, getResources().getColor(R.color.txt_color_red)));
            }
        }

    }

    @Override
    protected void backAction() {
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) return;
        // Steps back one order and clamps at 0; pressing back on the first order redraws it
        // unchanged.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        setCurrentOrder();
    }

    @Override
    protected void nextAction() {
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) return;
        // Steps forward and clamps at size-1. For example, with 3 orders and index 2, the index
        // becomes 3 and is clamped back to 2. The success dialog also calls this to move on.
        currentIndex++;
        if (currentIndex >= (choosedOrdersList.size() - 1)) {
            currentIndex = choosedOrdersList.size() - 1;
        }
        setCurrentOrder();
    }

    @Override
    protected void titleBackAction() {
        // Same branching as the back key in onKeyDown. fromType 1 sets 90066 when fewer orders
        // were bound than chosen (3 chosen, 2 bound), otherwise 9006. fromType 0 and 4 do nothing
        // here.
        if (fromType == 1) {
            if (choosedOrdersList != null && totalCount < choosedOrdersList.size()) {//说明不全
                setResult(90066);
            } else {
                setResult(9006);
            }
        } else if (fromType == 3) {//订单管理添加拣货
            addPickOrderAction();
        } else if (fromType == 2) {//从列表点过来
            //处理跳转到列表得操作
            AddPickBagEvent event = new AddPickBagEvent();
            // Uses the order currently on screen, which may differ from the last order bound.
            event.orderId = choosedOrdersList.get(currentIndex).orderId;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        // The scan sound plays before binding starts. Decoding resumes 500 ms later whether or not
        // validation or the request has finished; while a bind or its result dialog is pending,
        // bindBagsAction ignores further bag numbers.
        super.handleDecode(obj, barcode);
        MediaPlayerUtils.getInstanse().play(23);
        String upcString = obj.getText();
        Log.d("xlg scanResult = ", upcString);
        bindBagsAction(upcString);
        ThreadPool.postOnUiDelayed(() -> {
            restartPreviewAndDecode();
        }, 500);
    }

    private void bindBagsAction(String upcString) {
        // An invalid code is dropped without any message. isBinding is set before the request, so
        // scans arriving while the request or its dialog is open are ignored.
        if (!isBinding && validBagNo(upcString)) {
            isBinding = true;
            // Passes the order's orderId, although the parameter is named orderNo.
            bindPackage(choosedOrdersList.get(currentIndex).orderId, upcString);
        }
    }

    private void initLeftRightBtnState() {
        if (choosedOrdersList != null) {
            int size = choosedOrdersList.size();
            // Arrows are hidden only for exactly one order; an empty list still shows them.
            leftBtn.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
            rightBtn.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 绑定拣货袋
     */
    private void bindPackage(String orderNo, final String bagNo) {
        RequestEntity requestEntity = CombineNetRequest.bindPackageFromPickByOrder(orderNo, bagNo);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                // The progress dialog opened here is hidden in both onSuccess and onFailure.
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // A null result clears the flag with no message, so the next scan is accepted.
                if (result == null) {
                    isBinding = false;
                }
                if (result != null) {
                    // Code 0 shows the success dialog; any other code shows the failure dialog
                    // with the server message. In both cases isBinding stays true until a dialog
                    // button clears it.
                    if (result.code == 0) {
                        showDialog(true, bagNo, result.msg);
                    } else {
                        showDialog(false, bagNo, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                hideProgressDialog();
                // On a network failure the flag is cleared and the error is toasted, so the same
                // bag can be scanned again.
                isBinding = false;
                ToastUtil.show(errorMsg, android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    public boolean validBagNo(String bagNo) {
        boolean flag = false;
        // Accepts exactly 8 characters: "jd" in any case, followed by six characters that
        // StringUtil.isNumeric accepts. "JD012345" passes; "jd01234" (7 characters) and "xy123456"
        // fail.
        if (!TextUtils.isEmpty(bagNo) && bagNo.length() == 8) {
            try {
                boolean isJD = "jd".equals(bagNo.substring(0, 2).toLowerCase());
                boolean isAllNum = StringUtil.isNumeric(bagNo.substring(2, 8));
                if (isJD && isAllNum) {
                    flag = true;
                }
            } catch (Exception e) {

            }
        }
        return flag;
    }

    public void showDialog(boolean isSuccess, String bagNo, String mesage) {
        // Shows nothing if the index is outside the list.
        if (choosedOrdersList != null && currentIndex < choosedOrdersList.size()) {
            long orderNo = 0;
            String sourceName = null;
            if (isSuccess) {
                PickOrderInfo orderInfo = choosedOrdersList.get(currentIndex);
                if (orderInfo != null) {
                    sourceName = orderInfo.sourceTitleDTO != null ? orderInfo.sourceTitleDTO.channelAbbreviationName : "";//得到订单来源信息
                    orderNo = orderInfo.orderNo;
                }
                // On success the server text is replaced. Source "A", order 1001 and bag JD000001
                // give "A#1001已绑定拣货容器JD000001".
                mesage = sourceName + "#" + orderNo + "已绑定拣货容器" + bagNo;
            }
            // On success the buttons read "继续添加" and then "去拣货" on the last order or "绑定下一个任务"
            // otherwise. On failure the left label is empty, the right reads "绑定其他拣货容器", and the
            // server message is kept.
            BindBagStatusDialog dialog = new BindBagStatusDialog(this, isSuccess ? "绑定成功" : "绑定失败",
                    isSuccess ? R.color.color_green_47B34F : R.color.txt_color_red,
                    mesage, isSuccess ? "继续添加" : "", isSuccess ? (currentIndex == (choosedOrdersList.size() - 1) ? "去拣货" : "绑定下一个任务") : "绑定其他拣货容器", new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    //如果是绑定其他拣货容器，就只是关闭对话框
                    isBinding = false;
                }

                @Override
                public void rightBtnOnClick() {
                    // A failure dialog does nothing beyond releasing the gate.
                    isBinding = false;
                    if (isSuccess) {
                        totalCount++;
                        // On the last order the fromType action runs, then finish() is called for
                        // every fromType value.
                        if (currentIndex == (choosedOrdersList.size() - 1)) {
                            if (fromType == 0) {//按任务拣货处理
                                goPicking();
                            } else if (fromType == 1) {//复核列表处理
                                if (totalCount == choosedOrdersList.size()) {
                                    setResult(9006);
                                } else {
                                    setResult(90066);
                                }
                            } else if (fromType == 2) {//从列表点过来
                                //处理跳转到列表得操作
                                AddPickBagEvent event = new AddPickBagEvent();
                                event.orderId = choosedOrdersList.get(currentIndex).orderId;
                                EventBus.getDefault().post(event);
                            } else if (fromType == 3) {//订单管理添加拣货
                                addPickOrderAction();
                            }else if (fromType == 4) {//挂起界面去拣货
                                suspendGoPicking();
                            }
                            finish();
                        } else {
                            // Not the last order: advances to the next order and redraws it.
                            nextAction();
                        }

                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 添加拣货
     */
    private void addPickOrderAction() {
        if (choosedOrdersList != null && currentIndex < choosedOrdersList.size()) {
            String orderId = choosedOrdersList.get(currentIndex).orderId;
            // Posts the current orderId with a fixed success text and false as the third argument.
            EventBus.getDefault().post(new ChangeOrderEvent("添加拣货任务成功", orderId, false));
        }
    }

    /**
     * 挂起去拣货
     */
    private void suspendGoPicking() {
        // Collects pickId/orderId pairs, chosen orders first, then packageNoOrderInfoList,
        // skipping null entries. The station id comes from the selected store.
        if (mergeType == 0) {  // 按照两个挂起的集合合并
            SuspendPickOrderRequest request = new SuspendPickOrderRequest();
            request.stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
            request.suspendOrderDtoList = new ArrayList<>();
            if(choosedOrdersList != null && choosedOrdersList.size() > 0){
                for(int i = 0; i < choosedOrdersList.size(); i++){
                    PickOrderInfo pickOrderInfo = choosedOrdersList.get(i);
                    if(pickOrderInfo != null){
                        request.suspendOrderDtoList.add(new SuspendPickOrderRequest.SuspendPickOrderDto(pickOrderInfo.pickId, pickOrderInfo.orderId));
                    }
                }
            }
            if(packageNoOrderInfoList != null && packageNoOrderInfoList.size() > 0){
                for(int i = 0; i < packageNoOrderInfoList.size(); i++){
                    PickOrderInfo pickOrderInfo = packageNoOrderInfoList.get(i);
                    if(pickOrderInfo != null){
                        request.suspendOrderDtoList.add(new SuspendPickOrderRequest.SuspendPickOrderDto(pickOrderInfo.pickId, pickOrderInfo.orderId));
                    }
                }
            }

            mergeSuspendPickOrders(request);
        } else { // 按照所有订单会合
            // Any mergeType other than 0 merges all orders for the station through goPicking.
            goPicking();
        }
    }

    /**
     * 合并挂起中的任务
     */
    private void mergeSuspendPickOrders(SuspendPickOrderRequest request) {
        RequestEntity requestEntity = PlatformNetRequest.mergeSuspendPickOrders(request);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                String errorMessage = "接口请求失败";
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // The merged order is processed by copyPickOrderAttrValue before being
                            // saved as JSON under key_picking_order, together with the start time
                            // and the in-picking flag. The picking screen is then opened.
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, SSApplication.getInstance().getApplicationContext());
                            Class classz = mergeType == 0 ? PickingSuspandActivity.class : PickingActivityNew.class;
                            Intent intent = new Intent(PickByOrderBindBagsActivity.this, classz);
                            startActivity(intent);
                        } else {
                            ToastUtil.show("接口请求失败");
                        }
                    } else {
                        // Falls back to "接口请求失败" when the server message is empty, and shows it
                        // with AlertToast.
                        errorMessage = TextUtils.isEmpty(result.msg) ? errorMessage : result.msg;
                        PickByOrderBindBagsActivity.this.AlertToast(errorMessage);
                    }
                } else {
                    ToastUtil.show("接口请求失败");
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                hideProgressDialog();
                // Shows errorMsg as given. Unlike goPicking, there is no fallback for an empty
                // message.
                PickByOrderBindBagsActivity.this.AlertToast(errorMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Mirrors titleBackAction for the back key. The key is then still passed to super,
            // whose return value is returned for every key.
            case KeyEvent.KEYCODE_BACK:
                if (fromType == 1) {
                    if (choosedOrdersList != null && totalCount < choosedOrdersList.size()) {//说明不全
                        setResult(90066);
                    } else {
                        setResult(9006);
                    }
                } else if (fromType == 3) {//订单管理添加拣货
                    addPickOrderAction();
                } else if (fromType == 2) {//从列表点过来
                    //处理跳转到列表得操作
                    AddPickBagEvent pickBagEvent = new AddPickBagEvent();
                    pickBagEvent.orderId = choosedOrdersList.get(currentIndex).orderId;
                    EventBus.getDefault().post(pickBagEvent);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goPicking() {
        // Merges orders for the selected store's station number, passing null and false as the
        // other arguments. Success handling matches mergeSuspendPickOrders, but errors are shown
        // with ToastUtil.
        final RequestEntity requestEntity = PlatformNetRequest.mergeOrder(CommonUtils.getSelectedStoreInfo().stationNo, null, false);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                String errorMessage = "接口请求失败";
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(), SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true, SSApplication.getInstance().getApplicationContext());
                            // The same mergeType rule chooses the picking screen here.
                            Class classz = mergeType == 0 ? PickingSuspandActivity.class : PickingActivityNew.class;
                            Intent intent = new Intent(PickByOrderBindBagsActivity.this, classz);
                            startActivity(intent);
                        } else {
                            ToastUtil.show("接口请求失败");
                        }
                    } else {
                        errorMessage = TextUtils.isEmpty(result.msg) ? errorMessage : result.msg;
                        ToastUtil.show(errorMessage);
                    }
                } else {
                    ToastUtil.show("接口请求失败");
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                hideProgressDialog();
                // An empty error message is replaced with "接口请求失败" before the toast.
                errorMsg = TextUtils.isEmpty(errorMsg) ? "接口请求失败" : errorMsg;
                ToastUtil.show(errorMsg);
            }
        });
    }
}
