/*
 * Runs the acceptance screen for one inbound order, where each item's received quantity is
 * entered, saved to the server and added into local totals until the order can be signed and
 * printed. The order arrives in handleIntent, and initData fills the header counts and the list
 * from it. A tap, a typed search or a scan selects an item into orderInSku; judgeNextStepBySkuIsIn
 * then picks a dialog, and the entered quantity goes to saveSkuOperateQuantity. On success,
 * productVOOperate updates the item and order totals and re-sorts the list. When the received
 * total equals the due total, a confirmation opens the signature screen with request code 99, and
 * its result drives checkWarehouseIn and printing.
 */
package cn.rallevex.stockmanager.rkinstorage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.listener.PrintStateListener;
import cn.rallevex.stockmanager.print.BluetoothPrintUtils;
import cn.rallevex.stockmanager.print.StockPrintSettingActivity;
import cn.rallevex.stockmanager.rkinstorage.adapter.RkOrderDetailSkuAdapter;
import cn.rallevex.stockmanager.rkinstorage.entity.FinishRkOrderRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderDetailResult;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.rkinstorage.entity.SaveStorageSkuOperateRequest;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.ConfirmDialog;
import cn.rallevex.stockmanager.widget.PrintAlertDialog;
import cn.rallevex.stockmanager.widget.SkuInCountDialog;
import cn.rallevex.stockmanager.widget.StorageDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 入库单验收入库
 */

public class WMTRkOrderPreInActivity extends StockBaseScanActivity {
    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;
    ListView mListView;
    Button ysOkBtn;//验收完成
    Button printBtn;//打印

    TextView searchTv;
    EditText inputEt;
    ImageView clrInput;

    PtrClassicFrameLayout ptrFrameLayout;

    RkOrder rkOrder;//入库单
    RkOrderDetailSkuAdapter skuAdapter;

