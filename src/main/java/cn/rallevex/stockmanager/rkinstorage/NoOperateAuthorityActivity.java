/*
 * Shows the products of one warehouse-in order and records the received quantity of each one.
 * Per-product operation records are kept in the local database until the order is sent for
 * checking. The order comes from the intent. A scanned or typed code, or a list tap when the order
 * type is 3, puts a product into orderInSku. judgeNextStepBySkuIsIn then shows either a re-check
 * prompt or the quantity dialog. An entered quantity goes through SkuInDo, which sets the product
 * state, re-sorts the list, writes the record and refreshes the received count. One-click
 * receiving fills every product at its due quantity. The confirm button sends all quantities to
 * the server and, on success, deletes the local records.
 */
package cn.rallevex.stockmanager.rkinstorage;

import android.content.Intent;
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
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.rkinstorage.adapter.RkOrderDetailSkuNoOperationAdapter;
import cn.rallevex.stockmanager.rkinstorage.entity.FinishRkOrderRequest;
import cn.rallevex.stockmanager.rkinstorage.entity.FinishRkOrderSku;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.ConfirmDialog;
import cn.rallevex.stockmanager.widget.SkuInCountDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 验收入库详情（无操作权限）
 */
public class NoOperateAuthorityActivity extends StockBaseScanActivity {
    EditText inputEt;
    TextView searchTv;
    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;
    ListView mListView;
    Button allInBtn;
    Button ysOkBtn;

    /**
     * Holds the same list object as rkOrder.warehouseInProductVOList, so sorting that list in
     * place and calling notifyDataSetChanged reorders the rows on screen.
     */
    RkOrderDetailSkuNoOperationAdapter skuAdapter; //入库商品适配器
    RkOrder rkOrder;
    SkuInCountDialog skuDialog;
    ImageView clrInput;
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Its pattern formats the produceDate sent with each product when the order is submitted.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Number of received products as last read back from the database, shown through
     * setRkOrderRealInSkuCount.
     */
    private int orderRealInCount = 0;
    /**
     * The currently selected product, shared by search, list taps and the quantity dialog
     * callback; the callback reads this field when it fires, not when the dialog was built.
     */
    RkOrderInSku orderInSku = null;
    /**
     * Set to true by one-click receiving and never reset here, so after one run no further
     * per-product timings are sent from this screen.
     */
    private boolean isAllIn = false;
    /**
     * Set when a product is selected in judgeNextStepBySkuIsIn; the quantity callback subtracts it
     * from the current time to get the operation duration.
     */
    private long startTime;
    /**
     * Stays -1 unless the intent supplies it; only the value 3 enables tapping list rows.
     */
    private int OrderType = -1;

    /**
     * 商品操作逻辑
     *
     * @param rkOrderInSku
     * @param realInCount
     * @param opRecord
     */
    private void SkuInDo(RkOrderInSku rkOrderInSku, int realInCount, OperationRecords opRecord, int doDbOperateType) {
        // Both the record and the in-memory product take the new quantity before the state is
        // decided. For example, dueInQty 10 and realInCount 10 give state 5 and skuState 1;
        // realInCount 4 gives state 3 and skuState 0; realInCount 0 gives state 1.
        opRecord.realInCount = realInCount;
        rkOrderInSku.realInQty = realInCount;
        if (rkOrderInSku.realInQty == rkOrderInSku.dueInQty)  //实际数量等于应到数量
        {
            opRecord.skuState = 1;
            rkOrderInSku.state = 5;
        } else {
            opRecord.skuState = 0;
            if (rkOrderInSku.realInQty > 0)
                rkOrderInSku.state = 3;
            else
                rkOrderInSku.state = 1;
        }
        // Sorting must come before notifyDataSetChanged so the adapter redraws in the new order,
        // with the just-changed product moved to match its new state.
        sortSkuList();
        skuAdapter.notifyDataSetChanged();
        if (doDbOperateType == 2)  //doDbOperateType=2,更新数据库操作记录,doDbOperateType=1,插入数据库操作记录
        {
            DBHelper.getInstance().updateOperationRecords(opRecord);
        } else {
            // Only new records need skuId and orderId; an updated record already has them from the
            // database query.
            opRecord.skuId = rkOrderInSku.skuId;
            opRecord.orderId = rkOrder.warehouseInId;
            DBHelper.getInstance().insertOperationRecords(opRecord);
        }
        // The count is read back after the write, so it already includes this product's change.
        orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
        setRkOrderRealInSkuCount(orderRealInCount);
    }

