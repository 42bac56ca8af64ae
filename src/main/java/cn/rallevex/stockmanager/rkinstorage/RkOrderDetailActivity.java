/*
 * Drives the receiving of one inbound order: it lists the order's lines, lets the operator scan or
 * type a product code, saves a received quantity for the matching line on the server, and finally
 * completes the order, with optional Bluetooth printing. The order arrives as an intent extra. A
 * fresh server copy replaces it on each pull-to-refresh, and a refresh also runs after every
 * successful save. The chosen line is kept in orderInSku and the quantity last sent in
 * currentOperationCount, so the save callback can update that line locally before the reload.
 * Orders with a jdBoxCode complete at once without signatures and offer no printing; the others
 * first collect signatures in a separate screen, then offer to print.
 */
package cn.rallevex.stockmanager.rkinstorage;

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

import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.R;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.listener.PrintStateListener;
import cn.rallevex.stockmanager.listener.RkOrderOkListener;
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
import cn.rallevex.stockmanager.widget.FinishRkOrderAlertDialog;
import cn.rallevex.stockmanager.widget.PrintAlertDialog;
import cn.rallevex.stockmanager.widget.RkOrderOkDialog;
import cn.rallevex.stockmanager.widget.SkuInCountDialog;
import cn.rallevex.stockmanager.widget.StorageDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RkOrderDetailActivity extends StockBaseScanActivity {
    /**
     * The order being received. Its warehouseInProductVOList backs the list adapter, and its
     * factTotalQty is adjusted locally after each save until a refresh replaces the whole object.
     */
    RkOrder rkOrder;
    EditText inputEt;
    ImageView clrInput;
    TextView searchTv;
    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;
    ListView mListView;
    Button allInBtn, ysOkBtn, printBtn;
    PtrClassicFrameLayout ptrFrameLayout;
    RkOrderDetailSkuAdapter skuAdapter;
    PrintAlertDialog printDialog;
    SkuInCountDialog skuDialog;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Set when a line is chosen for entry. Each save request's operateTime is the whole seconds
     * since then, so 4,500 ms elapsed gives 4.
     */
    private long startTime;
    /**
     * Received total shown on screen, copied from factTotalQty in initData and allInDo. The
     * confirm button compares it with totalQty to decide whether to warn before finishing.
     */
    private int orderRealInCount = 0;
    /**
     * The line currently being entered, set by a search match or a list tap. The entry dialogs,
     * the result of request 11 and productVOOperate all act on it.
     */
    RkOrderInSku orderInSku = null;
    private boolean isAllIn = false;
    /**
     * Quantity of the last save request as text. It is written just before the request is sent and
     * parsed back by successAction when the server accepts it.
     */
    private String currentOperationCount = "";
    /**
     * True when the order carries a jdBoxCode. Such orders show the box code, hide the print
     * button, search with the extra argument and finish without signatures.
     */
    private boolean isJdLightOrder = false;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_rkinstorage_detail_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The key must match the sender's extra name exactly as spelled. A missing extra leaves
        // rkOrder null, and init then returns at once.
        rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
    }

    @Override
    public void init() {
        if (rkOrder == null) return;
        // An empty or null jdBoxCode marks a regular order; any other value marks the light order
        // type.
        if (TextUtils.isEmpty(rkOrder.jdBoxCode)) {
            isJdLightOrder = false;
        } else {
            isJdLightOrder = true;
        }

        assginViews();
        initData();
        // Only pull-to-refresh is used, since load-more is off. A pull is allowed only when the
        // list can be pulled down, and it reloads the order by warehouseInId.
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getRkOrderDetailByRkOrderId(String.valueOf(rkOrder.warehouseInId));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the cached count dialog and the order on teardown.
        super.onDestroy();
        if (skuDialog != null) {
            skuDialog = null;
        }
        if (rkOrder != null) {
            rkOrder = null;
        }
    }

    /**
     * Binds the widgets and ties the clear icon to the text. The icon shows only while the trimmed
     * input is non-empty, and tapping it empties the field, which hides the icon again through the
     * watcher.
     */
    private void assginViews() {
        inputEt = (EditText) findViewById(R.id.input_et);
        inputEt.setHint(this.getString(cn.rallevex.scaffold.R.string.scan_sku_hint));
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = (TextView) findViewById(R.id.search_tv);
        rkOrderNoTv = (TextView) findViewById(R.id.rk_order_no);
        dueInCountTv = (TextView) findViewById(R.id.due_in_count);
        realInCountTv = (TextView) findViewById(R.id.real_in_count);
        mListView = (ListView) findViewById(R.id.mListView);
        allInBtn = (Button) findViewById(R.id.all_in_btn);
        ysOkBtn = (Button) findViewById(R.id.ys_ok_btn);
        printBtn = (Button) findViewById(R.id.print_btn);
        clrInput = (ImageView) findViewById(R.id.clr_input);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEt.setText("");
            }
        });
    }

    /**
     * Shared by the search button, the Enter key and the IME Done action. The trimmed input is
     * searched, and an empty field only shows a prompt toast.
     */
    private void searchDo() {
        String skuCode = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(skuCode)) {
            querySkuInfo(skuCode);
        } else {
            AlertToast("请先输入商品编号/UPC码");
        }
    }


    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }


    /**************************************************************
     ****************************业务****************************
     **************************************************************/

    private void initData() {
        // Rebuilds the screen from rkOrder; it runs once in init and again after every successful
        // refresh. Regular orders show warehouseInId with a print button, and light orders show
        // the box code without one.
        if (!isJdLightOrder) {
            rkOrderNoTv.setText(rkOrder.warehouseInId);
            printBtn.setVisibility(View.VISIBLE);
        } else {
            rkOrderNoTv.setText(rkOrder.jdBoxCode);
            printBtn.setVisibility(View.GONE);
        }
        dueInCountTv.setText(getString(R.string.sku_total_count, rkOrder.totalQty));
        // The received total is narrowed to int for display and for later comparison with
        // totalQty.
        orderRealInCount = (int) rkOrder.factTotalQty;
        setRkOrderRealInSkuCount(orderRealInCount);
        // With no lines the method stops here, so the one-key button and the adapter keep their
        // previous state.
        if (rkOrder.warehouseInProductVOList == null || rkOrder.warehouseInProductVOList.size() <= 0) {
            return;
        }
        // Despite its name, this flag stays true only when no line has isNeedProduceDate == 1. A
        // single such line disables one-key receiving.
        boolean isAllNeedProdeucDate = true;
        int size = rkOrder.warehouseInProductVOList.size();
        for (int i = 0; i < size; i++) {
            RkOrderInSku sku = rkOrder.warehouseInProductVOList.get(i);
            if (sku != null) {
                if (sku.isNeedProduceDate == 1) {
                    isAllNeedProdeucDate = false;
                    break;
                }
            }
        }
        // The one-key button shows only when no line needs a production date and the "key_onekey"
        // preference is on; that preference defaults to off.
        if (isAllNeedProdeucDate) {
            if (SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
                allInBtn.setVisibility(View.VISIBLE);
            } else {
                allInBtn.setVisibility(View.GONE);
            }
        } else {
            allInBtn.setVisibility(View.GONE);
        }
        // A new adapter is created on each call, so a refresh rebinds the list to the new order's
        // lines.
        skuAdapter = new RkOrderDetailSkuAdapter(this, rkOrder.warehouseInProductVOList);
        mListView.setAdapter(skuAdapter);
    }

    private void setRkOrderRealInSkuCount(int realInSkuCount) {
        realInCountTv.setText(getString(R.string.sku_real_count, realInSkuCount));
    }

    @Override
    public void handleScanResult(String result) {
        inputEt.setText(result);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();
        if (!TextUtils.isEmpty(result)) {
            querySkuInfo(result);
        }
    }

    private void querySkuInfo(String skuCode) {
        // Light orders use the overload with an extra argument of 6; both calls are inherited from
        // the base scan activity.
        if (isJdLightOrder) {
            querySkuListByUpc(skuCode, 6);
        } else {
            querySkuListByUpc(skuCode);
        }
    }

    /**
     * 判断入库单中，有没有输入商品
     *
     * @param skuId
     */
    private void judgeNextStepDoAfterSearch(String skuId) {
        // Matches by exact skuId against the order's lines, and the first match becomes orderInSku
        // and opens entry. With no match a toast is shown and an open count dialog is dismissed.
        // Any exception here is printed and swallowed.
        try {
            if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {// 判断入库单是否为空
                boolean isNeedToHandleskuId = false;
                List<RkOrderInSku> skuList = rkOrder.warehouseInProductVOList;
                for (int i = 0; i < skuList.size(); i++) {
                    RkOrderInSku sku = skuList.get(i);
                    if (sku != null) {
                        if (skuId.equals(sku.skuId)) {//筛选商品 判断商品id
                            orderInSku = sku;
                            judgeNextStepBySkuIsIn();
                            isNeedToHandleskuId = true;
                            break;
                        }
                    }
                }
                if (!isNeedToHandleskuId) {
                    AlertToast("此商品不在该入库单");
                    if (skuDialog != null) {
                        if (skuDialog.isShowing()) {
                            skuDialog.dismiss();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        judgeNextStepDoAfterSearch(skuId);
    }


    /**
     * Shown when the line already has a received quantity. The left button goes on to re-enter the
     * count, and the right button just closes.
     */
    private void showAlertAgainInSkuDialog(int factInCount, int skuType) {
        AlertAgainInSkuDialog dialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                showInputSkuCountDialog();
            }

            @Override
            public void rightBtnOnClick() {
            }
        });
        dialog.setSkuCount(false,factInCount,skuType);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * @param count 本次入库数量
     */
    private void productVOOperate(int count) {
        // Applies a quantity the server accepted to orderInSku. The quantity replaces the line's
        // previous one rather than adding to it. The state becomes 5 when the count equals
        // dueInQty, otherwise 3 when dueInQty is positive, otherwise 1. For example, with dueInQty
        // 10, a count of 10 gives 5 and a count of 6 gives 3.
        if (rkOrder != null) {
            resetQty(count, orderInSku);
        }
        orderInSku.alreadyStatus = 1;
        if (count == orderInSku.dueInQty) {
            orderInSku.state = 5;
        } else if (orderInSku.dueInQty > 0) {
            orderInSku.state = 3;
        } else {
            orderInSku.state = 1;
        }
        // The list is resorted by state before the adapter is notified.
        sortSkuList();
        skuAdapter.notifyDataSetChanged();
        int rkOrderRealInCount = (int) rkOrder.factTotalQty;
        setRkOrderRealInSkuCount(rkOrderRealInCount);
        // Reaching exactly totalQty offers the completion dialog, whose confirm goes through
        // finishOrderByOrderType.
        if (rkOrderRealInCount == rkOrder.totalQty) {
            showOrderInOkDialog();
        }
    }

    private void sortSkuList() {
        // Sorts ascending by state, so states 5, 1, 3 become 1, 3, 5, and null entries sort after
        // all non-null ones. Collections.sort is stable, so lines with equal states keep their
        // relative order.
        Collections.sort(rkOrder.warehouseInProductVOList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku o1, RkOrderInSku o2) {
                if (o1 == null || o2 == null) {
                    return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                }
                return Integer.valueOf(o1.state).compareTo(o2.state);
            }
        });
    }

    private void resetQty(int newQty, RkOrderInSku sku) {
        // Keeps factTotalQty in step by removing the line's old quantity before adding the new
        // one. Example: total 10, the line had 3, new quantity 5 gives 10 - 3 = 7, then 7 + 5 =
        // 12.
        rkOrder.factTotalQty -= Integer.valueOf((int) sku.factInQty);
        sku.factInQty = newQty;
        rkOrder.factTotalQty += Integer.valueOf((int) sku.factInQty);
    }

    /**
     * The signature URLs are empty strings for light orders and the values returned by the
     * signature screen otherwise.
     */
    private FinishRkOrderRequest createFinishRkOrderRequest(String stationSign, String deliverySign) {
        FinishRkOrderRequest request = new FinishRkOrderRequest();
        request.warehouseInId = rkOrder.warehouseInId;
        request.stationSignUrl = stationSign;
        request.deliverySignUrl = deliverySign;
        return request;
    }

    private void judgeNextStepBySkuIsIn() {
        if (rkOrder != null && orderInSku != null) {
            // Starts the timer for operateTime. A line already received asks for confirmation
            // before re-entry; a line still at zero opens entry directly.
            startTime = System.currentTimeMillis();
            if (orderInSku.factInQty > 0) {
                showAlertAgainInSkuDialog((int) orderInSku.factInQty, orderInSku.skuType);
            } else {
                showInputSkuCountDialog();
            }
        }
    }

    /**
     * 根据是否需要生产日期及入库单类型，打开对应的入库数量录入界面
     */
    private void showInputSkuCountDialog() {
        try {
            // There are four routes. With warehouseInType 1, StorageForJDActivtiy opens as request
            // 11, handled in onActivityResult, and is told whether a production date is needed.
            // Other types use an in-place dialog: the batch StorageDialog when a date is needed,
            // else the reused SkuInCountDialog.
            if (orderInSku.isNeedProduceDate == 1) {
                if (rkOrder.warehouseInType == 1) {
                    Intent intent = new Intent(this, StorageForJDActivtiy.class);
                    intent.putExtra("orderInSku", orderInSku);
                    intent.putParcelableArrayListExtra("exceptionTypeList", (ArrayList) rkOrder.exceptionTypeList);
                    intent.putExtra("isNeedProduceDate", true);
                    startActivityForResult(intent, 11);
                } else {
                    // The listener receives the entered batch list, and operateQty is the sum of
                    // its batch quantities.
                    new StorageDialog(this, orderInSku, new MyListener() {
                        @Override
                        public void onHandle(Object obj) {
                            // quickOperation 0 with type 3 marks a single-line save; id and skuId
                            // identify the line, and orderId identifies the order.
                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            request.quickOperation = 0;
                            request.orderId = rkOrder.warehouseInId;
                            request.type = 3;
                            request.id = String.valueOf(orderInSku.id);
                            request.skuId = orderInSku.skuId;
                            request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            request.skuBatchVOList = (List) obj;
                            // For skuType 1 each batch quantity goes through Arith.mul1000; for
                            // other types it is parsed as an integer. A non-integer string is
                            // caught here and nothing is sent.
                            if (orderInSku.skuType == 1) {
                                for (int i = 0, size = request.skuBatchVOList.size(); i < size; i++) {
                                    request.operateQty += Arith.mul1000(request.skuBatchVOList.get(i).batchQty);
                                }
                            } else {
                                try {
                                    for (int i = 0, size = request.skuBatchVOList.size(); i < size; i++) {
                                        request.operateQty += Integer.parseInt(request.skuBatchVOList.get(i).batchQty);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // Stored before sending so the success callback can apply the same
                            // quantity to the line.
                            currentOperationCount = "" + request.operateQty;
                            saveSkuOperateQuantity(request);
                        }
                    }).show();
                }
            } else {
                if (rkOrder.warehouseInType == 1) {
                    Intent intent = new Intent(this, StorageForJDActivtiy.class);
                    intent.putExtra("orderInSku", orderInSku);
                    intent.putParcelableArrayListExtra("exceptionTypeList", (ArrayList) rkOrder.exceptionTypeList);
                    intent.putExtra("isNeedProduceDate", false);
                    startActivityForResult(intent, 11);
                } else {
                    // The count dialog is built once and then reused, and later lines only swap
                    // its sku through setSkuInfo. Its listener reads the orderInSku field when it
                    // fires, so it saves against the line chosen at that moment.
                    if (skuDialog == null) {
                        skuDialog = new SkuInCountDialog(this, orderInSku, false, new HandleStringListener() {
                            @Override
                            public void handleString(String str) {
                                SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                                request.quickOperation = 0;
                                request.orderId = rkOrder.warehouseInId;
                                request.type = 3;
                                request.id = String.valueOf(orderInSku.id);
                                request.skuId = orderInSku.skuId;
                                request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                                if (orderInSku.skuType == 1) {
                                    request.operateQty = Arith.mul1000(str);
                                } else {
                                    // If parsing fails, no request is sent.
                                    try {
                                        request.operateQty = Integer.parseInt(str);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                currentOperationCount = "" + request.operateQty;
                                saveSkuOperateQuantity(request);
                            }
                        });
                    } else {
                        skuDialog.setSkuInfo(orderInSku);
                    }
                    skuDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOrderInOkDialog() {
        // Offered when the received total reaches the expected total; confirming completes the
        // order the same way as the confirm button.
        new RkOrderOkDialog(this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                finishOrderByOrderType();
            }
        }).show();

    }

    @Override
    public void setListenerForWidget() {
        // Tapping a row picks that line by position, guarded against a position beyond the list
        // size, and enters its quantity as a search match would.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (rkOrder != null) {
                        if (rkOrder.warehouseInProductVOList != null && position < rkOrder.warehouseInProductVOList.size()) {
                            orderInSku = rkOrder.warehouseInProductVOList.get(position);
                            if (orderInSku != null) {
                                judgeNextStepBySkuIsIn();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //搜索按钮，点击事件
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });

        //软键盘回车事件监听器
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter searches, so one press triggers one search;
                // returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        //软键盘完成事件监听器
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        ysOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rkOrder != null) {
                    // If the received total differs from the expected one, a warning dialog must
                    // be confirmed with its left button before finishing. A matching total
                    // finishes directly.
                    if (rkOrder.totalQty != orderRealInCount) {
                        DialogTwoBtnListener listener = new DialogTwoBtnListener() {
                            @Override
                            public void leftBtnOnClick() {
                                finishOrderByOrderType();
                            }

                            @Override
                            public void rightBtnOnClick() {
                            }
                        };
                        new FinishRkOrderAlertDialog(RkOrderDetailActivity.this, listener).show();
                    } else {
                        finishOrderByOrderType();
                    }
                }
            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A print from this button passes no signature images, so a successful print
                // leaves the screen open.
                printDialog = new PrintAlertDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
                    @Override
                    public void leftBtnOnClick() {
                    }

                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        printOrder(null, null);
                    }
                });
                printDialog.show();
                printDialog.setAlertMsg("是否打印采购入库单差异明细？");
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key receiving sends only the order id with quickOperation 1. On success,
                // allInDo marks every line as fully received locally.
                new ConfirmDialog(RkOrderDetailActivity.this, "是否确认一键收货？", new DialogOkBtnListener() {
                    @Override
                    public void okBtnOnClick() {
                        isAllIn = true;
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

    private void allInDo() {
        // Mirrors a one-key save locally. Each line's received quantity is set to its due
        // quantity, its state to 5 and its alreadyStatus to 1, and factTotalQty is rebuilt from
        // zero as their sum. For example, dues of 4 and 6 give a total of 10.
        if (rkOrder != null && rkOrder.warehouseInProductVOList != null) {
            rkOrder.factTotalQty = 0;
            for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
                RkOrderInSku sku = rkOrder.warehouseInProductVOList.get(i);
                sku.factInQty = sku.dueInQty;
                rkOrder.factTotalQty += sku.factInQty;
                sku.state = 5;
                sku.alreadyStatus = 1;
            }
            if (skuAdapter != null) {
                skuAdapter.notifyDataSetChanged();
            }
            orderRealInCount = (int) rkOrder.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
        }
    }

    private void finishOrderByOrderType() {
        // Regular orders need signatures first (request 99, continued in onActivityResult). Light
        // orders complete immediately with empty signature URLs and close on success.
        if (rkOrder == null) return;
        if (!isJdLightOrder) {
            goSignature();
        } else {
            FinishRkOrderRequest request = createFinishRkOrderRequest("", "");
            finishRkOrder(request, null, null, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                // Result of the signature screen: both URLs and both signature bitmaps go into the
                // finish request. Without an extras bundle nothing is sent.
                String stationSign = data.getStringExtra("stationSignUrl");
                String deliverySign = data.getStringExtra("deliverySignUrl");
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
                    Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
                    FinishRkOrderRequest request = createFinishRkOrderRequest(stationSign, deliverySign);
                    finishRkOrder(request, deliveryBitmap, stationBitmap, false);
                }
            } else if (requestCode == 11) {
                // Result of StorageForJDActivtiy. Its prepared request is completed with the order
                // identifiers and timing, then saved like a dialog entry.
                SaveStorageSkuOperateRequest request = data.getParcelableExtra("request");
                request.quickOperation = 0;
                request.orderId = rkOrder.warehouseInId;
                request.type = 3;
                // id and skuId are filled only while a line is selected.
                if (orderInSku != null) {
                    request.id = String.valueOf(orderInSku.id);
                    request.skuId = orderInSku.skuId;
                }
                request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                currentOperationCount = "" + request.operateQty;
                saveSkuOperateQuantity(request);
            }
        }
    }

    /**
     * 跳转签名界面
     */
    private void goSignature() {
        Intent intent = new Intent(this, SignatureActvity.class);
        startActivityForResult(intent, 99);
    }

    /**
     * 完成入库单
     *
     * @param request
     */
    private void finishRkOrder(final FinishRkOrderRequest request, final Bitmap deliveryBitmap, final Bitmap stationBitmap, final boolean isJdOrder) {
        // A progress dialog spans the call. Code 0 means success, any other code shows result.msg,
        // and a null result only hides the progress.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishRkOrder(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        AlertToast("入库成功");
                        // Light orders close right away. Regular orders are asked whether to
                        // print: the left button closes the screen, and the right button prints
                        // with the signature images.
                        if (isJdOrder) {
                            finish();
                        } else {
                            printDialog = new PrintAlertDialog(RkOrderDetailActivity.this, new DialogTwoBtnListener() {
                                @Override
                                public void leftBtnOnClick() {
                                    finish();
                                }

                                @Override
                                public void rightBtnOnClick() {
                                    printOrder(deliveryBitmap, stationBitmap);
                                }
                            });
                            printDialog.show();
                            printDialog.setAlertMsg("是否打印采购入库单差异明细？");
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * 获取入库单详情
     */
    private void getRkOrderDetailByRkOrderId(String orderId) {
        // Reload used by pull-to-refresh and autoRefresh. The refresh spinner is stopped on both
        // success and failure.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderDetailInfo(orderId), RkOrderDetailResult.class,
                new HttpRequestCallBack<RkOrderDetailResult>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(RkOrderDetailResult result) {
                        ptrFrameLayout.refreshComplete();
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    // The fresh order replaces rkOrder and the screen is rebuilt
                                    // from it. The selected store's type is also updated from
                                    // warehouseType and saved as JSON under "key_store_info".
                                    rkOrder = result.result;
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
                    public void onFailure(Throwable error, int errorNo,
                                          String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * 保存商品入库操作数量
     */
    private void saveSkuOperateQuantity(final SaveStorageSkuOperateRequest request) {
        // Common save for single-line and one-key requests. On code 0 the local state is updated
        // first, then a refresh reloads the order from the server.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (request.quickOperation == 1) {
                            allInDo();
                        } else {
                            successAction(currentOperationCount + "");
                        }
                        autoRefresh();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * The stored count is the quantity sent (already in the server's unit) and is applied as is.
     */
    private void successAction(String count) {
        int operationCount = Integer.parseInt(count);
        productVOOperate(operationCount);
    }

    private void autoRefresh() {
        // Starts the refresh view's refresh, whose handler reloads the order.
        ptrFrameLayout.autoRefresh();
    }

    private void printOrder(Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // bluetoothConnectState 0 offers to open the print settings, and 2 asks the user to retry
        // later; any other value goes on to print.
        if (CommonParameter.bluetoothConnectState == 0) {
            CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                }

                @Override
                public void rightBtnOnClick() {
                    Intent intent = new Intent(RkOrderDetailActivity.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }
            });

            dialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            dialog.setLeftBtnTxt("取消");
            dialog.setRightBtnTxt("去连接");
            dialog.show();
            return;
        } else if (CommonParameter.bluetoothConnectState == 2) {
            AlertToast("蓝牙连接中，请稍后再试");
            return;
        }
        autoPrintOrder(deliveryBitmap, stationBitmap);
    }

    private void autoPrintOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // The reprint flag is fixed to true for every print from this screen.
        boolean isReprint = true;
        // 配送 驿站 签名图片
        BluetoothPrintUtils.getIns().printRkOrder(rkOrder, deliveryBitmap, stationBitmap, isReprint, new PrintStateListener() {

            @Override
            public void stateListener(int state) {
                // State 1 means success. The print dialog is closed, and the screen closes only
                // when a delivery signature image was passed in, which happens on the path after
                // finishing.
                if (state == 1) {
                    AlertToast("打印成功");
                    if (printDialog != null) {
                        if (printDialog.isShowing()) {
                            printDialog.dismiss();
                        }
                    }
                    if (deliveryBitmap != null) {
                        finish();
                    }

                } else {
                    AlertToast("打印失败,请稍后再试");
                }
            }
        });
    }
}