    SkuInCountDialog skuDialog;//录入真实的入库数时弹出
    /**
     * Set from rkOrder.factTotalQty, cast to int, in initData and allInDo; SkuInDo sets it from
     * the database count instead.
     */
    private int orderRealInCount = 0; //订单已经录入的商品真实的入库数量
    /**
     * Set by a list tap or a matching search and read later by dialog callbacks, so each callback
     * acts on whichever item was selected last.
     */
    RkOrderInSku orderInSku = null;//记录当前操作的订单商品
    PrintAlertDialog printDialog;//验收完成后弹出框
    Button allInBtn;//全部验收通过
    /**
     * Set to true once the user confirms one-key receiving.
     */
    private boolean isAllIn = false;//记录是否是已经全部验收通过
    /**
     * Quantity of the last per-item submission; the save success path hands this field, not the
     * request, to successAction, so it must be set before the request is sent.
     */
    private int currentOperationCount = 0;
    /**
     * Reset each time an item is selected; requests send the elapsed whole seconds, e.g. 4500 ms
     * later gives an operateTime of 4.
     */
    private long startTime;//扫描或点击item的开始时间

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_wmt_rk;
    }

    @Override
    public void init() {
        // Views must be bound before initData, because initData writes to them.
        assginViews();
        initData();
        //下拉刷新初始化
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        // Only pull-down refresh is used; loading more is turned off.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A refresh may start only when the list is scrolled to its top.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the current order by its id, so rkOrder must already be set.
                getRkOrderDetailByRkOrderId(String.valueOf(rkOrder.warehouseInId));
            }
        });
    }

    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                try {
                    // Positions outside the order's list are ignored, and any exception is caught
                    // and printed, so a bad tap leaves the state unchanged.
                    if (rkOrder != null && rkOrder.warehouseInProductVOList != null && arg2 < rkOrder.warehouseInProductVOList.size()) {
                        orderInSku = rkOrder.warehouseInProductVOList.get(arg2);
                        //判断是否弹出商品数量弹窗
                        if (orderInSku != null) {
                            judgeNextStepBySkuIsIn();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });

        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // Only the key-down event searches, so one Enter press runs one search rather than
                // two.
                if (arg1 == KeyEvent.KEYCODE_ENTER
                        && arg2.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }

                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // The keyboard's Done action starts the same search as the Enter key and the
                // search button.
                if (arg1 == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        ysOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (rkOrder != null) {
                    // Opens the same confirmation that appears on its own once every due unit has
                    // been counted.
                    showOrderConfirmInOkDialog();
                }
            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printDialog = new PrintAlertDialog(WMTRkOrderPreInActivity.this, new DialogTwoBtnListener() {
                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        // Passing null bitmaps prints without signatures, and autoPrintOrder then
                        // leaves the screen open after printing.
                        printOrder(null, null);
                    }

                    @Override
                    public void leftBtnOnClick() {
                    }
                });
                printDialog.show();
                printDialog.setAlertMsg("是否打印采购入库单差异明细？");
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(WMTRkOrderPreInActivity.this, "是否确认一键收货？", new DialogOkBtnListener() {
                    @Override
                    public void okBtnOnClick() {
                        // One-key receiving sends only the order id with quickOperation 1 and no
                        // item fields; the success path then routes to allInDo rather than
                        // successAction.
                        isAllIn = true;
                        //调用接口
                        SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                        request.quickOperation = 1;//一键收货
                        request.orderId = rkOrder.warehouseInId;
                        request.type = 3;
                        saveSkuOperateQuantity(request);
                    }
                }).show();
            }
        });
    }

    private void assginViews() {
        inputEt = (EditText) findViewById(R.id.input);
        inputEt.setHint(getString(R.string.sku_rkinstorage_hint));
        // Keeps the soft keyboard hidden for the input field when the screen opens.
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = (TextView) findViewById(R.id.search);
        rkOrderNoTv = (TextView) findViewById(R.id.rk_order_no);
        dueInCountTv = (TextView) findViewById(R.id.due_in_count);
        realInCountTv = (TextView) findViewById(R.id.real_in_count);
        mListView = (ListView) findViewById(R.id.order_list);

        allInBtn = (Button) findViewById(R.id.all_in_btn);
        ysOkBtn = (Button) findViewById(R.id.ys_ok);
        // Replaces the button's layout text with this label.
        ysOkBtn.setText("数量校验完成");
        printBtn = (Button) findViewById(R.id.print);
        clrInput = (ImageView) findViewById(R.id.clear_input);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only when the trimmed text is non-empty, so input made only
                // of spaces keeps it hidden.
                String text = editable.toString().trim();
                if (text.length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // If the extra is absent, rkOrder stays null and initData leaves every view unfilled.
        rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
    }


    private void initData() {
        if (rkOrder != null) {
            rkOrderNoTv.setText(rkOrder.warehouseInId);//入库单号
            dueInCountTv.setText(getString(R.string.rk_order_total_in_count, rkOrder.totalQty));
            // The fractional part of factTotalQty is dropped for the header count.
            orderRealInCount = (int) rkOrder.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
            // The adapter is given the order's own list, so in-place changes and sorting appear
            // after notifyDataSetChanged.
            skuAdapter = new RkOrderDetailSkuAdapter(this, rkOrder.warehouseInProductVOList);
            mListView.setAdapter(skuAdapter);
            // An operateAuthority of 0 hides both action buttons. Otherwise the one-key button is
            // shown only when the key_onekey preference is true; if it is false, the button keeps
            // whatever visibility it already had.
            if (rkOrder.operateAuthority == 0){
                //不能操作，按钮隐藏
                ysOkBtn.setVisibility(View.GONE);
                allInBtn.setVisibility(View.GONE);
            }else {
                ysOkBtn.setVisibility(View.VISIBLE);
                if (SharePreferencesUtils.readBooleanConfig("key_onekey",false,WMTRkOrderPreInActivity.this)){
                    allInBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void handleScanResult(String result) {
        this.inputEt.setText(result);
        // Moves the cursor to the end of the scanned text.
        int index = this.inputEt.getText().length();
        this.inputEt.setSelection(index);
        this.inputEt.requestFocus();
        // An empty scan fills the field but starts no search.
        if (!TextUtils.isEmpty(result)) { //扫码后自动搜索
            querySkuListByUpc(result);
        }
    }


    /**
     * 处理SKUId
     */
    @Override
    public void handleSkuId(String skuId) {
        // Selects the order item whose skuId equals this id, or warns that it is not on the order.
        judgeNextStepDoAfterSearch(skuId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 99 is the one goSignature uses to start the signature screen.
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    String stationSignUrl = data.getStringExtra("stationSignUrl");
                    String deliverySignUrl = data.getStringExtra("deliverySignUrl");
                    Bundle bundle = data.getExtras();
                    // Without extras nothing is submitted; the bitmaps inside may still be null,
                    // and printing then runs without those signatures.
                    if (bundle != null) {
                        Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
                        Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
                        FinishRkOrderRequest request = createFinishRkOrderRequest(stationSignUrl, deliverySignUrl);
                        checkWarehouseIn(request, deliveryBitmap, stationBitmap);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (skuDialog != null) {
            skuDialog = null;
        }
        if (rkOrder != null) {
            rkOrder = null;
        }
    }

    /**
     * 检验入库单
     */
    private void checkWarehouseIn(FinishRkOrderRequest request, Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // Submits the signed order for checking. On code 0 a print prompt appears whose left
        // button closes the screen and whose right button prints with both signature images.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.checkWarehouseIn(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        printDialog = new PrintAlertDialog(WMTRkOrderPreInActivity.this, new DialogTwoBtnListener() {
                            @Override
                            public void rightBtnOnClick() {
                                printOrder(deliveryBitmap, stationBitmap);
                            }

                            @Override
                            public void leftBtnOnClick() {
                                finish();
                            }
                        });
                        printDialog.show();
                        printDialog.setAlertMsg("是否打印采购入库单差异明细？");
                        AlertToast("数据校验成功");
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }
        });
    }

    //打印入库单
    private void printOrder(Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // State 0 offers a jump to the print settings, state 2 asks the user to wait, and any
        // other value is treated as connected.
        if (CommonParameter.bluetoothConnectState == 0) {//蓝牙未连接
            CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    Intent intent = new Intent(WMTRkOrderPreInActivity.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }

                @Override
                public void leftBtnOnClick() {
                }
            });
            dialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            dialog.setLeftBtnTxt("取消");
            dialog.setRightBtnTxt("去连接");
            dialog.show();
        } else if (CommonParameter.bluetoothConnectState == 2) {//蓝牙连接中
            AlertToast("蓝牙连接中，请稍后再试");
        } else {
            autoPrintOrder(deliveryBitmap, stationBitmap);
        }
    }

    private FinishRkOrderRequest createFinishRkOrderRequest(String stationSignUrl, String deliverySignUrl) {
        FinishRkOrderRequest request = new FinishRkOrderRequest();
        request.warehouseInId = rkOrder.warehouseInId;
        // The warehouse id comes from the currently selected store's stationId.
        request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
        request.stationSignUrl = stationSignUrl;
        request.deliverySignUrl = deliverySignUrl;
        return request;
    }

    /**
     * 打印入库单
     */
    private void autoPrintOrder(Bitmap deliveryBitmap, Bitmap stationBitmap) {
        BluetoothPrintUtils.getIns().printRkOrder(rkOrder, deliveryBitmap, stationBitmap, true, new PrintStateListener() {
            @Override
            public void stateListener(int result) {
                // Only a result of 1 counts as a successful print; any other value shows a failure
                // message and keeps the dialog open.
                if (result == 1) {
                    AlertToast("打印成功");
                    if (printDialog != null && printDialog.isShowing()) {
                        printDialog.dismiss();
                    }
                    // A non-null delivery bitmap means this print followed signing, so the screen
                    // closes; a print started from the print button keeps it open.
                    if (deliveryBitmap != null) { //签字后直接返回上一级
                        finish();
                    }
                } else {
                    AlertToast("打印失败,请稍后再试");
                }
            }
        });
    }


    //---------------------处理扫码或者输入完成后逻辑-----------------------
    //判断搜索完成后的逻辑
    private void judgeNextStepDoAfterSearch(String searchContent) {
        try {
            if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
                List<RkOrderInSku> dataList = rkOrder.warehouseInProductVOList;
                boolean hasSku = false;
                for (int i = 0; i < dataList.size(); i++) {
                    // orderInSku is set only on a match, so when nothing matches it keeps the
                    // item chosen before.
                    RkOrderInSku sku = dataList.get(i);
                    // The comparison is an exact, case-sensitive string match on skuId, and the
                    // first match wins.
                    if (sku != null && searchContent.equals(sku.skuId)) {
                        orderInSku = sku;
                        hasSku = true;
                        judgeNextStepBySkuIsIn();//根据商品是否已录入入库数决定弹出哪个弹窗
                        break;
                    }
                }
                // On no match the reused quantity dialog is closed, so it cannot submit a count
                // for a different item.
                if (!hasSku) {
                    AlertToast("此商品" + searchContent + "不在该入库单");
                    if (skuDialog != null && skuDialog.isShowing()) {
                        skuDialog.dismiss();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据真实的入库数量判断是直接出现录入数量弹窗，还是提示再次入库
    private void judgeNextStepBySkuIsIn() {
        if (rkOrder != null && orderInSku != null) {
            // Timing starts here, so the reported operateTime covers dialog display and input for
            // this item.
            startTime = System.currentTimeMillis();
            //判断真实的入库数 是否大于0，大于0：提示再次入库；否则显示录入数量弹窗
            if (orderInSku.factInQty > 0) {
                showAlertAgainInSkuDialog((int)orderInSku.factInQty,orderInSku.skuType);
            } else {
                showInputSkuCountDialog();
            }
        }
    }

    //录入商品真实的入库数量弹窗
    private void showInputSkuCountDialog() {
        try {
            //需要录入生产日期时弹出录入生产日期弹窗
            int isNeedProduceDate = orderInSku.isNeedProduceDate;
            // An isNeedProduceDate of 1 uses the batch dialog, which returns a batch list; any
            // other value uses the plain count dialog.
            if (isNeedProduceDate == 1) {
                //弹出录入生产日期弹窗
                StorageDialog dialog = new StorageDialog(this, orderInSku, new MyListener() {
                    @Override
                    public void onHandle(Object result) {
                        //调用接口
                        SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                        request.quickOperation = 0;//不是一键收货
                        request.orderId = rkOrder.warehouseInId;
                        request.type = 3;
                        request.id = String.valueOf(orderInSku.id);
                        request.skuId = orderInSku.skuId;
                        request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                        request.skuBatchVOList = (List) result;
                        // For skuType 1, each batch quantity is converted with Arith.mul1000 and
                        // summed. For other types the batch strings are summed as integers, e.g.
                        // "2" and "3" give 5.
                        if (orderInSku.skuType == 1) {
                            for (int i = 0, size = request.skuBatchVOList.size(); i < size; i++) {
                                request.operateQty += Arith.mul1000(request.skuBatchVOList.get(i).batchQty);
                            }
                        } else {
                            try {
                                for (int i = 0, size = request.skuBatchVOList.size(); i < size; i++) {
                                    // Integer.parseInt accepts only whole numbers, so a batch quantity
                                    // such as "1.5" is caught below and nothing is sent.
                                    request.operateQty += Integer.parseInt(request.skuBatchVOList.get(i).batchQty);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Stored before the request so the success path can apply the same total
                        // locally.
                        currentOperationCount = request.operateQty;
                        saveSkuOperateQuantity(request);
                    }
                });
                dialog.show();
            } else {
                // The count dialog is built once and reused; later selections only swap its item.
                // Its listener reads the orderInSku field when submitting, so it always uses the
                // current item.
                if (skuDialog == null) {
                    skuDialog = new SkuInCountDialog(this, orderInSku, false, new HandleStringListener() {
                        @Override
                        public void handleString(String countStr) {
                            int count = 0;
                            try {
                                // Input that is not a whole number is not sent.
                                count = Integer.parseInt(countStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Must be set before the save call because the success callback reads
                            // this field, not the request.
                            currentOperationCount = count;
                            //调用接口
                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            request.quickOperation = 0;//不是一键收货
                            request.orderId = rkOrder.warehouseInId;
                            request.type = 3;
                            request.id = String.valueOf(orderInSku.id);
                            request.skuId = orderInSku.skuId;
                            request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            request.operateQty = count;
                            saveSkuOperateQuantity(request);
                        }
                    });
                } else {
                    skuDialog.setSkuInfo(orderInSku);
                }
                skuDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示再次入库弹窗
    private void showAlertAgainInSkuDialog(int factInQty,int skuType) {
        // The right button only dismisses the prompt; the left one reopens quantity entry for the
        // same item.
        AlertAgainInSkuDialog dialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {

            }

            @Override
            public void leftBtnOnClick() {
                showInputSkuCountDialog();
            }
        });
        dialog.setSkuCount(false, factInQty,skuType);
        // The dialog is newly created each time, so this check normally passes and it is shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 根据接口调用成功处理orderInSku信息，orderRealInCount数值
     */
    private void successAction(int realInCount) {
        // Called only after the server accepted a per-item save, with the quantity just submitted.
        productVOOperate(realInCount);
    }

    //录入入库数后更新商品状态并记录操作；recordMode为2时更新已有记录，否则新增记录
    private void SkuInDo(RkOrderInSku sku, int realInCount, OperationRecords records, int recordMode) {
        // Stores the quantity on both the item and its operation record. The item becomes 5 when
        // it equals dueInQty, 3 when it is above zero and 1 otherwise, and the record's skuState
        // is 1 only on an exact match.
        records.realInCount = realInCount;
        sku.realInQty = realInCount;
        if (sku.realInQty == sku.dueInQty) {//收货完成
            records.skuState = 1;
            sku.state = 5;
        } else {
            records.skuState = 0;
            if (sku.realInQty > 0) {//部分收货
                sku.state = 3;
            } else {//未收货
                sku.state = 1;
            }
        }
        sortSkuList();//排序
        skuAdapter.notifyDataSetChanged();
        // A recordMode of 2 updates an existing database row; any other mode fills the item and
        // order ids and inserts a new row.
        if (recordMode == 2) {
            DBHelper.getInstance().updateOperationRecords(records);
        } else {
            records.skuId = sku.skuId;
            records.orderId = rkOrder.warehouseInId;
            DBHelper.getInstance().insertOperationRecords(records);
        }
        // The header total here comes from the stored operation records for this order, not from
        // rkOrder.factTotalQty.
        orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
        setRkOrderRealInSkuCount(orderRealInCount);
        if (orderRealInCount == rkOrder.totalQty) {
            showOrderConfirmInOkDialog();
        }
    }


    //对订单商品数组中的dueInVo的真实的入库数赋值
    private void productVOOperate(int realInCount) {
        if (rkOrder != null) {
            // resetQty must run before the state checks because it overwrites factInQty and
            // adjusts the order total.
            resetQty(realInCount, orderInSku);
        }
        //显示真实的入库数量
        orderInSku.alreadyStatus = 1;
        // Compares the new quantity with dueInQty, e.g. 4 of 4 gives 5, 2 of 4 gives 3 and 0 gives
        // 1.
        if (realInCount == orderInSku.dueInQty) {//收货完成
            orderInSku.state = 5;
        } else if (realInCount > 0) {//部分收货
            orderInSku.state = 3;
        } else {//未收货
            orderInSku.state = 1;
        }
        sortSkuList();//排序
        skuAdapter.notifyDataSetChanged();

        // The header shows the order total after resetQty, and reaching totalQty opens the
        // completion confirmation.
        int realCount = (int) rkOrder.factTotalQty;
        setRkOrderRealInSkuCount(realCount);
        if (realCount == rkOrder.totalQty) {
            showOrderConfirmInOkDialog();
        }
    }

    private void resetQty(int realInCount, RkOrderInSku inSkuVO) {
        // Swaps the item's old quantity out of the order total and puts the new one in.
        long oldInCount = inSkuVO.factInQty;
        // For skuType 1, each item with a non-zero quantity adds exactly 1 to the total: old 0 and
        // new 2500 gives +1, old 2500 and new 0 gives -1, and old 2500 and new 3000 leaves the
        // total unchanged.
        if (inSkuVO.skuType == 1) {
            if (realInCount == 0) {
                if (oldInCount > 0) rkOrder.factTotalQty -= 1;
                inSkuVO.factInQty = realInCount;
            } else {
                if (oldInCount > 0) rkOrder.factTotalQty -= 1;
                inSkuVO.factInQty = realInCount;
                rkOrder.factTotalQty += 1;
            }
        } else {
            // For other types the real difference is applied, e.g. total 10, old 3, new 5 gives 10
            // - 3 + 5 = 12.
            rkOrder.factTotalQty -= Integer.valueOf((int) oldInCount);
            inSkuVO.factInQty = realInCount;
            rkOrder.factTotalQty += Integer.valueOf((int) inSkuVO.factInQty);
        }
    }

    //排序:未到货-部分送达-全部送达
    private void sortSkuList() {
        // Sorts the shared list in place, so adapter positions and later tap indexes follow the
        // new order.
        Collections.sort(rkOrder.warehouseInProductVOList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku skuVO, RkOrderInSku skuVO1) {
                if (skuVO == null || skuVO1 == null) {
                    // Null entries sort to the end, and two nulls compare as equal.
                    return skuVO == skuVO1 ? 0 : (skuVO == null ? 1 : -1);
                }
                // States sort ascending, 1 then 3 then 5, so unreceived items come first;
                // Collections.sort is stable, so items with the same state keep their relative
                // order.
                return Integer.valueOf(skuVO.state).compareTo(skuVO1.state);
            }
        });
    }


    /**
     * 显示入库单已完成弹窗
     */
    private void showOrderConfirmInOkDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, "入库商品数量核对完成", new DialogOkBtnListener() {
            @Override
            public void okBtnOnClick() {
                // Confirming opens the signature screen; dismissing leaves the order in its
                // current counted state.
                goSignature();
            }
        });
        dialog.show();
    }

    /**
     * 页面跳转
     */
    private void goSignature() {
        Intent intent = new Intent(WMTRkOrderPreInActivity.this, SignatureActvity.class);
        // The result comes back through onActivityResult under code 99.
        startActivityForResult(intent, 99);
    }


    /**
     * 根据入库单Id获取入库单及商品详情
     */
    private void getRkOrderDetailByRkOrderId(String rkOrderId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderDetailInfo(rkOrderId),
                RkOrderDetailResult.class, new HttpRequestCallBack<RkOrderDetailResult>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(RkOrderDetailResult result) {
                        // The refresh indicator is stopped in both the success and failure paths.
                        ptrFrameLayout.refreshComplete();
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    //处理拿到数据后逻辑
                                    rkOrder = result.result;

                                    // The selected store's type is updated from the order's
                                    // warehouseType and saved as JSON under key_store_info.
                                    StoreInfo info = CommonUtils.getSelectedStoreInfo();
                                    info.type = result.result.warehouseType;
                                    SharePreferencesUtils.writeStrConfig("key_store_info", GsonUtil.objectToJson(info), BaseApplication.getInstance());
                                    initData();
                                }
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * 查询商品
     */
    private void searchDo() {
        // Searches on the trimmed text; an empty field only shows a hint.
        String sortskuId = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(sortskuId)) {
            querySkuListByUpc(sortskuId);
        } else {
            AlertToast("请先输入商品编号/UPC码");
        }
    }

    private void setRkOrderRealInSkuCount(int count) {
        realInCountTv.setText(getString(R.string.rk_order_real_in_count, count));
    }


    /**
     * 保存商品操作量
     */
    private void saveSkuOperateQuantity(final SaveStorageSkuOperateRequest request) {
        // Shows a progress dialog for the request. On code 0 the local state changes; on any other
        // code only the server message is shown and no totals change.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        // The request's quickOperation value decides whether the whole order or
                        // only the current item is updated locally.
                        if (request.quickOperation == 1) {
                            allInDo();
                        } else {
                            successAction(currentOperationCount);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }
        });
    }

    //一键收货操作
    private void allInDo() {
        if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
            // The order total is rebuilt from zero: each item is set to its dueInQty and summed,
            // e.g. items due 4 and 6 give a total of 10.
            rkOrder.factTotalQty = 0;
            for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
                RkOrderInSku rkOrderInSkuVOS = rkOrder.warehouseInProductVOList.get(i);
                rkOrderInSkuVOS.factInQty = rkOrderInSkuVOS.dueInQty;
                rkOrder.factTotalQty += rkOrderInSkuVOS.factInQty;
                rkOrderInSkuVOS.state = 5;
                rkOrderInSkuVOS.alreadyStatus = 1;
            }
            if (skuAdapter != null) {
                skuAdapter.notifyDataSetChanged();
            }
            // The header is updated, but the completion confirmation is not opened here.
            orderRealInCount = (int) rkOrder.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
        }
    }

    /**
     * 保存操作耗时
     */
    private void saveSkuOperateTime(String operateId, int operateType, String skuId, long operateTime) {
        // Reports an operation's duration; every callback is empty, so the outcome is ignored.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateTime(operateId, operateType, skuId, operateTime),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {

                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {

                    }
                });
    }


}
