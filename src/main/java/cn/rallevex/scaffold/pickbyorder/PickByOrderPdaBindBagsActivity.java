/*
 * Lets a PDA operator bind picking containers to a list of chosen orders, one order at a time, and
 * then hand off according to how the screen was opened. A code comes from the hardware scanner,
 * the decoder or manual entry, and all three go through bindBagsAction. That method checks the
 * format, sets the isBinding guard and sends a bind request for the order at currentIndex. The
 * reply opens a status dialog, and its right button moves to the next order or, on the last order,
 * runs the finishing step that fromType chooses. currentIndex, totalCount and isBinding are the
 * state these callbacks share.
 */
package cn.rallevex.scaffold.pickbyorder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.PdaScanHelper;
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
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.rallevex.scaffold.combine.widget.BindBagStatusDialog;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PickByOrderPdaBindBagsActivity extends BaseActivity {

    public TextView third;

    public LinearLayout handinput_upc;

    public TextView captureTitle;

    public LinearLayout manualInputLL;

    public RelativeLayout chooseTaskLayoutRl;

    public LinearLayout orderLayout;

    public TextView orderNumTv;

    public TextView orderGoodsTypeTv;

    public ImageButton imageButton_back;
    public View leftBtn, rightBtn;

    /**
     * Position in choosedOrdersList of the order that scanned codes are bound to; backAction and
     * nextAction keep it between 0 and size - 1.
     */
    public int currentIndex = 0;

    /**
     * Orders to bind, in the order they are shown; it is replaced by the intent extra in
     * handleIntent and may become null there.
     */
    private ArrayList<PickOrderInfo> choosedOrdersList = new ArrayList<>();
    /**
     * Extra orders read only by suspendGoPicking, which appends them after choosedOrdersList in
     * the merge request.
     */
    private ArrayList<PickOrderInfo> packageNoOrderInfoList = new ArrayList<>();
    /**
     * Picks the finishing step on the last order and on back: 0 merges and picks, 1 sets a result
     * code, 2 posts AddPickBagEvent, 3 posts ChangeOrderEvent, 4 goes through suspendGoPicking; it
     * stays -1 only if onCreate receives no intent.
     */
    private int fromType = -1;

    /**
     * Read only when picking starts: 0 sends suspended orders through mergeSuspendPickOrders and
     * opens PickingSuspandActivity; any other value uses goPicking.
     */
    private int mergeType = 1;

    /**
     * Counts successful binds confirmed with the dialog's right button; fromType 1 compares it
     * with the order count to pick the result code.
     */
    private int totalCount = 0;
    private boolean isBinding = false;//绑定请求或结果对话框未结束时不再处理新的袋号

    /**
     * Progress dialog shown during each network request; the show and hide helpers do nothing
     * while it is null, and initProgressDialog creates it.
     */
    public MyProgressDialog mProgressDig = null;


    /**
     * Binds the layout's views to fields; onCreate calls it after setContentView, and
     * setCurrentOrder and the listener setup need these fields to be non-null.
     */
    public void init() {
        handinput_upc = (LinearLayout) findViewById(R.id.handinput_upc);
        captureTitle = (TextView) findViewById(R.id.capture_title);
        manualInputLL = (LinearLayout) findViewById(R.id.manualInputLL);
        chooseTaskLayoutRl = (RelativeLayout) findViewById(R.id.chooseTaskLayoutRl);
        orderLayout = (LinearLayout) findViewById(R.id.orderLayout);
        orderNumTv = (TextView) findViewById(R.id.orderNumTv);
        orderGoodsTypeTv = (TextView) findViewById(R.id.orderGoodsTypeTv);
        imageButton_back = (ImageButton) findViewById(R.id.capture_imageview_back);
        third = (TextView) findViewById(R.id.third_tip);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
    }


    public void setTopTitle() {
        captureTitle.setText("请扫描容器码绑定容器");
    }

    /**
     * Back closes the screen after titleBackAction has set the result or posted the event, so
     * finish() runs second; the left and right buttons page through orders without binding.
     */
    public void setListenerForWidget() {
        imageButton_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleBackAction();
                finish();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }
        });
        manualInputLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualInput();
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent must fill the order list before setCurrentOrder and
        // initLeftRightBtnState read it, init must bind views before they are filled, and the
        // scanner is registered last so that no scan arrives before the screen is ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combine_base_scan_pda);
        handleIntent(getIntent());
        init();
        setCurrentOrder();
        setListenerForWidget();
        setTopTitle();
        initLeftRightBtnState();
        registerPdaScannerListener();
    }

    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // Both extras may be absent, and then these fields become null. Other methods check
            // for null, but the fromType 2 branches do not.
            choosedOrdersList = (ArrayList) intent.getSerializableExtra("orderInfoList");
            packageNoOrderInfoList = (ArrayList) intent.getSerializableExtra("packageNoOrderInfoList");
            fromType = intent.getIntExtra("fromType", 0);
            mergeType = intent.getIntExtra("mergeType", 1);
        }
    }

    /**
     * Gives the operator a way to type a code when scanning fails; the confirm button sends the
     * text through bindBagsAction, so typed codes get the same format check and isBinding guard as
     * scans, and the cancel button does nothing.
     */
    protected void manualInput() {
        InputUpcBagNoDialog dialog = new InputUpcBagNoDialog(this, getString(R.string.pda_scan_bag_input),
                getString(R.string.cancel),
                getString(R.string.sure),
                new InputUpcBagNoDialogInterface() {
                    @Override
                    public void rightBtnInterface(String upcCode) {
                        bindBagsAction(upcCode);
                    }

                    @Override
                    public void leftBtnInterface() {

                    }

                }, true);
        dialog.setCancelable(false);
        dialog.setEditTextHint(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void setTitle() {
        captureTitle.setText("请扫描容器码绑定容器");
    }

    /**
     * Shows the order at currentIndex: a channel tag from sourceTitleDTO when it exists, the order
     * number after "#", and a line with the kind and piece counts whose digits are coloured red.
     */
    protected void setCurrentOrder() {
        // Returns without touching the views when the list is missing or the index is past the
        // list, which also covers an empty list.
        if (choosedOrdersList == null || currentIndex >= choosedOrdersList.size()) {
            return;
        }
        PickOrderInfo pickOrderInfo = choosedOrdersList.get(currentIndex);
        if (pickOrderInfo != null) {
            SourceTitle sourceTitle = pickOrderInfo.sourceTitleDTO;
            if (sourceTitle != null) {
                String channelName = sourceTitle.channelAbbreviationName;
                CommonUtils.setThirdTip(third, channelName, sourceTitle.backgroundColor,
                        sourceTitle.textColor, 9);
            }
            orderNumTv.setText("#" + pickOrderInfo.orderNo);
            String orderSkuNumText = "共" + pickOrderInfo.skuKind + "种" + pickOrderInfo.skuAmount + "件商品";
            orderGoodsTypeTv.setText(CommonUtils.setNumColorInString(orderSkuNumText,
                    getResources().getColor(R.color.txt_color_red)));
        }
    }

    /**
     * Steps to the previous order, staying at 0; with an empty or missing list it returns before
     * changing currentIndex.
     */
    protected void backAction() {
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) {
            return;
        }
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        setCurrentOrder();
    }

    /**
     * Steps to the next order and clamps at the last one; with 3 orders and currentIndex 1 it
     * becomes 2, and a further call computes 3, which is >= 2, so it stays at 2.
     */
    protected void nextAction() {
        if (choosedOrdersList == null || choosedOrdersList.size() == 0) {
            return;
        }
        currentIndex++;
        if (currentIndex >= choosedOrdersList.size() - 1) {
            currentIndex = choosedOrdersList.size() - 1;
        }
        setCurrentOrder();
    }

    /**
     * Runs before finish() from the title back button and mirrors the hardware back branch in
     * onKeyDown; fromType 1 returns 90066 while totalCount is below the order count and 9006
     * otherwise, for example 2 of 3 bound gives 90066.
     */
    protected void titleBackAction() {
        if (fromType == 1) {
            if (choosedOrdersList != null && totalCount < choosedOrdersList.size()) {
                setResult(90066);
            } else {
                setResult(9006);
            }
        } else if (fromType == 3) {
            addPickOrderAction();
        } else if (fromType == 2) {
            AddPickBagEvent event = new AddPickBagEvent();
            event.orderId = choosedOrdersList.get(currentIndex).orderId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Decoder path for camera scans: it plays a sound, logs the text and hands it to
     * bindBagsAction like any other input.
     */
    public void handleDecode(Result result, Bitmap barcode) {

        // 发出声音
        MediaPlayerUtils.getInstanse().play(23);
        String upcCode = result.getText();
        Log.d("xlg scanResult = ", upcCode);
        bindBagsAction(upcCode);
    }

    /**
     * Single entry point for every code source. An invalid code only shows a toast. A valid one is
     * dropped while isBinding is true, so a second scan during a request or an open dialog is
     * ignored. Otherwise the flag is set before bindPackage, and the callbacks or dialog buttons
     * clear it.
     */
    private void bindBagsAction(String upc) {
        if (validBagNo(upc)) {
            if (isBinding || choosedOrdersList == null || currentIndex >= choosedOrdersList.size()) {
                return;
            }
            isBinding = true;
            bindPackage(choosedOrdersList.get(currentIndex).orderId, upc);
        } else {
            ToastUtil.show(upc + "容器码不合法，请重新扫描");
        }
    }

    /**
     * Hides both paging buttons when there is exactly one order; a null list leaves the layout's
     * visibility unchanged.
     */
    private void initLeftRightBtnState() {
        if (choosedOrdersList != null) {
            int orderSize = choosedOrdersList.size();
            leftBtn.setVisibility(orderSize == 1 ? View.GONE : View.VISIBLE);
            rightBtn.setVisibility(orderSize == 1 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Sends the bind request for one order and container. A reply with code 0 opens the success
     * dialog and any other code opens the failure dialog with the server message. In both cases
     * isBinding stays set until a dialog button is pressed. A null reply or a network failure
     * clears it at once, so the next scan is accepted.
     */
    private void bindPackage(String orderId, final String packageNo) {
        RequestEntity requestEntity = CombineNetRequest.bindPackageFromPickByOrder(orderId, packageNo);

        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult ssResult) {
                hideProgressDialog();
                if (ssResult == null) {
                    isBinding = false;
                    return;
                }
                if (ssResult.code == 0) {
                    showDialog(true, packageNo, ssResult.msg);
                } else {
                    showDialog(false, packageNo, ssResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                isBinding = false;
                ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
            }

        });
    }


    /**
     * 合法返回true,否则返回false
     */
    public boolean validBagNo(String bagNo) {
        // Accepts only an 8-character code whose first two characters match the fixed prefix in
        // any letter case and whose last six, indexes 2 to 7, pass StringUtil.isNumeric. A 7- or
        // 9-character code fails the length check before any substring is taken. Any exception is
        // caught and the method returns false.
        try {
            if (TextUtils.isEmpty(bagNo) || bagNo.length() != 8) {
                return false;
            }
            String regex1 = bagNo.substring(0, 2);
            boolean isRegex1_valid = false;
            if (!TextUtils.isEmpty(regex1) && TextUtils.equals(regex1.toLowerCase(), "jd")) {
                isRegex1_valid = true;
            } else {
                isRegex1_valid = false;
            }

            boolean isRegex2_valid = false;
            isRegex2_valid = StringUtil.isNumeric(bagNo.substring(2, 8));

            if (isRegex1_valid && isRegex2_valid) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Builds the result dialog for the order at currentIndex. On success the server message is
     * replaced by the channel name, "#", the order number and the container code, and the left
     * button lets the operator bind another container to the same order. On failure the left label
     * is empty. The right label depends on whether this is the last order.
     */
    public void showDialog(boolean isBindSuccess, String packageNo, String errMsg) {
        if (choosedOrdersList == null || currentIndex >= choosedOrdersList.size()) {
            return;
        }
        if (isBindSuccess) {
            PickOrderInfo pickOrderInfo = choosedOrdersList.get(currentIndex);
            String orderName = null;
            long orderNo = 0;
            if (pickOrderInfo != null) {
                orderName = pickOrderInfo.sourceTitleDTO != null ? pickOrderInfo.sourceTitleDTO.channelAbbreviationName : "";
                orderNo = pickOrderInfo.orderNo;
            }
            errMsg = orderName + "#" + orderNo + "已绑定拣货容器" + packageNo;
        }
        new BindBagStatusDialog(this,
               isBindSuccess ? "绑定成功" : "绑定失败",
                isBindSuccess ? R.color.color_green_47B34F : R.color.txt_color_red,
                errMsg,
                isBindSuccess ? "继续添加" : "",
                isBindSuccess ? currentIndex == choosedOrdersList.size() - 1 ? "去拣货" : "绑定下一个任务" : "绑定其他拣货容器",
                new DialogTwoBtnListener() {
                    @Override
                    public void rightBtnOnClick() {
                        // Cleared first on either outcome so that the next scan is accepted
                        // whatever branch follows.
                        isBinding = false;
                        if (isBindSuccess) {
                            // Counted only here, so a bind followed by the left button does not
                            // raise totalCount.
                            totalCount++;
                            // Only the last order runs the fromType step and closes the screen;
                            // earlier orders just advance with nextAction. goPicking and
                            // suspendGoPicking send asynchronous requests, so their callbacks may
                            // arrive after finish() below.
                            if (currentIndex == choosedOrdersList.size() - 1) {
                                if (fromType == 0) {
                                    //直接去拣货
                                    goPicking();
                                } else if (fromType == 1) {
                                    if (totalCount == choosedOrdersList.size()) {
                                        setResult(9006);
                                    } else {
                                        setResult(90066);
                                    }
                                } else if (fromType == 2) {
                                    AddPickBagEvent event = new AddPickBagEvent();
                                    event.orderId = choosedOrdersList.get(currentIndex).orderId;
                                    EventBus.getDefault().post(event);
                                } else if (fromType == 3) {
                                    addPickOrderAction();
                                } else if (fromType == 4) {
                                    suspendGoPicking();
                                }
                                finish();
                            } else {
                                nextAction();
                            }
                        }
                    }
                    @Override
                    public void leftBtnOnClick() {
                        // The left button only clears the guard; it keeps the same order so that
                        // another container can be bound to it.
                        isBinding = false;
                    }
                }
        ).show();
    }

    /**
     * With mergeType 0 it builds a suspend-merge request for the selected station: first every
     * non-null order from choosedOrdersList, then every non-null one from packageNoOrderInfoList,
     * each as a pickId and orderId pair. If both lists are empty or null, the request is sent with
     * an empty list. Any other mergeType goes to goPicking.
     */
    private void suspendGoPicking(){
        if(mergeType == 0) {
            SuspendPickOrderRequest request = new SuspendPickOrderRequest();
            request.stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
            request.suspendOrderDtoList = new ArrayList<>();
            //先拼接原本是挂起状态
            if (choosedOrdersList != null && choosedOrdersList.size() > 0) {
                for (int i = 0; i < choosedOrdersList.size(); i++) {
                    PickOrderInfo pickOrderInfo = choosedOrdersList.get(i);
                    if (pickOrderInfo != null) {
                        request.suspendOrderDtoList.add(new SuspendPickOrderRequest.SuspendPickOrderDto(pickOrderInfo.pickId, pickOrderInfo.orderId));
                    }
                }
            }
            if (packageNoOrderInfoList != null && packageNoOrderInfoList.size() > 0) {
                for (int i = 0; i < packageNoOrderInfoList.size(); i++) {
                    PickOrderInfo pickOrderInfo = packageNoOrderInfoList.get(i);
                    if (pickOrderInfo != null) {
                        request.suspendOrderDtoList.add(new SuspendPickOrderRequest.SuspendPickOrderDto(pickOrderInfo.pickId, pickOrderInfo.orderId));
                    }
                }
            }

            mergeSuspendPickOrders(request);
        }else{
            goPicking();
        }
    }

    /**
     * Reached only from suspendGoPicking with mergeType 0, and mergeType is set only in
     * handleIntent, so the activity chosen here is always PickingSuspandActivity. A successful
     * reply with a result is copied into local state and stored in preferences with the start time
     * and an in-picking flag before the activity is started. A missing result or a non-zero code
     * only shows a message.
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
                String failMsg = "接口请求失败";
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            //更新本地承接单信息，标记为拣货中
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result),
                                    SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(),
                                    SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true,
                                    SSApplication.getInstance().getApplicationContext());

                            //进入拣货界面
                            Class<?> clazz = mergeType == 0 ? PickingSuspandActivity.class : PickingActivityNew.class;
                            Intent intent = new Intent(PickByOrderPdaBindBagsActivity.this, clazz);
                            startActivity(intent);
                        } else {
                            ToastUtil.show("接口请求失败");
                        }
                    } else {
                        AlertToast(TextUtils.isEmpty(result.msg) ? failMsg : result.msg);
                    }
                } else {
                    ToastUtil.show("接口请求失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    /**
     * Every hardware scan goes to bindBagsAction; onDestroy removes this registration.
     */
    private void registerPdaScannerListener() {
        PdaScanHelper.registerScaner(this, new PdaScanHelper.ScanerCallBack() {
            @Override
            public void handleScanResult(String rst) {
                bindBagsAction(rst);
            }
        });
    }

    private void unRegisterPdaScannerListener() {
        PdaScanHelper.unregisterScaner(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterPdaScannerListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fromType == 1) {
                    if (choosedOrdersList != null && totalCount < choosedOrdersList.size()) {
                        setResult(90066);
                    } else {
                        setResult(9006);
                    }
                } else if (fromType == 3) {
                    addPickOrderAction();
                } else if (fromType == 2) {
                    AddPickBagEvent event2 = new AddPickBagEvent();
                    event2.orderId = choosedOrdersList.get(currentIndex).orderId;
                    EventBus.getDefault().post(event2);
                }

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts ChangeOrderEvent with the current order's id and a fixed message; it does nothing when
     * the list is missing or currentIndex is outside it.
     */
    private void addPickOrderAction() {
        if (choosedOrdersList != null && currentIndex < choosedOrdersList.size()) {
            String orderId = choosedOrdersList.get(currentIndex).orderId;
            EventBus.getDefault().post(new ChangeOrderEvent("添加拣货任务成功", orderId, false));
        }
    }

    public void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示等待对话框
     */
    public void showProgressDialog() {
        // Checks isShowing so that a second request starting while one is in flight does not show
        // the dialog twice.
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    /**
     * 隐藏等待对话框
     */
    protected void hideProgressDialog() {
        // Gets the Activity behind the dialog's context and skips dismiss() when that Activity is
        // finishing. This matters because request callbacks may return after showDialog has
        // already called finish(). A base context that is not an Activity is dismissed without the
        // check.
        if (mProgressDig != null && mProgressDig.isShowing()) {
            ContextWrapper cw = (ContextWrapper) mProgressDig.getContext();
            Context base = cw.getBaseContext();
            if (base instanceof Activity) {
                if (!((Activity) base).isFinishing()) {
                    mProgressDig.dismiss();
                }
            } else {
                mProgressDig.dismiss();
            }
        }
    }

    /**
     * 合并拣货订单，生成承接单
     */
    private void goPicking() {
        // Sends the merge for the selected station's number. On code 0 with a result it saves the
        // pick order to preferences as JSON, with the start time and the in-picking flag, the same
        // way as mergeSuspendPickOrders. It then opens PickingSuspandActivity or
        // PickingActivityNew depending on mergeType. Errors show the server message, or a fixed
        // text when the message is empty.
        String currentStationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        RequestEntity requestEntity = PlatformNetRequest.mergeOrder(currentStationNo, null, false);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickOrderResult.class, new HttpRequestCallBack<PickOrderResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickOrderResult result) {
                hideProgressDialog();
                String failMsg = "接口请求失败";
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            //更新本地承接单信息，标记为拣货中
                            CommonUtils.copyPickOrderAttrValue(result.result);
                            SharePreferencesUtils.writeStrConfig("key_picking_order", GsonUtil.objectToJson(result.result),
                                    SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeLongConfig("key_start_picking_time", System.currentTimeMillis(),
                                    SSApplication.getInstance().getApplicationContext());
                            SharePreferencesUtils.writeBooleanConfig("key_is_in_picking", true,
                                    SSApplication.getInstance().getApplicationContext());

                            //进入拣货界面
                            Class<?> clazz = mergeType == 0 ? PickingSuspandActivity.class : PickingActivityNew.class;
                            Intent intent = new Intent(PickByOrderPdaBindBagsActivity.this, clazz);
                            startActivity(intent);
                        } else {
                            ToastUtil.show("接口请求失败");
                        }
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(result.msg) ? failMsg : result.msg);
                    }
                } else {
                    ToastUtil.show("接口请求失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                ToastUtil.show(TextUtils.isEmpty(strMsg) ? "接口请求失败" : strMsg);
            }

        });
    }
}
