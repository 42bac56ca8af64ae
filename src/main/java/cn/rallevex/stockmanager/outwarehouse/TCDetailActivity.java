/*
 * Shows one return-warehouse order, fetched by the id passed in the intent, as a header and an
 * expanded list of product groups. When the detail query succeeds, initData fills the header and
 * builds the adapter. For status 10 only, the adapter's count listener marks products on the
 * server and copies each accepted mark into the local list, and the confirm button is shown. The
 * confirm button compares the count of products marked 1 with the order's confirmed kind total
 * before it offers to finish the order. Scans and typed searches select the matching product in
 * the list, and going back from a status-10 order sends a lock request of type 2 before closing.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.ReturnWarehouseOrderDetailDTO;
import cn.rallevex.stockmanager.entity.ReturnWarehouseOrderDetailDTO.ReturnProductCategoryDTO;
import cn.rallevex.stockmanager.entity.ReturnWarehouseOrderDetailDTO.ReturnWarehouseProductDTO;
import cn.rallevex.stockmanager.entity.ReturnWarehouseOrderDetailResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.jd.appbase.R;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;

import java.util.ArrayList;
import java.util.List;

public class TCDetailActivity extends StockBaseScanActivity {
    /**
     * Read from the "orderId" extra; when the extra is missing it stays 0 and is still sent to the
     * detail query.
     */
    private long orderId = 0;
    EditText search_content;
    TextView search_btn;
    ExpandableListView mListView;
    TCDetailAdapter myAdapter;
    /**
     * Stays null until a detail query returns code 0 with a non-empty category list; initData and
     * the methods it enables read it without a null check, so they must run only after it is set.
     */
    ReturnWarehouseOrderDetailDTO orderInfo;
    /**
     * Replaced by the server's list, which the adapter also receives, so the in-place flagStatus
     * edits in signProduct appear after notifyDataSetChanged.
     */
    List<ReturnProductCategoryDTO> detailList = new ArrayList<ReturnProductCategoryDTO>();
    TextView orderNoTv;//退仓单号
    ImageView ivStatus;//退仓单状态
    TextView timerlog;
    TextView f_time;//创建时间
    TextView tvDepartment;//部门
    TextView tvOperator;//操作人
    TextView dueInCountTv;//确认商品种类/数量
    private int skuHaveIn = 0;//已标记sku数
    private  int skuCountHaveIn = 0;//已标记商品数量
    Button ysOkBtn;
    private View headerView;
    CommonTitleDialog alertDialog;

    @Override
    protected int getContentViewId() {
        return cn.rallevex.scaffold.R.layout.stock_activity_tc_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        orderId = intent.getLongExtra("orderId",0);

    }

    @Override
    public void init() {
        // The views must exist before the query, because its success callback writes into the
        // header through initData.
        assginViews();
        queryReturnWarehouseDetail(orderId);
    }

    private void initData() {
        if (Build.VERSION.SDK_INT>=23) {
            // Same highlight rule as the order list rows, applied to orderId: 987654 has length 6,
            // so the range 2 to 6 is passed.
            orderNoTv.setText(CommonUtils.getTextColorSize((String.valueOf(orderId)), (String.valueOf(orderId).length() <= 4 ? 0 : String.valueOf(orderId).length() - 4), String.valueOf(orderId).length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red,null), 1));
        }else{
            orderNoTv.setText(CommonUtils.getTextColorSize((String.valueOf(orderId)), (String.valueOf(orderId).length() <= 4 ? 0 : String.valueOf(orderId).length() - 4), String.valueOf(orderId).length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red), 1));
        }

        if (TextUtils.isEmpty(orderInfo.createName)){
            tvOperator.setText("操作人："+"无");
        }else {
            tvOperator.setText("操作人："+orderInfo.createName);
        }
        if (TextUtils.isEmpty(orderInfo.department)){
            tvDepartment.setText("部门："+"无");
        }else {
            tvDepartment.setText("部门："+orderInfo.department);
        }

        // A status other than 10, 20 or 30 leaves the icon background unchanged.
        if(orderInfo.status == 10){
            ivStatus.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.icon_wait_ok);
        }else if(orderInfo.status == 20){
            ivStatus.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.icon_bh_finish);
        }else if(orderInfo.status == 30){
            ivStatus.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.icon_bh_cancel);
        }
        f_time.setVisibility(View.VISIBLE);
        f_time.setText(orderInfo.createTime);

        // Fills the confirmed totals in the header before the list is built.
        setRealInSkuCount();
        // Tapping a product opens its detail page by skuId.
        myAdapter = new TCDetailAdapter(orderInfo.status, detailList, new MyListener() {
            @Override
            public void onHandle(Object obj) {
                ReturnWarehouseProductDTO returnWarehouseProductDTO = (ReturnWarehouseProductDTO) obj;
                startGoodsInfomationAty(returnWarehouseProductDTO.skuId + "");
            }
        });
        // Only status 10 allows marking and confirming; for any other status the list is read-only
        // and the confirm button is hidden.
        if (orderInfo.status == 10) {
            myAdapter.setMyListenerCount(new MyListener() {
                @Override
                public void onHandle(Object data) {
                    final ReturnWarehouseProductDTO returnWarehouseProductDTO = (ReturnWarehouseProductDTO) data;
                    int status = returnWarehouseProductDTO.flagStatus;

                    // Marks cycle 0 to 1, 1 to 2 and 2 back to 1, and any other value sends
                    // nothing; the local flag changes only after the server answers with code 0.
                    if(status == 0){
                        signProduct(returnWarehouseProductDTO.skuId, 1);
                    }else if(status == 1){
                        signProduct(returnWarehouseProductDTO.skuId, 2);
                    }else if(status == 2){
                        signProduct(returnWarehouseProductDTO.skuId, 1);
                    }
                }
            });
            ysOkBtn.setVisibility(View.VISIBLE);
        } else {
            ysOkBtn.setVisibility(View.GONE);
        }
        mListView.setAdapter(myAdapter);
        // Groups are expanded after setAdapter so that the adapter's groups exist to expand.
        expandGroup();
    }

    /**
     * sku商品详情
     *
     * @param skuId
     */
    private void startGoodsInfomationAty(String skuId) {
        // Opens the goods detail page through the router with the skuId as query_sku_id and
        // fromType 0.
        String url = "openPage://flutterPage_goods_detail?query_sku_id=" + skuId + "&fromType=0";
        PageRouter.openPageByUrl(TCDetailActivity.this, url);
    }

    private void expandGroup() {
        // 展开所有group
        for (int i = 0, count = detailList.size(); i < count; i++) {
            mListView.expandGroup(i);
        }
    }
    /**
     * 搜索
     */
    private void searchDo() {
        // The text is trimmed, so input of only spaces shows the prompt instead of querying.
        String upc = search_content.getText().toString().trim();

        if (!TextUtils.isEmpty(upc)) {
            querySkuInfo(upc);
        } else {
            AlertToast("请输入或扫描SKU/条形码");
        }
    }
    private void assginViews() {
        search_content = (EditText) findViewById(cn.rallevex.scaffold.R.id.search_content);
        search_btn = (TextView) findViewById(cn.rallevex.scaffold.R.id.search_btn);
        mListView = (ExpandableListView) findViewById(cn.rallevex.scaffold.R.id.mlistview);
        // Inflated with the list as parent but not attached, so its layout parameters apply; it is
        // added as a header here, before initData sets the adapter.
        View view = LayoutInflater.from(this).inflate(cn.rallevex.scaffold.R.layout.stock_activity_bh_detail_listheader, mListView, false);
        headerView = view;
        orderNoTv = (TextView) view.findViewById(cn.rallevex.scaffold.R.id.orderNoTv);
        ivStatus = (ImageView) view.findViewById(cn.rallevex.scaffold.R.id.ivStatus);
        timerlog = (TextView) view.findViewById(cn.rallevex.scaffold.R.id.timerlog);
        timerlog.setVisibility(View.GONE);
        f_time = (TextView) view.findViewById(cn.rallevex.scaffold.R.id.f_time);
        tvDepartment = (TextView) view.findViewById(cn.rallevex.scaffold.R.id.tvDepartment);
        tvOperator = (TextView)view.findViewById(cn.rallevex.scaffold.R.id.tvOperator);
        dueInCountTv = (TextView)view.findViewById(cn.rallevex.scaffold.R.id.dueInCountTv);
        mListView.addHeaderView(view);
        mListView.setHeaderDividersEnabled(false);
        ysOkBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.ysOkBtn);
    }

    /**
     * Both counters restart at zero on every call: skuHaveIn counts products whose flagStatus is 1
     * and skuCountHaveIn sums their returnQty, e.g. marked products with quantities 3 and 5 plus
     * one unmarked product give 2 and 8. The header shows the server's confirmed totals, not these
     * local counts.
     */
    private void setRealInSkuCount() {
        skuHaveIn = 0;
        skuCountHaveIn = 0;
        for (int i = 0, size = detailList.size(); i < size; i++) {
            ReturnProductCategoryDTO immVO = detailList.get(i);

            for (int m = 0, lengthm = immVO.productDTOList.size(); m < lengthm; m++) {
                ReturnWarehouseProductDTO productVo = immVO.productDTOList.get(m);

                if (productVo.flagStatus == 1) {
                    skuCountHaveIn += productVo.returnQty;
                    skuHaveIn++;
                }
            }
        }
        dueInCountTv.setText(getString(R.string.tc_detail_num,orderInfo.confirmSkuKindTotal,orderInfo.confirmSkuQuantityTotal));//确认商品种类/数量
    }

    @Override
    public void setTopTitle() {
        setTopTitle("退仓单详情");
    }


    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 99 is the request code used by goCaptureActivity; the
        // scanned code arrives in the "upcCode" extra.
        if(resultCode == -1){
            if(requestCode == 99){
                String upc = data.getStringExtra("upcCode");
                handleScanResult(upc);
            }
        }
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Passes originFlag 4 to the scanner and waits for its result under request code 99.
        intent.putExtra("originFlag", 4);

        startActivityForResult(intent, 99);
    }

    /**
     * Sends the new mark for one product. Code 0 sets that flag on every product with the same
     * skuId in all groups, then redraws and recounts; code 100040 closes the screen; other codes
     * and failures only show a message and leave the list unchanged.
     */
    private void signProduct(final long returnWarehouseSkuId, final int flagStatus){
        RequestEntity request = PlatformNetRequest.signProduct(orderId, returnWarehouseSkuId, flagStatus);
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    public void onStart() {
                        showProgressDialog();
                    };

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            AlertToast(result.msg);
                            for (int i = 0, size = detailList.size(); i < size; i++) {
                                ReturnProductCategoryDTO immVO = detailList.get(i);

                                for (int m = 0, lengthm = immVO.productDTOList.size(); m < lengthm; m++) {
                                    ReturnWarehouseProductDTO productVo = immVO.productDTOList.get(m);

                                    if (productVo.skuId == returnWarehouseSkuId) {
                                        productVo.flagStatus = flagStatus;
                                    }
                                }
                            }
                            myAdapter.notifyDataSetChanged();
                            setRealInSkuCount();
                        }else if(result.code == 100040){
                            AlertToast(result.msg);
                            finish();
                        }
                        else {
                            AlertToast(result.msg);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, int i, String s) {
                        hideProgressDialog();
                        AlertToast(s);
                    }
                });
    }

    private void submitBHSkuInfoList() {
        // Asks the server to finish the order; on code 0 the screen returns result 86 to its
        // caller and closes.
        RequestEntity request = PlatformNetRequest.returnOrderFinish(orderId);
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
                    public void onStart() {
                        showProgressDialog();
                    };

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            AlertToast(result.msg);
                            setResult(86);
                            finish();
                        }else if(result.code == 100040){
                            AlertToast(result.msg);
                            finish();
                        }
                        else {
                            AlertToast(result.msg);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, int i, String s) {
                        hideProgressDialog();
                        AlertToast(s);
                    }
                });
    }

    /**
     * 锁定和解锁接口
     *
     * @param type
     *            锁定/解锁类型
     */
    private void lockProduct(int type) {
        // Code 0 closes the screen with no message and code 100040 closes it after a message;
        // other codes and failures only show a message, so the screen stays open.
        RequestEntity request = PlatformNetRequest.lockProduct(orderId, type);
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class, new HttpRequestCallBack<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    finish();
                }else if(result.code == 100040){
                    AlertToast(result.msg);
                    finish();
                } else {
                    AlertToast(result.msg);

                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                AlertToast(msg);
                hideProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

        });
    }
    @Override
    public void setListenerForWidget() {
        // Returning true consumes the click, so the default expand and collapse never runs and the
        // groups stay open.
        mListView.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        ysOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                productVOOperate();
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDo();
            }
        });
        search_content.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's Done action and the hardware Enter key both start the search and
                // consume the event.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        search_content.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down event searches, so releasing Enter does not search a second
                // time.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
    }

    //退仓单完成操作弹窗文案提醒
    private void showOrderInOkDialog(int category, final boolean isHandleSurplus) {

        final String title = "提示";
        final String msg = "是否确认退仓完成";
        CommonTitleDialog dialog;
        final String leftBtn = "取消";
        final String rightBtn = "确定";
        // Category 10 submits at once without asking; any other value asks first. productVOOperate
        // passes 20, so the confirmation dialog is shown.
        if (category == 10) {
            dialog = null;
            submitBHSkuInfoList();
        } else {
            dialog = new CommonTitleDialog(TCDetailActivity.this, title, msg, leftBtn, rightBtn, new DialogTwoBtnListener() {

                @Override
                public void rightBtnOnClick() {
                    submitBHSkuInfoList();
                }

                @Override
                public void leftBtnOnClick() {
                }
            });
        }

        if (dialog != null) {
            dialog.show();
        }

    }

    private void productVOOperate(){
        // The list is redrawn and the counts are rebuilt first, so the comparison below uses the
        // latest marks.
        myAdapter.notifyDataSetChanged();

        setRealInSkuCount();

        // With a confirmed kind total of 5, five products marked 1 open the finish dialog and four
        // show the reminder instead. Products are counted per list entry, so one skuId that
        // appears in two groups counts twice.
        if(skuHaveIn == orderInfo.confirmSkuKindTotal){
            showOrderInOkDialog(20, false);
        }else{
            alertDialog = new CommonTitleDialog(TCDetailActivity.this, "退仓详情", "需要全部标记完成后才能点击退仓完成", "确定", null);
            alertDialog.show();
        }
    }



    @Override
    public void handleScanResult(String upc) {
        // A scanned code fills the search box and is matched against the loaded list without a
        // server query.
        search_content.setText(upc);
        judgeNextStepDoAfterSearch(upc);
    }

    /**
     * 根据upc查询sku列表
     *
     * @param upc
     */
    private void querySkuInfo(final String upc) {

        // Hands the code to the inherited querySkuListByUpc.
        querySkuListByUpc(upc);
    }

    /**
     * 定位到对应商品位置
     */
    @Override
    public void handleSkuId(String upc) {
        // Matches the given string against the loaded list.
        judgeNextStepDoAfterSearch(upc);
    }

    /**
     * Finds the first match in group order and then product order, comparing the string with each
     * product's skuId and upc as text, and skips null entries; a match in group 1, product 2
     * selects child (1, 2). Any exception, such as one from a null upc, is printed and nothing is
     * shown.
     */
    private void judgeNextStepDoAfterSearch(String upc) {
        try {
            boolean hasFound = false;
            int firstPosition = 0, secondPosition = 0;
            for (int i = 0, size = detailList.size(); i < size; i++) {
                ReturnProductCategoryDTO immVO = detailList.get(i);
                for (int m = 0, lengthm = immVO.productDTOList.size(); m < lengthm; m++) {
                    ReturnWarehouseProductDTO skuListVO = immVO.productDTOList.get(m);
                    if (skuListVO == null) {
                        continue;
                    }
                    if (upc.equals(skuListVO.skuId + "") || upc.equals(String.valueOf(skuListVO.upc))) {
                        hasFound = true;
                        firstPosition = i;
                        secondPosition = m;
                        break;
                    }
                }
                // Stops the outer loop as well, so the first match wins.
                if (hasFound) {
                    break;
                }
            }

            if (hasFound) {
                // Passing true also expands the group, so the selected child is visible.
                mListView.setSelectedChild(firstPosition, secondPosition, true);
            } else {
                AlertToast("此商品不在该退仓单");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询退仓单详情
     *
     * @param returnWarehouseOrderId
     *            退仓单Id
     */
    private void queryReturnWarehouseDetail(long returnWarehouseOrderId) {
        RequestEntity request = PlatformNetRequest.queryReturnWarehouseDetail(returnWarehouseOrderId);
        WebApiFactory.getWebApiImpl().netRequest(request, ReturnWarehouseOrderDetailResult.class,
                new HttpRequestCallBack<ReturnWarehouseOrderDetailResult>() {
                    public void onStart() {
                        showProgressDialog();
                    }

                    ;

                    @Override
                    public void onSuccess(ReturnWarehouseOrderDetailResult result) {
                        hideProgressDialog();
                        // A null result does nothing and shows no message.
                        if (result != null) {
                            if (result.code == 0) {
                                // A null result or a missing or empty category list is ignored
                                // with no message, leaving the screen blank and orderInfo null.
                                if (result.result == null
                                        || result.result.returnProductCategoryDTOList == null
                                        || result.result.returnProductCategoryDTOList.size() <= 0) {
                                } else {
                                    // Both fields are set before initData, which reads orderInfo
                                    // and builds its list from detailList.
                                    orderInfo = result.result;
                                    detailList = orderInfo.returnProductCategoryDTOList;
                                    initData();
                                }
                            }else if(result.code == 100040){
                                AlertToast(result.msg);
                                finish();
                            } else {
                                AlertToast(result.msg);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, int i, String s) {
                        hideProgressDialog();
                        AlertToast(s);
                    }
                });
    }

    /**
     * Returns true at the first product whose flagStatus is -1; a null or empty list, or no such
     * product, gives false.
     */
    private boolean isEdited(){
        boolean isEdited = false;
        if(detailList != null && detailList.size() >= 1){
            for(int i = 0, size = detailList.size(); i < size; i++){
                ReturnProductCategoryDTO detailDTO = detailList.get(i);
                for(int j = 0, length = detailDTO.productDTOList.size(); j < length; j++){
                    ReturnWarehouseProductDTO skuItemDTO  = detailDTO.productDTOList.get(j);
                    if(skuItemDTO.flagStatus == -1){
                        isEdited = true;
                        return isEdited;
                    }
                }
            }
        }
        return isEdited;
    }
    @Override
    protected void goBack() {
        // An open status-10 order sends a lock request of type 2 and closes only in that request's
        // callback; any other status, or a detail that never loaded, closes at once.
        if (orderInfo != null && orderInfo.status == 10){
            lockProduct(2);
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through goBack and consumed, so the lock request is not skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