    /**
     * 一键收货操作逻辑
     */
    private void allInDo() {
        // With no order or no product list there is nothing to fill, and neither the database nor
        // the count is touched.
        if (rkOrder == null || rkOrder.warehouseInProductVOList == null) {
            return;
        }
        List<OperationRecords> opRecords;
        // For each product, the existing record is reused if the database has one; otherwise a new
        // record is filled with store and user before insertion, as in the single-product path.
        for (int index = 0; index < rkOrder.warehouseInProductVOList.size(); index++) {
            RkOrderInSku rkOrderInSku = rkOrder.warehouseInProductVOList.get(index);
            opRecords = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(rkOrder.warehouseInId, rkOrderInSku.skuId);
            OperationRecords opRecord = null;
            boolean databaseIsInsert = false;  //数据据库是否已插入该条记录
            if (opRecords != null && opRecords.size() > 0) {
                opRecord = opRecords.get(0);
                databaseIsInsert = true;
            } else {
                opRecord = new OperationRecords();
                opRecord.storeId = rkOrder.warehouseCode;
                if (CommonUtils.getUserInfo() != null)
                    opRecord.userPin = CommonUtils.getUserInfo().userPin;
            }
            // The due quantity is cast to int, so any fractional part is dropped before it becomes
            // the received quantity.
            opRecord.realInCount = (int) rkOrderInSku.dueInQty; //一键收货真实数量为应到数量
            rkOrderInSku.realInQty = opRecord.realInCount;
            opRecord.skuState = 1;
            rkOrderInSku.state = 5;
            if (databaseIsInsert) {
                DBHelper.getInstance().updateOperationRecords(opRecord);
            } else {
                opRecord.skuId = rkOrderInSku.skuId;
                opRecord.orderId = rkOrder.warehouseInId;
                DBHelper.getInstance().insertOperationRecords(opRecord);
            }
        }
        // No sort is needed here because every product ends in the same state 5.
        if (skuAdapter != null)
            skuAdapter.notifyDataSetChanged();
        orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
        setRkOrderRealInSkuCount(orderRealInCount);
    }


