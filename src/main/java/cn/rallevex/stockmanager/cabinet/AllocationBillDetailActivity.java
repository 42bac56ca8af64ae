/*
 * Drives one return task received in the intent under "BillVO": it shows the task id, summary
 * counts and the task's products, and lets the user find a product by scan, typed UPC/SKU, or a
 * tap on the list. Selecting a product sets productVO and opens HandleSkuQtyDialog, and a
 * confirmed quantity is saved to the server and then written into productVO.dueQty locally.
 * productVOList is the same list BillProductAdapter displays, so it is changed in place followed
 * by notifyDataSetChanged. Pull-to-refresh reloads the task from the server and rebuilds the page.
 * Submitting is offered only once some product has a positive dueQty.
 */
package cn.rallevex.stockmanager.cabinet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.listener.DialogOkBtnListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandlePickProductListener;
import cn.rallevex.stockmanager.listener.RecyclerViewClickListener;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class AllocationBillDetailActivity extends StockBaseScanActivity {
    AllocationBillVO billVO;
    TextView orderNoTv;
    TextView goodsQtyTv;
    TextView factQtyTv;
    RecyclerView mListView;
    PtrClassicFrameLayout ptrFrameLayout;
    EditText inputEt;
    ImageView clrInput;
    TextView searchTv;
    Button summitBtn;

    BillProductAdapter productAdapter;
    /**
     * The same instance is handed to the adapter in init, so it must be cleared and refilled,
     * never reassigned.
     */
    List<AllocationProductVO> productVOList = new ArrayList<>();
    /**
     * Seeded from the task's own totals in refreshPage, then recomputed from the dueQty values
     * after each successful save.
     */
    private int factTotalQty;
    private int factTypeQty;
    /**
     * Built on first use and reused afterwards, with only its product swapped.
     */
    HandleSkuQtyDialog skuQtyDialog;
    /**
     * The product currently targeted by the quantity dialog; the save callback and the success
     * handler both read and write this field.
     */
    AllocationProductVO productVO;

    @Override
    protected int getContentViewId() {
        return 2131427766;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("退货管理");
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Can be null when the extra is absent; refreshPage, searchDo and isProductExistBySkuId
        // return early in that case.
        billVO = intent.getParcelableExtra("BillVO");
    }

    @Override
    public void handleScanResult(String code) {
        inputEt.setText(code);
        // Puts the scanned code into the input with the cursor at its end; the server lookup below
        // runs only for a non-empty code.
        inputEt.setSelection(code.length());
        if (!TextUtils.isEmpty(code)) {
            querySkuListByUpc(code);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        isProductExistBySkuId(skuId);
    }

    @Override
    public void init() {
        // Views must be looked up before the adapter is attached, because mListView is assigned
        // there.
        assginViews();
        productAdapter = new BillProductAdapter(this, productVOList);
        mListView.setAdapter(productAdapter);

        // The first fill comes from the bill passed in the intent; no server call is made until a
        // pull refresh.
        refreshPage();
    }

    private void assginViews() {
        orderNoTv = findViewById(2131231745);
        goodsQtyTv = findViewById(2131231338);
        factQtyTv = findViewById(2131231248);

        inputEt = findViewById(2131231460);
        inputEt.setHint("请扫描或输入商品UPC/SKU");
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = findViewById(2131232145);
        clrInput = findViewById(2131231041);
        mListView = findViewById(2131231631);
        summitBtn = findViewById(2131231048);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new MyItemDecoration(this, 1f, 2131034332));

        ptrFrameLayout = findViewById(2131231939);

        // Load-more is disabled because the whole task arrives in one detail response; only
        // pull-down refresh is used.
        ptrFrameLayout.setLoadMoreEnable(false);
    }

    private void refreshPage() {
        if (billVO == null) {
            return;
        }
        orderNoTv.setText(String.valueOf(billVO.taskId));
        factTotalQty = billVO.factTotalQty;
        factTypeQty = billVO.skuNum;
        showSummaryInfo();
        // When the bill has no product list, the rows already shown are left unchanged while the
        // counters still update.
        if (billVO.productVOList != null) {
            productVOList.clear();
            productVOList.addAll(billVO.productVOList);
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListenerForWidget() {
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's own object becomes productVO, so a saved quantity changes that
                // row directly.
                productVO = productVOList.get(position);
                showHandleProductQtyDialog();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        summitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing is refused with a toast until at least one product has a positive
                // dueQty, as checked by isCanFinishBill.
                if (isCanFinishBill()) {
                    CommonAlertDialog commonAlertDialog = new CommonAlertDialog(AllocationBillDetailActivity.this, new DialogTwoBtnListener() {
                        @Override
                        public void rightBtnOnClick() {
                            finishCabinetAllocation(String.valueOf(billVO.taskId), billVO.allocationCode);
                        }

                        @Override
                        public void leftBtnOnClick() {

                        }
                    });
                    commonAlertDialog.setAlertMsg("是否退货完成？");
                    commonAlertDialog.setLeftBtnTxt("取消");
                    commonAlertDialog.setRightBtnTxt("确定");
                    commonAlertDialog.show();
                } else {
                    AlertToast("请先维护商品数量");
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (billVO != null) {
                    getCabinetAllocationTaskDetail(billVO.taskId, billVO.allocationCode);
                }
            }
        });


        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter triggers a search, so one press searches once;
                // other keys return false and reach the EditText.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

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

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the trimmed text is non-empty, so whitespace
                // alone hides it.
                String text = s.toString().trim();
                if (text.length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                } else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchDo() {
        if (billVO == null) {
            return;
        }
        // Trimmed input is required; the typed value goes to the same UPC lookup that scans use.
        String searchContent = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchContent)) {
            AlertToast("请扫描或输入商品UPC或商品SKU");
            return;
        }
        querySkuListByUpc(searchContent);
    }

    private void showHandleProductQtyDialog() {
        // The listener reads the productVO field when the user confirms, not a copy taken at
        // creation. So after setProductInfo, a reused dialog still saves against the product now
        // selected.
        if (skuQtyDialog == null) {
            skuQtyDialog = new HandleSkuQtyDialog(this, productVO, new HandlePickProductListener() {
                @Override
                public void onHandle(int factQty) {
                    saveCabinetAllocationSku(String.valueOf(billVO.taskId), billVO.allocationCode, productVO.skuId, factQty);
                }
            });

        } else {
            skuQtyDialog.setProductInfo(productVO);
        }
        skuQtyDialog.show();

    }

    private void showSummaryInfo() {
        // Only prints the fields; summaryInfo or refreshPage must update them first.
        goodsQtyTv.setText("实退种类:" + factTypeQty);
        factQtyTv.setText("实退数量:" + factTotalQty);
    }

    //刷新统计信息
    private void summaryInfo() {
        // Counts only products with dueQty above zero and sums their dueQty; for example, dueQty
        // values 3, 0 and 2 give 2 types and a total of 5. Null entries are skipped.
        factTotalQty = 0;
        factTypeQty = 0;
        int size = productVOList.size();
        for (int i = 0; i < size; i++) {
            AllocationProductVO allocationProductVO = productVOList.get(i);
            if (allocationProductVO == null) {
                continue;
            }
            if (allocationProductVO.dueQty > 0) {
                factTypeQty++;
                factTotalQty += allocationProductVO.dueQty;
            }
        }
    }

    private void getCabinetAllocationTaskDetail(long taskId, String allocationCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCabinetAllocationTaskDetail(String.valueOf(taskId), allocationCode), BillDetailResult.class, new HttpRequestCallBack<BillDetailResult>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Both outcomes end the pull-refresh animation before doing anything else.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(BillDetailResult result) {
                ptrFrameLayout.refreshComplete();
                if (result.code == 0) {
                    // The server copy replaces billVO entirely, and refreshPage then rebuilds the
                    // counters and list from it; a null result makes refreshPage return early.
                    billVO = result.result;
                    refreshPage();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void isProductExistBySkuId(String skuId) {
        if (billVO == null) {
            return;
        }
        boolean isExist = false;
        int position = -1;
        int size = productVOList.size();
        // A linear search comparing the skuId text with each entry's skuId. Only entries whose
        // upcList is non-null are compared, so any other entry cannot match and the sku is sent to
        // the server instead.
        for (int i = 0; i < size; i++) {
            if (productVOList.get(i).upcList != null) {
                if (skuId.equals(String.valueOf(productVOList.get(i).skuId))) {
                    isExist = true;
                    position = i;
                    break;
                }
            }
        }
        // An unknown sku is fetched from the server, while a known one opens the dialog directly
        // on the listed row.
        if (!isExist) {//不存在
            scanCabinetAllocationSku(String.valueOf(billVO.taskId), billVO.allocationCode, skuId);
        } else {
            productVO = productVOList.get(position);
            showHandleProductQtyDialog();
        }
    }

    private void scanCabinetAllocationSku(String taskId, String allocationCode, String skuId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.scanCabinetAllocationSku(taskId, allocationCode, skuId), BillProductResult.class, new HttpRequestCallBack<BillProductResult>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(BillProductResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    productVO = result.result;
                    if (productVO != null) {
                        int size = productVOList.size();
                        boolean isExist = false;
                        // When the server returns a sku that is already listed, the listed object
                        // replaces productVO, so the dialog edits the row on screen and no
                        // duplicate is added.
                        for (int i = 0; i < size; i++) {
                            if (productVO.skuId == productVOList.get(i).skuId) {
                                productVO = productVOList.get(i);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            // Only a new sku is appended, and it appears at the end of the list.
                            productVOList.add(productVO);
                            productAdapter.notifyDataSetChanged();
                        }
                        showHandleProductQtyDialog();
                    } else {
                        AlertToast("没有查到相应商品");
                    }
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onStart() {
                // The progress dialog shown here is hidden in both onFailure and onSuccess, so
                // neither outcome leaves it open.
                showProgressDialog();
            }
        });
    }

    private void saveCabinetAllocationSku(String taskId, String allocationCode, long skuId, int factQty) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveCabinetAllocationSku(taskId, allocationCode, skuId, factQty), BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // The quantity entered in the dialog is stored in dueQty, the field that
                    // summaryInfo and isCanFinishBill read. This runs only after the server
                    // accepts the save.
                    productVO.dueQty = factQty;
                    productAdapter.notifyDataSetChanged();
                    // Totals must be recomputed before they are shown, otherwise the labels keep
                    // the previous counts.
                    summaryInfo();
                    showSummaryInfo();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }
        });
    }

    private boolean isCanFinishBill() {
        // Returns true as soon as one non-null product has dueQty above zero; an empty list or
        // all-zero quantities return false.
        int size = productVOList.size();
        boolean isCanFinish = false;
        for (int i = 0; i < size; i++) {
            AllocationProductVO allocationProductVO = productVOList.get(i);
            if (allocationProductVO == null) {
                continue;
            }
            if (allocationProductVO.dueQty > 0) {
                isCanFinish = true;
                break;
            }
        }
        return isCanFinish;
    }

    private void finishCabinetAllocation(String taskId, String allocationCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishCabinetAllocation(taskId, allocationCode), SubmitBillResult.class, new HttpRequestCallBack<SubmitBillResult>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(SubmitBillResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // With no returned entries, the activity shows the server message and closes
                    // right away. Otherwise SummitAlertDialog lists the returned entries, and the
                    // activity closes only when its OK button is pressed.
                    if (result.result == null || result.result.size() == 0) {
                        AlertToast(result.msg);
                        goBack();
                    } else {
                        SummitAlertDialog summitAlertDialog = new SummitAlertDialog(AllocationBillDetailActivity.this, result.result, new DialogOkBtnListener() {
                            @Override
                            public void okBtnOnClick() {
                                goBack();
                            }
                        });
                        summitAlertDialog.show();
                    }
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }
        });
    }
}
