/*
 * Lists outbound bills fetched from the server by the code in the input field and routes a chosen
 * bill to its detail screen. Every reload goes through autoRefresh, which makes the
 * pull-to-refresh frame call getAllocationBills with the trimmed input text. The result fills
 * orderList, the same list instance the adapter renders. Tapping a row, or a code search that
 * leaves exactly one row, sends status 4 to getBackOrderDetail and any other status to
 * getAllocationDetail. That detail is kept in allocationBill, which reviewJudge, the review dialog
 * and reviewAllocationBill all read, so a bill that needs review passes through the dialog before
 * its detail screen opens.
 */
package cn.rallevex.stockmanager.allocate;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.adapter.RkOrderAdapterNew;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.LoadMoreListener;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInResult;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInVO;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.R;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class AllocationListActivityNew extends StockBaseScanActivity {

    /**
     * Starts true, so the first list shows only rows with bespeakRange 1 when any exist; the
     * adapter's load-more callback sets it false, and nothing in this class sets it back, so later
     * loads in this activity show every row.
     */
    private boolean isShowLoadMore=true;
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    ListView mListView;
    PtrClassicFrameLayout ptrFrameLayout;
    RkOrderAdapterNew mAdapter;

    /**
     * The adapter holds this same instance, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    List<WarehouseInVO> orderList = new ArrayList<WarehouseInVO>();

    /**
     * Last detail returned by getAllocationDetail; the dialog buttons and the review callback run
     * later and read this field rather than a parameter.
     */
    AllocationBillVO allocationBill;

    @Override
    protected int getContentViewId() {
        return R.layout.act_allocation_list_new;
    }

    @Override
    public void init() {
        inputEt = (EditText) findViewById(R.id.inputEt);
        inputEt.setHint("请扫描或输入出库单号");
        // Keeps the soft keyboard hidden for the field when the screen opens.
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = (TextView) findViewById(R.id.searchTv);
        clrInput = (ImageView) findViewById(R.id.clrInput);
        mListView = (ListView) findViewById(R.id.listView);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // 不能上拉加载
        ptrFrameLayout.setLoadMoreEnable(false);
        // A pull-down refresh is the only path that requests the list; autoRefresh and every
        // search end here, and the input text is read at the moment the refresh begins.
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // 下拉刷新
                getAllocationBills(inputEt.getText().toString().trim());
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                // Tests mListView rather than the content view passed in, so a pull starts a
                // refresh only when the list cannot scroll further up.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // The adapter's load-more callback drops the bespeakRange filter by clearing
        // isShowLoadMore, then reloads so the full list replaces the filtered one.
        mAdapter = new RkOrderAdapterNew(orderList, new LoadMoreListener() {
            @Override
            public void loadMore() {
                isShowLoadMore=false;
                autoRefresh();
            }
        });
        mListView.setAdapter(mAdapter);
        // Schedules the first load; the delayed frame refresh then issues the request.
        autoRefresh();

    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past orderList.size() are ignored, so taps on any row beyond the
                // data open nothing.
                if (orderList != null && position < orderList.size()) {
                    WarehouseInVO info = orderList.get(position);
                    int status = info.status;
                    // Same routing as the single-result case in getAllocationBills: status 4
                    // fetches the back-order detail with warehouseOutId as a string, any other
                    // status fetches the allocation detail with its status, id and code.
                    if (status == 4) {
                        getBackOrderDetail("" + info.warehouseOutId);
                    } else {
                        getAllocationDetail(status, info.warehouseOutId, info.allocationCode);
                    }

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
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled only on key down and the key up falls through, so one press
                // runs one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's Done action runs the same search as Enter.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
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
                // The clear icon shows only while the trimmed text is non-empty, so a field
                // holding only spaces keeps it hidden.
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
    }


    /**
     * Posts the refresh 300 ms later on the frame instead of calling it directly; the frame then
     * calls onRefreshBegin, which requests the list.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    private void searchDo() {
        autoRefresh();
    }

    @Override
    public void handleScanResult(String result) {
        // 设置扫描结果到输入框中
        inputEt.setText(result);
        // Puts the cursor at the trimmed length; if the scan ends with a space, the cursor lands
        // before that space.
        inputEt.setSelection(inputEt.getText().toString().trim().length());
        inputEt.requestFocus();
        // 扫描完成直接调用接口
        searchDo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before the delayed refresh reads it, so returning to the screen
        // reloads with an empty code instead of repeating the last search.
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        // 每次回到界面重新刷新
        autoRefresh();
    }

    @Override
    public void handleSkuId(String skuId) {
        // 扫描商品条码，忽略
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity and consumes the event, so the superclass never handles
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("出库");
    }

    /**
     * 获取待调拨列表数据
     */
    private void getAllocationBills(final String allocationCode) {
        // Success and failure both end the refresh animation and clear the input field, so the
        // frame never stays in its refreshing state after a response.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBills(allocationCode), WarehouseInResult.class, new HttpRequestCallBack<WarehouseInResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // Clearing the field on failure means the next refresh requests with an empty
                // code.
                inputEt.setText("");
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(WarehouseInResult result) {
                ptrFrameLayout.refreshComplete();
                // A code of 0 always clears orderList and rebuilds it from the response; any other
                // code shows the server message and empties the list so rows from the last load
                // are not left on screen.
                if (result.code == 0) {
                    orderList.clear();
                    List<WarehouseInVO> resultlist = result.result;
                    if (resultlist != null && resultlist.size() > 0) {
                        // Example: with isShowLoadMore true, an empty field when the response
                        // arrives and results A (bespeakRange 1), B (0), C (1), only A and C are
                        // shown and the load-more row is enabled; if none had bespeakRange 1, all
                        // three are shown with load-more off. A non-empty field, or a cleared
                        // flag, shows every result with load-more off.
                        if (isShowLoadMore) {
                            if (TextUtils.isEmpty(inputEt.getText().toString())){
                                int i1 = resultlist.size();
                                for (int i=0;i<i1;i++){
                                    WarehouseInVO info = resultlist.get(i);
                                    if (info!=null&&info.bespeakRange==1){
                                        orderList.add(info);
                                    }
                                }
                                if (orderList.size()>0){
                                    mAdapter.setIsShowLoadMore(isShowLoadMore);
                                }else {
                                    orderList.addAll(resultlist);
                                    mAdapter.setIsShowLoadMore(false);
                                }

                            }else {
                                orderList.addAll(resultlist);
                                mAdapter.setIsShowLoadMore(false);
                            }
                        } else {
                            mAdapter.setIsShowLoadMore(false);
                            orderList.addAll(resultlist);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Opens the detail directly only when a code was searched and exactly one
                        // row remains; a load with an empty code only fills the list.
                        if (!TextUtils.isEmpty(allocationCode) && orderList.size() == 1) {
                            // 按单号查询且只返回一条时，直接判断单据状态
                            WarehouseInVO vo = orderList.get(0);
                            int status = vo.status;
                            if (status == 4) {
                                getBackOrderDetail("" + vo.warehouseOutId);
                            } else {
                                getAllocationDetail(status, vo.warehouseOutId, vo.allocationCode);
                            }
                        }
                        if (orderList.size() > 0) {
                            // Scrolls back to the first row after each non-empty load.
                            mListView.setSelection(0);
                        }
                    } else {
                        // orderList was already cleared above, so an empty or null result shows an
                        // empty list.
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    AlertToast(result.msg);
                    if (orderList.size() > 0) {
                        orderList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The field is cleared after each response so the next pull-to-refresh sends an
                // empty code.
                inputEt.setText("");
            }
        });
    }

    /**
     * 获取待调拨详情
     */
    private void getAllocationDetail(int state, long warehouseOutId, String allocationCode) {
        // The status travels as a string; the detail is passed on only when code is 0 and a bill
        // is present, and a missing bill ends here with no message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail("" + state, warehouseOutId, allocationCode), AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(AllocationDeatailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // Stored before reviewJudge because the dialog buttons and the review callback
                    // run later and read this field.
                    allocationBill = result.result;
                    if (allocationBill != null) {
                        reviewJudge();
                    }
                } else {
                    AlertToast(result.msg);
                }
            }
        });
    }


    /**
     * 点击判断是否需要审核
     */
    private void reviewJudge() {
        if (allocationBill != null) {
            // needReview 1 shows the review dialog first; any other value goes straight to the
            // detail screen.
            if (allocationBill.needReview == 1) {
                showReviewDialog();
            } else {
                gotoAllocationDetail(allocationBill);
            }
        }
    }


    /**
     * 跳转到出库明细
     */
    private void gotoAllocationDetail(AllocationBillVO allocationBill) {
        Intent intent = new Intent();
        // Status 51 opens AllocationDetailDiffActivty and any other status opens
        // AllocationDetailActivty; both get the bill under the key AllocationBillVO and use
        // FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance of that screen forward
        // instead of starting another.
        if (allocationBill.status == 51) {
            //差异待出库
            intent.setClass(this, AllocationDetailDiffActivty.class);
            intent.putExtra("AllocationBillVO", allocationBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            //待出库
            intent.setClass(this, AllocationDetailActivty.class);
            intent.putExtra("AllocationBillVO", allocationBill);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);
    }


    /**
     * 显示审核的弹框
     */
    private void showReviewDialog() {
        // The left button sends audit code 0 and the right button sends 1, each with the bill's id
        // as a string.
        CommonTitleDialog dialog = new CommonTitleDialog(this, "提示", "采销人员想取消此调拨单，请根据实际备货情况处理", "驳回", "同意", new DialogTwoBtnListener() {

            @Override
            public void rightBtnOnClick() {
                // 审核通过
                reviewAllocationBill(String.valueOf(allocationBill.id), "1");
            }

            @Override
            public void leftBtnOnClick() {
                // 审核不通过
                reviewAllocationBill(String.valueOf(allocationBill.id), "0");
            }
        });
        dialog.show();
    }

    /**
     * 审核调拨单
     */
    private void reviewAllocationBill(String allocationId, final String auditStateCode) {
        // auditStateCode is final so the callback can pick the follow-up: 1 reloads the list, 0
        // opens the detail screen for the bill still held in allocationBill.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.reviewAllocationBill(allocationId, auditStateCode), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // A null result only hides the progress dialog and shows no message.
                if (result != null) {
                    if (result.code == 0) {
                        if ("1".equals(auditStateCode)) {
                            // 审核通过，刷新列表
                            autoRefresh();
                        } else {
                            //审核不通过，跳转到待出库详情
                            gotoAllocationDetail(allocationBill);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取退厂出库单详情
     */
    private void getBackOrderDetail(String warehouseOutBillId) {
        // Used for rows with status 4; the detail opens only when code is 0 and the order is
        // non-null, and other codes show the server message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getWarehouseOutInfo(warehouseOutBillId), BackToSupplierDetailResult.class, new HttpRequestCallBack<BackToSupplierDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(BackToSupplierDetailResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        RkOrder requestOrder = result.result;
                        if (requestOrder != null) {
                            goToRkOrderDetail(requestOrder);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }
        });
    }



    /**
     * 跳转到退厂出库详情页面
     */
    private void goToRkOrderDetail(RkOrder requestOrder) {
        // Passes the order under the key RkOrderDeatailInfo and brings an existing detail screen
        // forward rather than stacking a new one.
        Intent intent = new Intent(AllocationListActivityNew.this, BackToSupplierDetailActivity.class);
        intent.putExtra("RkOrderDeatailInfo", requestOrder);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
