/*
 * Receives an allocation bill into stock. The bill comes in through the launching intent and its
 * products fill a list. A product is picked by tapping a row or by matching a typed, scanned or
 * pushed skuId, and is given a received quantity through a dialog. That quantity is posted to the
 * server. Once the server accepts it, the local product and the bill totals are updated and the
 * list is re-sorted. When the bill's received total equals its needed total, the user is asked to
 * sign. The signature screen returns through onActivityResult, which submits the bill and then
 * offers Bluetooth printing. productVO, startTime and currentOperationCount are shared fields:
 * they are set when a product is chosen and read later by the dialog and network callbacks.
 */
package cn.rallevex.stockmanager.allocate;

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
import cn.rallevex.stockmanager.rkinstorage.SignatureActvity;
import cn.rallevex.stockmanager.rkinstorage.entity.SaveStorageSkuOperateRequest;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;
import cn.rallevex.stockmanager.widget.ConfirmDialog;
import cn.rallevex.stockmanager.widget.PrintAlertDialog;
import cn.rallevex.stockmanager.widget.RkOrderOkDialog;
import cn.rallevex.stockmanager.widget.StorageDialogDR;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllocationInDetailActivty extends StockBaseScanActivity {

    /**
     * Header views for the whole bill: its code, its needed total and its received total.
     */
    TextView rkOrderNoTv;
    TextView dueInCountTv;
    TextView realInCountTv;

    ListView mListView;
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    Button allInBtn;
    Button ysOkBtn;// 验收完成
    Button printBtn;// 打印

    PrintAlertDialog printDialog;
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * The bill being received. getAllocationDetail replaces the whole object on pull-to-refresh
     * and then re-runs initData.
     */
    AllocationBillVO allocationBillVO;
    AllocationInDetailSkuAdapter mAdapter;
    /**
     * On the first load this is the same list object as allocationBillVO.products. Later loads
     * copy into it, so the adapter keeps the list it was built with.
     */
    List<AllocationBillProductVO> productLists;
    /**
     * The product being worked on. It is set by a list tap or a skuId match, then read by the
     * input dialogs and by productVOOperate after the server accepts a save.
     */
    AllocationBillProductVO productVO = null;
    /**
     * Built once for products without production dates and then reused. Each newly chosen product
     * is swapped in through setProductVO.
     */
    AllocationInputDialog allocationInputDialog = null;
    AlertAgainInSkuDialog againInSkuDialog;
    /**
     * Copied from allocationBillVO.factTotalQty by initData and allInDo. productVOOperate reads
     * the bill field directly instead.
     */
    private int orderRealInCount = 0;
    /**
     * Quantity of the last non-quick save. It is stored before the request is sent so the success
     * callback can apply it to productVO.
     */
    private int currentOperationCount = 0;// 当前操作数量
    /**
     * Reset every time a product is chosen. Save requests report the whole seconds elapsed since
     * then as operateTime.
     */
    private long startTime;// 开始操作商品时间

    @Override
    protected void handleIntent(Intent intent) {
        // The bill parcelable is required. If it is absent, finish is requested, because later
        // handlers dereference allocationBillVO.
        super.handleIntent(intent);
        try {
            allocationBillVO = intent.getParcelableExtra("AllocationBillVO");
            if (allocationBillVO == null) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return 2131427774;
    }

    @Override
    public void handleScanResult(String code) {
        // Scanner output goes into the search box with the cursor at its end. It is looked up only
        // when it is not empty.
        inputEt.setText(code);
        inputEt.setSelection(inputEt.getText().length());
        if (!TextUtils.isEmpty(code)) {
            querySkuListByUpc(code);
        }
    }

    @Override
    public void init() {
        // Views must be bound and filled before the refresh handler is wired. A pull reloads the
        // bill using the current bill's status, id and code.
        assginViews();
        initData();
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.al_ptr_frame);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                getAllocationDetail(allocationBillVO.status, allocationBillVO.id, allocationBillVO.code);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is only allowed when mListView itself can be pulled down, so pulling
                // mid-list scrolls the list instead.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
    }

    @Override
    public void setListenerForWidget() {
        // A tapped row becomes the current product and follows the same route as a skuId match.
        // Out-of-range or null-list errors are caught and printed.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    productVO = productLists.get(position);
                    judgeNextStepByProductVORealQty();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        allInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(AllocationInDetailActivty.this, "是否确认一键收货？",
                        new DialogOkBtnListener() {

                            @Override
                            public void okBtnOnClick() {
                                // One-key receipt sends only the order id, type 2 and
                                // quickOperation 1. On success, saveSkuOperateQuantity calls
                                // allInDo instead of successAction.
                                SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                                request.quickOperation = 1;
                                request.orderId = String.valueOf(allocationBillVO.id);
                                request.type = 2;

                                saveSkuOperateQuantity(request);
                            }
                        });
                dialog.show();
            }
        });

        ysOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Products whose factQty is 0 are counted. With none, the user goes straight
                    // to the signature screen. Otherwise a dialog shows the count, and confirming
                    // it also opens the signature screen.
                    int notOperateCount = productNotOperateCount();

                    if (notOperateCount == 0) {
                        goSignature();
                    } else {
                        showCountDialog(notOperateCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. Confirming prints with null bitmaps, so
                // autoPrintOrder does not close the activity after a successful print.
                printDialog = new PrintAlertDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {
                    @Override
                    public void rightBtnOnClick() {
                        printDialog.dismiss();
                        printAllocateOrder(null, null);
                    }

                    @Override
                    public void leftBtnOnClick() {

                    }
                });

                printDialog.show();
                printDialog.setAlertMsg("是否打印调拨入库单差异明细？");

            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the trimmed text is non-empty, so input made only
                // of spaces keeps it hidden.
                if (s.toString().trim().length() > 0) {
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

        searchTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDo();
            }
        });

        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on key-down only, so one press runs one search. Returning true
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action runs the same search as the search button and the
                // Enter key.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setTopTitle() {
        setTopTitle("验收入库");
    }

    /**
     * Binds every widget field this activity reads. It must run before initData, which writes into
     * the header views.
     */
    private void assginViews() {
        mListView = (ListView) findViewById(R.id.al_in_list);
        inputEt = (EditText) findViewById(R.id.search_bar);
        inputEt.setHint(getString(2131624323));
        // The soft keyboard is kept hidden on the search box, so input normally comes from the
        // scanner.
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = (TextView) findViewById(R.id.tv_search);
        rkOrderNoTv = (TextView) findViewById(R.id.al_in_order_num);
        dueInCountTv = (TextView) findViewById(R.id.al_in_order_due_count);
        realInCountTv = (TextView) findViewById(R.id.al_in_order_real_count);
        mListView = (ListView) findViewById(R.id.al_in_list);
        allInBtn = (Button) findViewById(R.id.al_all_btn);
        ysOkBtn = (Button) findViewById(R.id.ysok_btn);
        clrInput = (ImageView) findViewById(R.id.cancle_input);
        printBtn = (Button) findViewById(R.id.print_btn);
    }

    /**
     * Fills the header, decides whether the one-key button is visible, and binds or refreshes the
     * list. It runs on start and again after each successful refresh.
     */
    private void initData() {
        if (allocationBillVO != null) {
            rkOrderNoTv.setText(allocationBillVO.code);

            rkOrderNoTv.setText(allocationBillVO.code);
            dueInCountTv.setText(getString(2131624104, allocationBillVO.totalNeedQty));
            orderRealInCount = allocationBillVO.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);

            // 判断所有商品是不是都不需要填写生产日期
            List<AllocationBillProductVO> productList = allocationBillVO.products;
            // The one-key button is shown only when the product list is non-empty, no product has
            // isNeedProduceDate 1, and the "key_onekey" preference is true. With a null or empty
            // list, its visibility is left unchanged.
            if (productList != null && productList.size() > 0) {
                int size = allocationBillVO.products.size();
                boolean isAllNoProduceDate = true;
                for (int index = 0; index < size; index++) {
                    AllocationBillProductVO vo = allocationBillVO.products.get(index);
                    if (vo != null && vo.isNeedProduceDate == 1) {
                        isAllNoProduceDate = false;
                        break;
                    }
                }


                if (isAllNoProduceDate && SharePreferencesUtils.readBooleanConfig("key_onekey", false, this)) {
                    allInBtn.setVisibility(View.VISIBLE);
                } else {
                    allInBtn.setVisibility(View.GONE);
                }

            }

            // On the first call the adapter wraps the bill's list directly. On later calls the old
            // rows are cleared and the new ones added, so the adapter's list reference stays the
            // same.
            if (mAdapter == null) {
                productLists = allocationBillVO.products;
                mAdapter = new AllocationInDetailSkuAdapter(this, productLists);
                mListView.setAdapter(mAdapter);
            } else if (productLists != null) {
                productLists.clear();
                List<AllocationBillProductVO> newProductList = allocationBillVO.products;

                if (newProductList != null) {
                    productLists.addAll(newProductList);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Searches the product list linearly, comparing String.valueOf(skuId) with the input exactly.
     * For example, input "00123" does not match skuId 123. Null entries are skipped and the first
     * match wins. Empty input, a null list or no match shows the not-in-order toast.
     */
    private void isProductExistByUpc(String skuId) {
        try {
            if (TextUtils.isEmpty(skuId) || productLists == null) {
                showProductIsNotExistAction();
                return;
            }

            boolean isExist = false;

            for (int index = 0; index < productLists.size(); index++) {
                AllocationBillProductVO productVO = productLists.get(index);

                if (productVO ==null){
                    continue;
                }

                if (String.valueOf(productVO.skuId).equals(skuId)) {
                    isExist = true;
                    // The local variable shadows the field, so this.productVO is needed to make
                    // the match the current product.
                    this.productVO = productVO;

                    judgeNextStepByProductVORealQty();
                    break;
                }
            }

            if (!isExist) {
                showProductIsNotExistAction();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断是重新入库还是正常操作
    private void judgeNextStepByProductVORealQty() {
        // Restarts the operation timer. A product that already has factQty above 0 first gets a
        // re-entry prompt showing that quantity. Otherwise the input dialog opens directly.
        try {
            if (allocationBillVO == null || productVO == null) {
                return;
            }

            startTime = System.currentTimeMillis();

            if (productVO.factQty > 0) {

                // An open input dialog is closed before the re-entry prompt, so it cannot still be
                // editing the product that was current before this one.
                if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                    allocationInputDialog.dismiss();
                }
                showAlertAgainInSkuDialog(productVO.factQty + "", productVO.skuType);
            } else {
                showAllocationInputDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 该商品不在入库单中
    private void showProductIsNotExistAction() {
        // Closes any open input dialog so it is not left editing a product that the last search
        // did not select.
        if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
            allocationInputDialog.dismiss();
        }
        AlertToast("此商品不在该入库单");
    }

    private void showAllocationInputDialog() {
        // 批次商品 单独弹框输入
        if (productVO.isNeedProduceDate == 1) {
            StorageDialogDR batchInputDialog = new StorageDialogDR(this, productVO, new MyListener() {
                @Override
                public void onHandle(Object o) {

                    try {
                        // Unchecked cast. Each element must expose batchQty, because the loops
                        // below read it from request.skuBatchVOList.
                        List batches = (List) o;

                        SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                        request.quickOperation = 0;
                        request.orderId = String.valueOf(allocationBillVO.id);
                        request.type = 2;
                        request.id = String.valueOf(productVO.id);
                        request.skuId = String.valueOf(productVO.skuId);
                        request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                        request.skuBatchVOList = batches;

                        // operateQty is summed over the batches. For skuType 1 each batchQty goes
                        // through Arith.mul1000; otherwise it is parsed as an int, so batches "3"
                        // and "4" give 7. A non-numeric batchQty throws, is caught, and nothing is
                        // sent.
                        if (productVO.skuType == 1) {
                            int size = request.skuBatchVOList.size();
                            for (int index = 0; index < size; index++) {
                                request.operateQty += Arith.mul1000(request.skuBatchVOList.get(index).batchQty);
                            }
                        } else {
                            int size = request.skuBatchVOList.size();
                            for (int index = 0; index < size; index++) {
                                request.operateQty += Integer.parseInt(request.skuBatchVOList.get(index).batchQty);
                            }
                        }

                        // Recorded before sending, because successAction later applies this value
                        // to productVO.
                        currentOperationCount = request.operateQty;

                        saveSkuOperateQuantity(request);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            batchInputDialog.show();

        } else {
            // 非批次商品
            if (allocationInputDialog == null) {
                // The callback reads the productVO field when it runs, not when the dialog is
                // built. The reused dialog therefore saves against whichever product was chosen
                // most recently.
                allocationInputDialog = new AllocationInputDialog(AllocationInDetailActivty.this, allocationBillVO.status, productVO, new HandleStringListener() {
                    @Override
                    public void handleString(final String string) {
                        try {
                            int count;
                            // Uses the same conversion as the batch path. A parse failure is
                            // caught, so no request is sent and currentOperationCount keeps its
                            // old value.
                            if (productVO.skuType == 1) {
                                count = Arith.mul1000(string);
                            } else {
                                count = Integer.parseInt(string);
                            }
                            currentOperationCount = count;

                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            request.quickOperation = 0;
                            request.orderId = String.valueOf(allocationBillVO.id);
                            request.type = 2;
                            request.id = String.valueOf(productVO.id);
                            request.skuId = String.valueOf(productVO.skuId);
                            // Integer division truncates, so 2.9 seconds of work is reported as 2.
                            request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            request.operateQty = count;

                            saveSkuOperateQuantity(request);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                allocationInputDialog.setProductVO(productVO);
            }
            allocationInputDialog.show();

        }
    }

    // 保存商品操作数量
    private void saveSkuOperateQuantity(final SaveStorageSkuOperateRequest request) {
        // A progress dialog covers the request. On code 0, a quick operation marks the whole bill
        // done locally; any other save is applied to the current product. A non-zero code shows
        // the server message. A null result only hides the progress dialog.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request), BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if (result != null) {
                            if (result.code == 0) {
                                // 一键入库做特殊处理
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

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });

    }

    // 操作成功后
    private void successAction(int realIn) {
        // Applies a saved quantity to the current product.
        productVOOperate(realIn);
    }

    // 入库按钮 商品对象操作
    private void productVOOperate(int realIn) {
        // Writes the quantity into the product and the bill total, sets the product's state,
        // re-sorts and redraws the list, updates the header, and prompts completion when the
        // totals meet. For example, with needQty 10: realIn 10 gives state 5, realIn 4 gives state
        // 3, and realIn 0 gives state 1.
        if (productLists == null) {
            return;
        }
        if (allocationBillVO != null) {
            resetQty(realIn, productVO);
        }

        productVO.alreadyStatus = 1;
        if (realIn == productVO.needQty) {
            productVO.state = 5;// 全部完成
        } else {
            // resetQty has already set factQty to realIn, so this test amounts to realIn being
            // above 0.
            if (productVO.factQty > 0) {
                productVO.state = 3;// 部分完成
            } else {
                productVO.state = 1;// 全部未完成

            }
        }

        sortProductVOList();
        mAdapter.notifyDataSetChanged();
        // Read after resetQty, so the header shows the bill total including this save.
        int realInCount = allocationBillVO.factTotalQty;
        setRkOrderRealInSkuCount(realInCount);

        // Exact equality. For example, a needed total of 20 prompts completion only once the
        // received total is exactly 20.
        if (realInCount == allocationBillVO.totalNeedQty) {

            showOrderInOkDialog();
        }
    }

    // 一键入库操作
    private void allInDo() {
        // After a successful one-key receipt, every product's factQty is set to its needQty and
        // its state to 5. The bill total is rebuilt from zero as the sum of those quantities. No
        // re-sort or completion prompt follows.
        if (allocationBillVO != null && allocationBillVO.products != null) {
            allocationBillVO.factTotalQty = 0;
            for (int index = 0; index < allocationBillVO.products.size(); index++) {
                AllocationBillProductVO vo = allocationBillVO.products.get(index);

                vo.factQty = vo.needQty;
                allocationBillVO.factTotalQty += vo.factQty;
                vo.state = 5;
                vo.alreadyStatus = 1;
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            orderRealInCount = allocationBillVO.factTotalQty;
            setRkOrderRealInSkuCount(orderRealInCount);
        }
    }

    // 给商品数量重新赋值
    private void resetQty(int realIn, AllocationBillProductVO productVO) {

        if (productVO.skuType == 1) {
            if (realIn == 0) {
                if (productVO.factQty > 0) {
                    allocationBillVO.factTotalQty--;
                }
                productVO.factQty = realIn;
            } else {
                if (productVO.factQty > 0) {
                    allocationBillVO.factTotalQty--;
                }
                productVO.factQty = realIn;
                allocationBillVO.factTotalQty++;
            }

        } else {
            allocationBillVO.factTotalQty -= Integer.valueOf(productVO.factQty);
            productVO.factQty = realIn;
            allocationBillVO.factTotalQty += Integer.valueOf(productVO.factQty);
        }
    }

    private void sortProductVOList() {
        // Sorts by state ascending, then by cellCode text, with null codes treated as "".
        // Untouched products (1) come first, then partial ones (3), then finished ones (5).
        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO lhs, AllocationBillProductVO rhs) {
                int result = Integer.valueOf(lhs.state).compareTo(Integer.valueOf(rhs.state));
                if (result == 0) {
                    result = (lhs.cellCode == null ? "" : lhs.cellCode).compareTo(rhs.cellCode == null ? "" : rhs.cellCode);
                }
                return result;
            }
        });
    }

    /**
     * 搜索操作
     */
    private void searchDo() {
        // Trims the input before matching. Blank input asks the user to enter a product number or
        // UPC.
        String code = inputEt.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            isProductExistByUpc(code);
        } else {
            AlertToast("请先输入商品编号/UPC码");
        }

    }

    /**
     * 设置实收商品数量
     */
    private void setRkOrderRealInSkuCount(int realInSkuCount) {
        // Formats the received count into the header through a string resource with one argument.
        realInCountTv.setText(getString(2131624320, realInSkuCount));
    }

    private void showCountDialog(int count) {
        // The message includes how many products have a received quantity of zero. Cancel does
        // nothing, and confirm opens the signature screen.
        CommonTitleDialog dialog = new CommonTitleDialog(AllocationInDetailActivty.this, "提示",
                "有" + count + "个商品实入为零，是否入库", "取消", "确定", new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {
                goSignature();
            }

            @Override
            public void leftBtnOnClick() {
            }
        });

        dialog.show();
    }

    private void showOrderInOkDialog() {
        // Shown only by productVOOperate when the received and needed totals become equal.
        // Confirming goes to the signature screen.
        RkOrderOkDialog okDialog = new RkOrderOkDialog(AllocationInDetailActivty.this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                goSignature();
            }
        }, "该入库单已全部入库完成，请确认入库完成", "入库完成");
        okDialog.show();
    }

    // 验收入库 商品已入库时提示是否重新入库
    private void showAlertAgainInSkuDialog(String realCount, int skuType) {
        // For skuType 1 the message is built inline from the raw quantity; other types use a
        // formatted string resource. The dialog is built once and its text replaced on each call.
        String alertMsg = "";
        if (skuType == 1) {
            alertMsg = "该商品已入库" + realCount + "，是否重新入库？";
        } else {
            alertMsg = getString(2131624030, realCount);
        }
        if (againInSkuDialog == null) {
            againInSkuDialog = new AlertAgainInSkuDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    // The left button reopens quantity entry for the current productVO. The right
                    // button only closes the prompt.
                    showAllocationInputDialog();
                }

                @Override
                public void rightBtnOnClick() {

                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(alertMsg);
        againInSkuDialog.show();
    }

    private void goSignature() {
        // Request code 99 is the value onActivityResult checks before submitting the bill.
        Intent intent = new Intent(AllocationInDetailActivty.this, SignatureActvity.class);
        startActivityForResult(intent, 99);
    }

    // 根据调拨单id和调拨单code获取详情
    private void getAllocationDetail(int status, long id, String code) {
        // The status is sent as a string. On code 0 with a non-null bill, the bill is replaced and
        // initData runs again. refreshComplete is called on both the success and failure paths so
        // the pull header always closes.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail(status + "", id, code), AllocationDeatailResult.class,
                new HttpRequestCallBack<AllocationDeatailResult>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(AllocationDeatailResult result) {
                        ptrFrameLayout.refreshComplete();
                        if (result.code == 0) {
                            allocationBillVO = result.result;
                            if (allocationBillVO != null) {
                                initData();
                            }
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }
                });
    }

    private void printAllocateOrder(final Bitmap deliveryBitmap, Bitmap stationBitmap) {
        // Reads the shared CommonParameter.bluetoothConnectState. 0 offers to open print settings,
        // 2 asks the user to retry later, and any other value prints at once.
        int printState = CommonParameter.bluetoothConnectState;

        // 0: 蓝牙未连接, 2: 蓝牙连接中
        if (printState == 0) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    Intent intent = new Intent(AllocationInDetailActivty.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }

                @Override
                public void leftBtnOnClick() {

                }
            });

            alertDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            alertDialog.setLeftBtnTxt("取消");
            alertDialog.setRightBtnTxt("去连接");
            alertDialog.show();
        } else if (printState == 2) {
            AlertToast("蓝牙连接中，请稍后再试");
        } else {
            autoPrintOrder(deliveryBitmap, stationBitmap);
        }
    }

    // 商品未操作个数
    private int productNotOperateCount() {
        // Counts products whose factQty is exactly 0, which the accept button reports before
        // signing.
        int count = 0;
        if (productLists != null) {
            int size = productLists.size();
            for (int index = 0; index < size; index++) {
                AllocationBillProductVO productVO = productLists.get(index);
                if (productVO.factQty == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private void autoPrintOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // Printer state 1 means success: the print prompt is closed, and the activity finishes
        // only when a delivery bitmap was given. That is the case only for printing after
        // submission.
        BluetoothPrintUtils.getIns().printAllocateOrder(allocationBillVO, deliveryBitmap, stationBitmap, true, new PrintStateListener() {
            @Override
            public void stateListener(int state) {
                if (state == 1) {
                    AlertToast("打印成功");
                    if (printDialog != null && printDialog.isShowing()) {
                        printDialog.dismiss();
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

    private void submitAllocationOrder(AllocationSubmitRequest request, final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        // After a successful submit the user is asked about printing. The left button closes the
        // activity, and the right one prints with the signature bitmaps. A failure leaves the
        // screen open.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationBill(request), BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            AlertToast(result.msg);

                            printDialog = new PrintAlertDialog(AllocationInDetailActivty.this, new DialogTwoBtnListener() {
                                @Override
                                public void leftBtnOnClick() {
                                    finish();
                                }

                                @Override
                                public void rightBtnOnClick() {
                                    printAllocateOrder(deliveryBitmap, stationBitmap);
                                }
                            });

                            printDialog.show();
                            printDialog.setAlertMsg("是否打印调拨入库单差异明细？");
                        } else {
                            AlertToast(result.msg);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    private AllocationSubmitRequest createFinishAllocationRequest(String stationSignUrl, String deliverySignUrl) {
        // Any exception while filling the request is caught, and the partly filled request is
        // still returned and submitted.
        AllocationSubmitRequest request = new AllocationSubmitRequest();
        try {
            request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
            request.allocationCode = allocationBillVO.code;
            request.allocationId = allocationBillVO.id;
            request.status = allocationBillVO.status;
            request.stationSignUrl = stationSignUrl;
            request.deliverySignUrl = deliverySignUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Submits only for request code 99 with RESULT_OK. Signature URLs come from the extras and
        // bitmaps from the bundle. With no extras bundle, nothing is submitted.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                String stationSignUrl = data.getStringExtra("stationSignUrl");
                String deliverySignUrl = data.getStringExtra("deliverySignUrl");

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
                    Bitmap stationBitmap = bundle.getParcelable("stationBitmap");

                    AllocationSubmitRequest request = createFinishAllocationRequest(stationSignUrl, deliverySignUrl);

                    submitAllocationOrder(request, deliveryBitmap, stationBitmap);
                }
            }
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        // A pushed skuId goes through the same lookup as a typed one, but only when it is
        // non-empty.
        if (!TextUtils.isEmpty(skuId)) {
            isProductExistByUpc(skuId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On first load this list is the bill's own products list, so clearing it also empties
        // allocationBillVO.products. The dialog fields are only dropped, not dismissed.
        if (productLists != null) {
            productLists.clear();
            productLists = null;
        }

        if (allocationInputDialog != null) {
            allocationInputDialog = null;
        }

        if (againInSkuDialog != null) {
            againInSkuDialog = null;
        }
    }
}
