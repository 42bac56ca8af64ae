/*
 * Lists inbound orders fetched from the server and opens the right detail screen for the order the
 * user picks. Each way of searching (a scan, the Enter key, the IME Done action, the search
 * button) goes through searchDo, and each resume calls autoRefresh directly. autoRefresh starts a
 * pull-to-refresh whose handler calls getRkOrderList with the trimmed input. Results are written
 * into rkOrderList, the list the adapter shares, and are shown only after notifyDataSetChanged. A
 * tapped row, or a search that returns exactly one order, goes to getRkOrderDetailByStatus, which
 * picks the allocation request or the inbound-detail request by status; each success starts a
 * detail activity for result with code 11.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.allocate.AllocationBillVO;
import cn.rallevex.stockmanager.allocate.AllocationDeatailResult;
import cn.rallevex.stockmanager.allocate.AllocationDetailDiffActivty;
import cn.rallevex.stockmanager.allocate.AllocationInDetailActivty;
import cn.rallevex.stockmanager.allocate.AllocationSetDeatailResult;
import cn.rallevex.stockmanager.allocate.AllocationSetDetailActivity;
import cn.rallevex.stockmanager.listener.LoadMoreListener;
import cn.rallevex.stockmanager.rkinstorage.adapter.RkOrderAdapter;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrder;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderDetailResult;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInResult;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInVO;
import cn.rallevex.stockmanager.util.ViewUtil;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class RkOrderListActivity extends StockBaseScanActivity {
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    ListView mListView;
    PtrClassicFrameLayout ptrFrameLayout;

    RkOrderAdapter rkOrderAdapter;
    /**
     * Backing list handed to the adapter; getRkOrderList clears and refills it in place, so the
     * adapter sees changes only after notifyDataSetChanged.
     */
    List<WarehouseInVO> rkOrderList = new ArrayList<>();
    /**
     * Starts true and is set false only by the adapter's load-more callback; from then on every
     * result is shown unfiltered with the load-more row hidden, and nothing in this class sets it
     * back to true.
     */
    private boolean isShowLoadMore = true;
    //由Intent传入的条码或者订单号
    String inputStrIntent = "";
    /**
     * Set on the first resume that copies inputStrIntent into the field, so later resumes clear
     * the field instead of searching the same value again.
     */
    boolean inputflag = false;

    @Override
    protected int getContentViewId() {
        return 2131427773;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Null when the extra is absent; the later TextUtils.isEmpty checks treat null and "" the
        // same.
        inputStrIntent = intent.getStringExtra("inputStrIntent");
    }

    @Override
    public void init() {
        inputEt = (EditText) findViewById(2131231460);
        inputEt.setHint("请扫描或输入入库单号");
        ViewUtil.hideSoftInput(this, inputEt);
        searchTv = (TextView) findViewById(2131232145);
        clrInput = (ImageView) findViewById(2131231041);
        mListView = (ListView) findViewById(2131231631);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(2131231939);

        // Footer loading is off; paging comes from the adapter's own load-more row through
        // LoadMoreListener.
        ptrFrameLayout.setLoadMoreEnable(false);

        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, whether pulled by hand or started by autoRefresh, reloads using
                // whatever text is in the input at that moment.
                getRkOrderList();
            }
        });

        rkOrderAdapter = new RkOrderAdapter(rkOrderList, new LoadMoreListener() {
            @Override
            public void loadMore() {
                // Using load-more turns off the bespeakRange filter, so the refresh that follows
                // shows every order returned.
                isShowLoadMore = false;
                autoRefresh();
            }
        });
        mListView.setAdapter(rkOrderAdapter);

        // First load is either the set-tag lookup or a delayed refresh, depending on what the
        // input already holds.
        searchDo();
    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside rkOrderList are ignored rather than indexed.
                if (rkOrderList != null && position < rkOrderList.size()) {
                    getRkOrderDetailByStatus(rkOrderList.get(position));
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
                // Only ACTION_DOWN is handled, so one Enter press, whose down and up events both
                // arrive here, searches once; returning true keeps the key from also reaching the
                // editor.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }

                return false;
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
                // Whitespace alone counts as empty, so the clear button appears only for non-blank
                // text.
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

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("入库");
    }


    /**
     * Asks for an allocation bill by id and code and passes the order status on as the type
     * string; code 0 with a non-null bill opens gotoAllocationDetail, another code shows the
     * server message, and a null bill just closes the dialog.
     */
    private void getAllocationDetail(int orderType, long allocationId, String allocationCode){
        WebApiFactory.getWebApiImpl().netRequest( PlatformNetRequest.getAllocationBillDetail(orderType + "", allocationId, allocationCode), AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                RkOrderListActivity.this.hideProgressDialog();
                RkOrderListActivity.this.AlertToast(strMsg);
            }

            @Override
            public void onStart() {
                RkOrderListActivity.this.showProgressDialog();
            }

            @Override
            public void onSuccess(AllocationDeatailResult result) {
                RkOrderListActivity.this.hideProgressDialog();
                if (result.code == 0) {
                    AllocationBillVO allocationBillVO = result.result;
                    if (null != allocationBillVO) {
                        gotoAllocationDetail(allocationBillVO);
                    }

                } else {
                    RkOrderListActivity.this.AlertToast(result.msg);
                }
            }
        });

    }

    /**
     * Looks up a set-tag allocation bill by a scanned barcode; on success it opens the set detail
     * screen and passes it both the barcode and the bill.
     */
    private void getAllocationSetDetail(final String barCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationSetDetail(barCode), AllocationSetDeatailResult.class,
                new HttpRequestCallBack<AllocationSetDeatailResult>() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                RkOrderListActivity.this.hideProgressDialog();
                RkOrderListActivity.this.AlertToast(strMsg);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AllocationSetDeatailResult result) {
                RkOrderListActivity.this.hideProgressDialog();
                if (result.code == 0) {
                    AllocationBillVO allocationBillVO = result.result;
                    if (null != allocationBillVO) {
                        Intent intent = new Intent(RkOrderListActivity.this, AllocationSetDetailActivity.class);
                        intent.putExtra("BarCode", barCode);
                        intent.putExtra("AllocationBillVO", allocationBillVO);
                        startActivityForResult(intent, 11);
                    }

                } else {
                    RkOrderListActivity.this.AlertToast(result.msg);
                }
            }
        });
    }

    /**
     * Loads inbound order detail by id; orderType is carried through unchanged so
     * goToRkOrderDetail can choose the screen.
     */
    private void getRkOrderDetailByRkOrderId(final int orderType, String rkOrderId) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderDetailInfo(rkOrderId), RkOrderDetailResult.class,
                new HttpRequestCallBack<RkOrderDetailResult>() {
                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        RkOrderListActivity.this.hideProgressDialog();
                        RkOrderListActivity.this.AlertToast(strMsg);
                    }

                    @Override
                    public void onStart() {
                        RkOrderListActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(RkOrderDetailResult result) {
                        RkOrderListActivity.this.hideProgressDialog();
                        // A null response, or code 0 with no detail, only closes the progress
                        // dialog and shows nothing.
                        if (result != null) {
                            if (result.code == 0) {
                                if (result.result != null) {
                                    //把仓库类型保存到门店信息中
                                    StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                                    // The warehouse type is stored in the selected store info and
                                    // written to preferences under "key_store_info" before
                                    // navigation, because goToRkOrderDetail branches on the
                                    // selected store's type when orderType is 3.
                                    storeInfo.type = result.result.warehouseType;
                                    SharePreferencesUtils.writeStrConfig("key_store_info",GsonUtil.objectToJson(storeInfo),BaseApplication.getInstance());
                                    goToRkOrderDetail(orderType,result.result);
                                }
                            } else {
                                RkOrderListActivity.this.AlertToast(result.msg);
                            }
                        }
                    }
                });
    }

    //根据单据状态，调用不同接口
    private void getRkOrderDetailByStatus(WarehouseInVO order) {
        if (null == order) {
            return;
        }
        // Status 2 and 52 use the allocation request with warehouseInId and allocationCode; every
        // other status uses the inbound detail request with warehouseInId as a string. In both
        // cases the status is also passed on as the order type. Example: status 52 calls
        // getAllocationDetail(52, id, code); status 3 calls getRkOrderDetailByRkOrderId(3, "id").
        int status = order.status;
        if (status == 2
                || status == 52) {
            getAllocationDetail(order.status, order.warehouseInId, order.allocationCode);
        } else {
        	getRkOrderDetailByRkOrderId(order.status, String.valueOf(order.warehouseInId));
        }
    }
    
    private void getRkOrderList() {
        // Captured before the request, so the callback checks the text that was actually searched
        // even though the field is cleared later.
        final String inputStr = inputEt.getText().toString().trim();

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getRkOrderList(inputStr), WarehouseInResult.class, new HttpRequestCallBack<WarehouseInResult>() {
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                RkOrderListActivity.this.hideProgressDialog();
                ptrFrameLayout.refreshComplete();
                RkOrderListActivity.this.AlertToast(strMsg);
                // The field is also cleared on failure, so the next scan starts from an empty
                // field.
                inputEt.setText("");

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WarehouseInResult result) {
                RkOrderListActivity.this.hideProgressDialog();
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    // Any non-null response clears the list, so an error code or an empty result
                    // leaves the screen empty.
                    rkOrderList.clear();
                    if (result.code == 0) {
                        List<WarehouseInVO> rkOrder = result.result;
                        if (null != rkOrder && rkOrder.size() > 0) {
                            //如果是扫一单，只有一个配送单，直接跳详情
                            if (!TextUtils.isEmpty(inputStr) && rkOrder.size() == 1) {
                                // Jumping to the detail does not skip the code below, so the list
                                // still holds that single order when the user comes back.
                                getRkOrderDetailByStatus(rkOrder.get(0));
                            }

                            if (isShowLoadMore) {
                                // Reads the live field rather than inputStr; it still holds the
                                // searched text here because the field is cleared only at the end
                                // of this callback.
                                if (!TextUtils.isEmpty(inputEt.getText().toString())) {
                                    rkOrderList.addAll(rkOrder);
                                    rkOrderAdapter.setIsShowLoadMore(false);
                                } else { //如果没有输入，分页
                                    //只保留bespeakRange为1的入库单
                                    int size = rkOrder.size();
                                    for (int i = 0; i < size; i++) {
                                        WarehouseInVO tmpRkOrder = rkOrder.get(i);
                                        if (tmpRkOrder != null && tmpRkOrder.bespeakRange == 1) {
                                            rkOrderList.add(tmpRkOrder);
                                        }
                                    }
                                    // Example: of 5 returned orders, 2 have bespeakRange 1, so
                                    // those 2 are shown with the load-more row. If none have
                                    // bespeakRange 1, all 5 are shown and the row is hidden.
                                    if (rkOrderList.size() > 0) {
                                        //显示加载更多
                                        rkOrderAdapter.setIsShowLoadMore(true);
                                    }else { //可展示的单据为0，隐藏加载更多
                                        rkOrderList.addAll(rkOrder);
                                        rkOrderAdapter.setIsShowLoadMore(false);
                                    }
                                }
                            } else {
                                // After load-more has been used, everything returned is shown and
                                // no further load-more row is offered.
                                rkOrderAdapter.setIsShowLoadMore(false);
                                rkOrderList.addAll(rkOrder);
                            }
                            rkOrderAdapter.notifyDataSetChanged();
                            // 切换到顶
                            if (rkOrderList.size() > 0) {
                                // Moves back to the first row after each reload that has rows.
                                mListView.setSelection(0);
                            }
                        } else {
                            rkOrderAdapter.notifyDataSetChanged();
                            AlertToast("暂无入库单");
                        }
                    } else {
                        AlertToast(result.msg);
                        rkOrderAdapter.notifyDataSetChanged();
                    }
                }
                // Runs after every response that is not a failure, null ones included, so the next
                // scan replaces the text instead of adding to it.
                inputEt.setText("");
            }
        });
    }
    
    /**
     * operateAuthority 0 opens the no-permission screen whatever the type. Otherwise, orderType 3
     * opens WMTRkOrderPreInActivity when the selected store type is 1 and RkOrderDetailActivity
     * for any other store type, and every other orderType opens WMTRkOrderDetailActivity. Example:
     * authority 1, orderType 3, store type 2 gives RkOrderDetailActivity.
     */
    private void goToRkOrderDetail(int orderType, RkOrder deatailInfo) {
        Intent intent;
        if (deatailInfo.operateAuthority == 0) {//无权限
            intent = new Intent(this, NoOperateAuthorityActivity.class);
        }else {
            if (orderType == 3) {
                if (CommonUtils.getSelectedStoreInfo().type == 1){
                    intent = new Intent(this, WMTRkOrderPreInActivity.class);
                }else {
                    intent = new Intent(this, RkOrderDetailActivity.class);
                }
            } else {
                intent = new Intent(this, WMTRkOrderDetailActivity.class);
            }
        }
        intent.putExtra("OrderType", orderType);
        intent.putExtra("RkOrderDeatailInfo", deatailInfo);
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 11);
    }

    private void gotoAllocationDetail(AllocationBillVO allocationVO) {
        Intent intent = new Intent();
        // Status 52 opens the difference screen and any other status opens the inbound allocation
        // detail; both get the bill and the reorder flag.
        if ( allocationVO.status == 52) {//差异待处理
            intent.setClass(this, AllocationDetailDiffActivty.class);
            intent.putExtra("AllocationBillVO", allocationVO);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.setClass(this, AllocationInDetailActivty.class);
            intent.putExtra("AllocationBillVO", allocationVO);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        // Every launch from this class uses request code 11; onActivityResult does not check the
        // code.
        startActivityForResult(intent, 11);
    }

    private void searchDo() {
        String scanContent = inputEt.getText().toString().trim();
        // Example: "20123456789012" (14 characters, starts with "20") goes to the set-tag lookup,
        // while a 13-character value or one starting "30" refreshes the list with that text.
        if (!TextUtils.isEmpty(scanContent) && scanContent.length() == 14 && scanContent.startsWith("20")){
            //当输入20开头的14位条码时，调用调拨套标接口
            getAllocationSetDetail(scanContent);
        }else {
            autoRefresh();
        }
    }
    @Override
    public void handleScanResult(String scanResult) {
    	// setText fires the text watcher, so the clear button shows for a non-blank scan before
    	// the search runs.
    	inputEt.setText(scanResult);
        EditText editText = inputEt;
        // The cursor goes to the trimmed length, which is the end of the text when the scan has no
        // trailing spaces.
        editText.setSelection(inputEt.getText().toString().trim().length());
        inputEt.requestFocus();
        searchDo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after launch with a value, the field is filled and the refresh
        // searches it; any later resume clears the field so the full list loads.
        if (!TextUtils.isEmpty(inputStrIntent)) {
            if (inputflag) {
                inputEt.setText("");
            } else {
                inputflag = true;
                inputEt.setText(inputStrIntent);
            }
        }else {
            inputEt.setText("");
        }
        inputEt.requestFocus();
        inputEt.setFocusable(true);

        // Every resume reloads, so the list is current after returning from a detail screen.
        autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When opened with an input value, any return from a screen started for result also closes
        // this list, sending the user back to its caller.
        if (!TextUtils.isEmpty(inputStrIntent)){
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void autoRefresh() {
        // Posting with a 300 ms delay makes the refresh run after the current main-thread work,
        // such as a setText just made, has finished.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void handleSkuId(String skuId) {
    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the activity directly instead of going to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