    private void assginViews() {
        inputEt = (EditText) findViewById(R.id.rki_input_et);
        // The soft keyboard is hidden at once so that scanning, not typing, is the default input.
        inputEt.setHint(getString(R.string.scan_fhd_hint_text));
        ViewUtil.hideSoftInput(NoOperateAuthorityActivity.this, inputEt);

        searchTv = (TextView) findViewById(R.id.tv_search);
        rkOrderNoTv = (TextView) findViewById(R.id.tv_rkdetail_no);
        dueInCountTv = (TextView) findViewById(R.id.tv_due_in_count);
        realInCountTv = (TextView) findViewById(R.id.tv_real_in_count);
        mListView = (ListView) findViewById(R.id.sku_lv);
        allInBtn = (Button) findViewById(R.id.btn_all_in);
        ysOkBtn = (Button) findViewById(R.id.btn_rk_detail_ysok);
        ysOkBtn.setText("数量校验完成");
        clrInput = (ImageView) findViewById(R.id.rki_clr_input);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input made only of spaces counts as empty, so the clear icon stays hidden until
                // there is visible text.
                if (s.toString().trim().length() > 0)
                    clrInput.setVisibility(View.VISIBLE);
                else
                    clrInput.setVisibility(View.GONE);
            }
        });
        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });
    }

    /**
     * Sends the completed quantities to the server with a progress dialog shown for the duration
     * of the request.
     */
    private void checkWarehouseIn(FinishRkOrderRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.checkWarehouseIn(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    // Only code 0 counts as success. The local records for this order are deleted
                    // before the screen closes, so reopening the order starts from zero. Any other
                    // code leaves the records and shows the server message. A null result only
                    // hides the progress dialog.
                    if (result.code == 0) {
                        if (rkOrder != null)
                            DBHelper.getInstance().deleteOperationRecordByOrderId(rkOrder.warehouseInId);   //校验完成删除入库操作记录表中对应入库的记录
                        AlertToast("数据校验成功");
                        finish();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }


    /**
     * Builds the submission from the in-memory product list, not from the database, so it carries
     * each product's current realInQty.
     */
    private FinishRkOrderRequest createFinishRkOrderRequest() {
        FinishRkOrderRequest request = new FinishRkOrderRequest();
        request.warehouseInId = rkOrder.warehouseInId;
        // The local loop variable named i shadows the imported class i inside the loop, so CommonUtils.getSelectedStoreInfo()
        // is called here, before the loop starts.
        request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
        if (rkOrder.warehouseInProductVOList != null) {
            List<FinishRkOrderSku> finishRkSkuList = new ArrayList<>();
            for (int i = 0; i < rkOrder.warehouseInProductVOList.size(); i++) {
                RkOrderInSku orderInSku = rkOrder.warehouseInProductVOList.get(i);
                // Null entries in the product list are skipped, so the request can hold fewer
                // products than the order.
                if (orderInSku != null) {
                    FinishRkOrderSku sku = new FinishRkOrderSku();
                    sku.id = orderInSku.id;
                    sku.factInQty = orderInSku.realInQty;
                    sku.guaranteePeriod = orderInSku.guaranteePeriod;
                    sku.skuId = orderInSku.skuId;
                    // Every product gets the same produce date: the moment the request is built,
                    // in the formatter's pattern.
                    sku.produceDate = formatter.format(new Date(System.currentTimeMillis()));
                    sku.remark = "";
                    finishRkSkuList.add(sku);
                }
            }
            // If the order has no product list, the request's list is left unset.
            request.warehouseInProductVOList = finishRkSkuList;
        }
        return request;
    }

    /**
     * 判断商品是否已盘点过，根据结果判断下一步操作
     */
    private void judgeNextStepBySkuIsIn() {
        // Needs orderInSku to be chosen first; both search and list taps set it before calling
        // this.
        if (rkOrder == null || orderInSku == null)
            return;
        // The timer starts at selection, so the recorded duration covers any prompt plus the time
        // spent entering the quantity.
        startTime = System.currentTimeMillis();
        List<OperationRecords> opRecords = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(rkOrder.warehouseInId, orderInSku.skuId);
        if (opRecords != null && opRecords.size() > 0 && opRecords.get(0) != null) {
            int realCount = opRecords.get(0).realInCount; //实际数量
            // Only a stored quantity above zero counts as already received; a record holding 0
            // goes straight to the quantity dialog.
            if (realCount > 0) {
                showAlertAgainInSkuDialog(realCount);
            } else {
                showInputSkuCountDialog();
            }
        } else {
            showInputSkuCountDialog();
        }
    }


    /**
     * 关键字搜索完成后逻辑
     *
     * @param keyword
     *         商品id
     */
    private void judgeNextStepDoAfterSearch(String keyword) {
        // A null keyword makes equals throw; the catch absorbs it, and no toast is shown.
        try {
            if (rkOrder == null || rkOrder.warehouseInProductVOList == null) {
                return;
            }
            boolean searchResult = false;
            List<RkOrderInSku> rkOrderInSkuList = rkOrder.warehouseInProductVOList;
            for (int i = 0; i < rkOrderInSkuList.size(); i++) {
                // The field is overwritten on every pass, so on a miss it is left holding the last
                // product scanned.
                orderInSku = rkOrderInSkuList.get(i);
                // Matches the keyword exactly against skuId; the first product that matches wins,
                // and the loop returns right after handing over to judgeNextStepBySkuIsIn.
                if (orderInSku != null && keyword.equals(orderInSku.skuId)) {
                    searchResult = true;
                    judgeNextStepBySkuIsIn(); //判断商品是否已验收过
                    return;
                }
            }
            // This point is reached only when the loop found no match. Any open quantity dialog is
            // closed so that it does not stay on a product from an earlier selection.
            if (searchResult == false) {
                AlertToast("此商品" + keyword + "不在该入库单");
                if (skuDialog != null && skuDialog.isShowing())
                    skuDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports how long one product took to handle; all callbacks are empty, so success and failure
     * are both ignored and no progress is shown.
     */
    private void saveSkuOperateTime(String orderId, int operationType, String skuId, long operateTime) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateTime(orderId, operationType, skuId, operateTime), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String msg) {
            }
        });
    }

    private void searchDo() {
        // Leading and trailing spaces are trimmed before the empty check, so input made only of
        // spaces produces the prompt toast.
        String keyWord = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            querySkuListByUpc(keyWord);
        } else
            AlertToast("请先输入商品编号/UPC码");
    }

    /**
     * 设置验收完成商品数量
     *
     * @param count
     */
    private void setRkOrderRealInSkuCount(int count) {
        // The count fills a formatted string resource, so its wording comes from the resources.
        realInCountTv.setText(getString(R.string.rk_order_real_sku_count, count));
    }

    /**
     * 弹出已验收过商品再次确认是否验收框
     *
     * @param realCount
     *         上次验收数量
     */
    private void showAlertAgainInSkuDialog(int realCount) {
        // The left button continues to the quantity dialog; the right button only closes the
        // prompt and leaves the stored quantity unchanged.
        AlertAgainInSkuDialog againInSkuDialog = new AlertAgainInSkuDialog(NoOperateAuthorityActivity.this, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                showInputSkuCountDialog();
            }

            @Override
            public void rightBtnOnClick() {
            }
        });
        againInSkuDialog.setSkuCount(false, realCount, 1);
        if (!againInSkuDialog.isShowing())
            againInSkuDialog.show();
    }

    /**
     * 弹出商品验收数量框
     */
    private void showInputSkuCountDialog() {
        try {
            // The dialog is built once and reused; later selections only swap the product shown
            // through setSkuInfo.
            if (skuDialog == null) {
                skuDialog = new SkuInCountDialog(NoOperateAuthorityActivity.this, orderInSku, false, new HandleStringListener() {
                    @Override
                    public void handleString(String count) {
                        // If parsing fails, nothing is saved.
                        int realCount = 0;
                        try {
                            // Products with skuType 1 are converted through Arith.mul1000; all
                            // others must parse as a plain integer.
                            if (orderInSku.skuType == 1) {
                                realCount = Arith.mul1000(count);
                            } else {
                                realCount = Integer.parseInt(count);//实收数量
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If parsing fails, nothing is saved and no timing is sent.
                            return;
                        }
                        OperationRecords operationRecord = null;
                        List<OperationRecords> opRecords = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(rkOrder.warehouseInId, orderInSku.skuId);
                        // Passing 2 makes SkuInDo update the found record; passing 1 makes it fill
                        // skuId and orderId and insert a new one.
                        if (opRecords != null && opRecords.size() > 0) { //判断操作表中是否存在相应的操作记录，存在更新记录，不存在插入记录
                            operationRecord = opRecords.get(0);
                            SkuInDo(orderInSku, realCount, operationRecord, 2);
                        } else {
                            operationRecord = new OperationRecords();
                            if (rkOrder != null)
                                operationRecord.storeId = rkOrder.warehouseCode;
                            if (CommonUtils.getUserInfo() != null)
                                operationRecord.userPin = CommonUtils.getUserInfo().userPin;
                            SkuInDo(orderInSku, realCount, operationRecord, 1);
                        }
                        if (!isAllIn) {  // 一键收货时，不需要记录盘点效率时间
                            // Elapsed milliseconds are divided down to whole seconds, so 12 500 ms
                            // is sent as 12; the value 3 is passed as the operation type.
                            saveSkuOperateTime(rkOrder.warehouseInId, 3, orderInSku.skuId, (System.currentTimeMillis() - startTime) / 1000);
                        }
                    }
                });
            } else {
                skuDialog.setSkuInfo(orderInSku);
            }
            skuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 订单确认提示框
     */
    private void showOrderConfirmInOkDialog() {
        new ConfirmDialog(NoOperateAuthorityActivity.this, "入库商品数量核对完成", new DialogOkBtnListener() {
            @Override
            public void okBtnOnClick() {
                // The request is built only after the user confirms, so it reflects every quantity
                // entered up to that moment.
                checkWarehouseIn(createFinishRkOrderRequest());
            }
        }).show();
    }

    private void sortSkuList() {
        Collections.sort(rkOrder.warehouseInProductVOList, new Comparator<RkOrderInSku>() {
            @Override
            public int compare(RkOrderInSku lhs, RkOrderInSku rhs) {
                if (lhs == null || rhs == null) {
                    // Null entries sort after all others, and two nulls count as equal.
                    return lhs == rhs ? 0 : (lhs == null ? 1 : -1);
                }
                // Ascending state order puts products with nothing received (1) first, then partly
                // received (3), then fully received (5).
                return Integer.valueOf(lhs.state).compareTo(Integer.valueOf(rhs.state));
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The order is unpacked under the extra key "RkOrderDeatailInfo"; if it is missing,
        // rkOrder stays null and init skips the whole order display.
        rkOrder = intent.getParcelableExtra("RkOrderDeatailInfo");
        // OrderType is read from getIntent(), not from the intent passed in.
        OrderType = getIntent().getIntExtra("OrderType", -1);
    }

    @Override
    public void handleScanResult(String result) {
        // The scanned text is shown in the input box with the cursor at its end, so the user can
        // see the code and clear it.
        inputEt.setText(result);
        inputEt.setSelection(inputEt.getText().length());
        inputEt.requestFocus();
        if (!TextUtils.isEmpty(result)) {
            querySkuListByUpc(result);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        // Treats the given id exactly like a typed search keyword.
        judgeNextStepDoAfterSearch(skuId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rkorder_detail_no_operation;
    }

    @Override
    public void init() {
        assginViews();

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.store_home_rotate_header_list_view_frame);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setEnabled(false);
        ptrFrameLayout.setPullToRefresh(false);
        // The received count comes from the database rather than the order, so quantities saved in
        // an earlier visit and not yet submitted still appear.
        if (rkOrder != null) {
            rkOrderNoTv.setText(rkOrder.warehouseInId);
            dueInCountTv.setText(getString(R.string.rk_order_due_sku_count, rkOrder.totalQty));
            orderRealInCount = DBHelper.getInstance().getSkuCountByOrderId(rkOrder.warehouseInId);
            setRkOrderRealInSkuCount(orderRealInCount);
            skuAdapter = new RkOrderDetailSkuNoOperationAdapter(this, rkOrder.warehouseInProductVOList);
            mListView.setAdapter(skuAdapter);

            // With authority 0 the user can still search and enter quantities, but cannot confirm
            // the order or receive everything at once.
            if (rkOrder.operateAuthority == 0) {  //操作权限为0不能进行任何操作
                ysOkBtn.setVisibility(View.GONE);
                allInBtn.setVisibility(View.GONE);
            } else {
                ysOkBtn.setVisibility(View.VISIBLE);
                // The one-click button is shown only when the stored "key_onekey" setting is true;
                // otherwise its visibility is left as the layout sets it.
                if (SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {// 一键收货
                    allInBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped here; the open dialog itself is not dismissed.
        if (skuDialog != null) {
            skuDialog = null;
        }
        if (rkOrder != null) {
            rkOrder = null;
        }
    }

    @Override
    public void setListenerForWidget() {
        // Only order type 3 lets a tap on a row select that product; other types rely on scanning
        // or search.
        if (OrderType == 3) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The bounds check stops a tap on a position beyond the list size from
                        // reaching get.
                        if (rkOrder != null && rkOrder.warehouseInProductVOList != null && position < rkOrder.warehouseInProductVOList.size()) {
                            orderInSku = rkOrder.warehouseInProductVOList.get(position);
                            if (orderInSku != null) {
                                judgeNextStepBySkuIsIn(); //判断商品是否已盘点过
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchDo();
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one Enter press start one search, not one for
                // the press and another for the release.
                if (arg1 == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 处理事件
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers on-screen keyboards that send the Done action instead of an Enter key
                // event.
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
                // Without a loaded order there is nothing to submit, so the tap is ignored.
                if (rkOrder != null) {
                    showOrderConfirmInOkDialog();
                }
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(NoOperateAuthorityActivity.this, "是否确认一键收货？", new DialogOkBtnListener() {
                    @Override
                    public void okBtnOnClick() {
                        // The flag is set before filling, and it stays set afterwards.
                        isAllIn = true;
                        allInDo(); //一键收货处理逻辑
                    }
                }).show();
            }
        });

    }

    @Override
    public void setTopTitle() {
        // The title is fixed text, not a string resource.
        setTopTitle("验收入库");
    }


}
