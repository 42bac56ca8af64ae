/*
 * Shows one replenishment order, fetched by the id passed in the intent, as an expandable list of
 * categories and products, and lets the user edit quantities, save, submit, search and scan. The
 * flow is handleIntent, then init, which finds the views and sends the order query. A successful
 * reply replaces detailList, and initData then fills the header, builds the adapter and snapshots
 * each dueInQty into dueInQtyClone. While the order is in status 10 or 20, adapter edits refresh
 * the totals, and createRequest flattens every product into the request for submitBHSkuInfoList.
 * On back, isEdited compares quantities against the snapshot to offer saving, and an EventBus
 * event marks one product as out of stock through a separate request.
 */
package cn.rallevex.stockmanager.replenishment;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.BHScanRequest;
import cn.rallevex.stockmanager.entity.ReplenishmentOrderInfo;
import cn.rallevex.stockmanager.entity.ReplenishmentOrderInfoResult;
import cn.rallevex.stockmanager.entity.ReplenishmentProductInfo;
import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.listener.BHDetailQHEvent;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;
import cn.rallevex.stockmanager.widget.ReplenishmentDetailDialog;

import com.jd.appbase.R;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplenishmentDetailActivity extends StockBaseScanActivity implements View.OnClickListener {
    /**
     * Stays 0 when the intent has no "orderId" extra, and is sent as the order id to both the
     * query and the update request.
     */
    private long orderId = 0;
    /**
     * Starts empty and is replaced by the server's category list in queryOrderInfo; the adapter,
     * the totals and the request building all read this same list.
     */
    List<ReplenishmentProductCategoryDTO> detailList = new ArrayList<>();
    /**
     * Both counters are recomputed from scratch by setRealInSkuCount: skuHaveIn counts products
     * with dueInQty above 0, and skuCountHaveIn sums those quantities.
     */
    private int skuHaveIn = 0;
    private int skuCountHaveIn = 0;
    private View headerView;
    TextView orderNoTv, tvOperator, tvDepartment, f_time, timerlog,dueInCountTv;
    EditText search_content;
    Button ysOkBtn, saveBtn;
    TextView search_btn;

    ImageView ivStatus;
    ReplenishmentOrderInfo orderInfo;
    CommonAlertDialog alertDialog;
    BHDetailAdapter_new myAdapter;
    ExpandableListView mListView;
    ReplenishmentDetailDialog myDialog;

    @Override
    protected int getContentViewId() {
        return cn.rallevex.scaffold.R.layout.stock_activity_bh_detail_new;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Falls back to 0 when the extra is absent.
        orderId = intent.getLongExtra("orderId", 0);
    }

    @Override
    public void init() {
        // Views must exist before the query, because its callback calls initData, which writes
        // into them.
        assginViews();
        queryOrderInfo(orderId);
    }

    private void initData() {
        // The order number's last four characters get the red color span: for 123456789 the span
        // runs from 5 to 9, and for an id of four or fewer digits it covers the whole string from
        // 0.
        String orderId = String.valueOf(this.orderId);
        // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            orderNoTv.setText(CommonUtils.getTextColorSize(orderId, orderId.length() <= 4 ? 0 : orderId.length() - 4, orderId.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red, null), 1));
        } else {
            orderNoTv.setText(CommonUtils.getTextColorSize(orderId, orderId.length() <= 4 ? 0 : orderId.length() - 4, orderId.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red), 1));
        }
        if (TextUtils.isEmpty(orderInfo.operatePin)){
            tvOperator.setText("操作人：无");
        }else {
            tvOperator.setText("操作人：" + orderInfo.operatePin);
        }
        if (TextUtils.isEmpty(orderInfo.departmentName)){
            tvDepartment.setText("部门：无");
        }else {
            tvDepartment.setText("部门：" + orderInfo.departmentName);
        }
        // Statuses 10 and 20 show the countdown and hide the finish time. 30 and 40 set their own
        // status icons, and any other status leaves the icon as it was.
        if (orderInfo.status == 10 || orderInfo.status == 20) {
            timerlog.setText("剩余" + CommonUtils.changeS2M(orderInfo.remindCancelTime) + "分钟");
            timerlog.setVisibility(View.VISIBLE);
            f_time.setVisibility(View.GONE);
            ivStatus.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.icon_bh_ing);
        } else {
            if (orderInfo.status == 30) {
                ivStatus.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.icon_bh_finish);
            } else if (orderInfo.status == 40) {
                ivStatus.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.icon_bh_cancel);
            }
            timerlog.setVisibility(View.GONE);
            f_time.setVisibility(View.VISIBLE);
            f_time.setText(orderInfo.orderFinishDate);
        }
        // Runs before the adapter is built, so the header totals reflect the quantities the server
        // returned.
        setRealInSkuCount();
        myAdapter = new BHDetailAdapter_new(this, detailList, new MyListener() {
            @Override
            public void onHandle(Object object) {
                ReplenishmentProductInfo detail = (ReplenishmentProductInfo) object;
                startGoodsInfomationAty(detail.skuId + "");
            }
        });
        // Editing, the count listener and both action buttons are enabled only for statuses 10 and
        // 20. Every other status gets a read-only adapter with hidden buttons.
        if (orderInfo.status == 10 || orderInfo.status == 20) {
            myAdapter.setCanEdit(true);
            myAdapter.setMyListenerCount(new MyListener() {
                @Override
                public void onHandle(Object object) {
                    setRealInSkuCount();
                }
            });
            ysOkBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            myAdapter.setCanEdit(false);
            ysOkBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
        }
        // The header view was added in assginViews before this call, which older
        // ExpandableListView versions require.
        mListView.setAdapter(myAdapter);
        expandGroup();
        // Takes the baseline that isEdited later compares against, so quantities loaded from the
        // server do not count as edits.
        updateDueInQtyClone();
    }

    private void startGoodsInfomationAty(String skuId) {
        // The sku id goes straight into the route's query string, with fromType fixed at 0.
        PageRouter.openPageByUrl(this, "openPage://flutterPage_goods_detail?query_sku_id=" + skuId + "&fromType=0");
    }

    /**
     * Opens every group. Groups cannot be collapsed afterwards because the group click listener
     * consumes the click.
     */
    private void expandGroup() {
        for (int i = 0; i < detailList.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle("补货单详情");
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 99, the scanner started by goCaptureActivity, are read,
        // and the code arrives under the "upcCode" extra.
        if (resultCode == RESULT_OK && requestCode == 99) {
            String code = data.getStringExtra("upcCode");
            handleScanResult(code);

        }
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }


    private void searchDo() {
        // Surrounding whitespace is trimmed, so input that is only spaces shows the prompt toast
        // instead of querying.
        String keyWords = search_content.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWords))
            querySkuInfo(keyWords);
        else
            AlertToast("请输入或扫描SKU/条形码");
    }

    private void assginViews() {
        search_content = (EditText) findViewById(cn.rallevex.scaffold.R.id.search_content);
        search_btn = (TextView) findViewById(cn.rallevex.scaffold.R.id.search_btn);
        mListView = (ExpandableListView) findViewById(cn.rallevex.scaffold.R.id.mlistview);
        // Inflated with the list as parent but not attached, so the layout params resolve
        // correctly before addHeaderView adds it.
        headerView = LayoutInflater.from(this).inflate(cn.rallevex.scaffold.R.layout.stock_activity_bh_detail_listheader, mListView, false);
        orderNoTv = (TextView) headerView.findViewById(cn.rallevex.scaffold.R.id.orderNoTv);

        ivStatus = (ImageView) headerView.findViewById(cn.rallevex.scaffold.R.id.ivStatus);
        timerlog = (TextView) headerView.findViewById(cn.rallevex.scaffold.R.id.timerlog);
        f_time = (TextView) headerView.findViewById(cn.rallevex.scaffold.R.id.f_time);
        tvDepartment = (TextView) headerView.findViewById(cn.rallevex.scaffold.R.id.tvDepartment);
        tvOperator = (TextView) headerView.findViewById(cn.rallevex.scaffold.R.id.tvOperator);
        dueInCountTv = (TextView) headerView.findViewById(cn.rallevex.scaffold.R.id.dueInCountTv);
        mListView.addHeaderView(headerView);
        mListView.setHeaderDividersEnabled(false);
        ysOkBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.ysOkBtn);
        saveBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.saveBtn);
    }

    /**
     * Example: products with dueInQty 3, 0 and 2 give skuHaveIn 2 and skuCountHaveIn 5, because
     * zero and negative quantities are skipped.
     */
    private void setRealInSkuCount() {
        skuHaveIn = 0;
        skuCountHaveIn = 0;
        int outI = detailList.size();
        for (int i = 0; i < outI; i++) {
            ReplenishmentProductCategoryDTO category = detailList.get(i);
            int inI = category.productDTOList.size();
            for (int j = 0; j < inI; j++) {
                ReplenishmentProductInfo productVO = category.productDTOList.get(j);
                if (productVO.dueInQty > 0) {
                    skuCountHaveIn += productVO.dueInQty;
                    skuHaveIn++;
                }
            }
        }
        // Status 40 shows only the order's planned totals. Statuses 10/20 and 30 use different
        // strings that also carry the counted totals, and any other status leaves the text
        // unchanged.
        if (orderInfo.status == 40){
            dueInCountTv.setText(getString(R.string.bh_data_cancel, orderInfo.skuDueIn, orderInfo.skuCountDueIn));
        }else if (orderInfo.status == 10 || orderInfo.status == 20){
            dueInCountTv.setText(getString(R.string.bh_data_yiluru, orderInfo.skuDueIn, orderInfo.skuCountDueIn, skuHaveIn, skuCountHaveIn));
        }else if (orderInfo.status == 30){
            dueInCountTv.setText(getString(R.string.bh_data_shibu, orderInfo.skuDueIn, orderInfo.skuCountDueIn, skuHaveIn, skuCountHaveIn));
        }
    }

    /**
     * Copies each current dueInQty into dueInQtyClone. After this, isEdited returns false until a
     * quantity changes again.
     */
    private void updateDueInQtyClone() {
        int outI = detailList.size();
        for (int i = 0; i < outI; i++) {
            ReplenishmentProductCategoryDTO category = detailList.get(i);
            int inI = category.productDTOList.size();
            for (int j = 0; j < inI; j++) {
                ReplenishmentProductInfo productVO = category.productDTOList.get(j);
                productVO.dueInQtyClone = productVO.dueInQty;
            }
        }
    }

    /**
     * BtnStatus 10 comes from the save button or the back dialog, and 20 from the confirm button.
     * isClose is true only on the back path, where the activity closes after saving.
     */
    private void submitBHSkuInfoList(final int BtnStatus, BHScanRequest request, final boolean isClose) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.replenishmentupdate(orderId,BtnStatus, request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                // A code of 0 means success, and any other code only shows the server message,
                // leaving the screen and the baseline untouched.
                if (baseResult.code == 0) {
                    if (BtnStatus == 10) {
                        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(ReplenishmentDetailActivity.this, "提示", "补货单已暂存", "确定", new DialogTwoBtnListener() {
                            @Override
                            public void leftBtnOnClick() {

                            }

                            @Override
                            public void rightBtnOnClick() {
                                // When staying on the screen, re-snapshotting makes the saved
                                // quantities the new baseline for isEdited.
                                if (isClose) {
                                    setResult(86);
                                    finish();
                                } else {
                                    updateDueInQtyClone();
                                }
                            }
                        });
                        commonTitleDialog.show();
                    } else {
                        AlertToast(baseResult.msg);
                        // After a non-save success, result code 86 is returned to the caller and
                        // the screen closes.
                        setResult(86);
                        finish();
                    }
                } else {
                    AlertToast(baseResult.msg);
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
     * Every product is included, even those with quantity 0, in category and then product order,
     * carrying only skuId, skuName and dueInQty.
     */
    private BHScanRequest createRequest() {
        BHScanRequest request = new BHScanRequest();
        request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        request.productList = new ArrayList<>();
        int outI = detailList.size();
        for (int i = 0; i < outI; i++) {
            ReplenishmentProductCategoryDTO category = detailList.get(i);
            int inI = category.productDTOList.size();
            for (int j = 0; j < inI; j++) {
                ReplenishmentProductInfo productVO = category.productDTOList.get(j);
                SkuInfoVO vO = new SkuInfoVO();
                vO.skuId = productVO.skuId;
                vO.skuName = productVO.skuName;
                vO.dueInQty = productVO.dueInQty;
                request.productList.add(vO);
            }
        }
        return request;
    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the groups opened by expandGroup stay
                // expanded.
                return true;
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderInOkDialog(10, false);
            }
        });
        ysOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderInOkDialog(20, false);
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });
        // The keyboard's done action and a hardware Enter key-down both trigger the same search.
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
        search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });
    }

    private void showOrderInOkDialog(final int BtnStatus, final boolean isClose) {
        // A save (10) is sent at once, while any other status first asks for confirmation and
        // submits only on the right button.
        if (BtnStatus == 10) {
            submitBHSkuInfoList(BtnStatus, createRequest(), isClose);
        } else {
            CommonTitleDialog commonTitleDialog = new CommonTitleDialog(ReplenishmentDetailActivity.this, "提示", "将按照实际提交的数量增加库存值", "取消", "确定", new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    submitBHSkuInfoList(BtnStatus, createRequest(), isClose);
                }

                @Override
                public void leftBtnOnClick() {

                }
            });
            commonTitleDialog.show();
        }
    }


    private void showInputSkuCountDialog(ReplenishmentProductInfo productDetail) {
        myDialog = new ReplenishmentDetailDialog(this, productDetail, new MyListener() {
            @Override
            public void onHandle(Object object) {
                // The dialog reports a Boolean, and only true refreshes the list and totals.
                if ((Boolean) object)
                    productVOOperate();
            }
        });
        myDialog.show();
    }

    private void productVOOperate() {
        myAdapter.notifyDataSetChanged();
        setRealInSkuCount();
        if (skuHaveIn == detailList.size()) {//如果全部输入完成，提示用户直接提交
            showOrderInOkDialog(20, false);
        }
    }

    @Override
    public void handleScanResult(String upc) {

        // The scanned code is echoed into the search box, and an empty code is shown but not
        // queried.
        search_content.setText(upc);
        if (!TextUtils.isEmpty(upc)) {
            querySkuInfo(upc);
        }
    }

    private void querySkuInfo(String upc) {
        querySkuListByUpc(upc);
    }

    @Override
    public void handleSkuId(String skuId) {
        judgeNextStepDoAfterSearch(skuId);
    }

    /**
     * Searches categories in order and stops at the first product whose skuId, as a string, equals
     * the given id, so a duplicate later in the list is never reached. gIndex and cIndex keep the
     * match's group and child positions after the loops break.
     */
    private void judgeNextStepDoAfterSearch(String skuId) {
        try {
            boolean isExist = false;
            int outI = detailList.size();
            int gIndex = 0;
            int cIndex = 0;
            for (gIndex = 0; gIndex < outI; gIndex++) {
                ReplenishmentProductCategoryDTO category = detailList.get(gIndex);
                int inI = category.productDTOList.size();
                for (cIndex = 0; cIndex < inI; cIndex++) {
                    ReplenishmentProductInfo productVO = category.productDTOList.get(cIndex);
                    // Null products are skipped. A null skuId would throw here, and the catch
                    // below swallows that.
                    if (productVO != null && skuId.equals(String.valueOf(productVO.skuId))) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    break;
                }
            }
            if (!isExist) {
                AlertToast("此商品不在该补货单");
            } else {
                // The true flag expands the group if needed before scrolling to and selecting the
                // child.
                mListView.setSelectedChild(gIndex, cIndex, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void queryOrderInfo(long orderId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryOrderInfo(orderId), ReplenishmentOrderInfoResult.class, new HttpRequestCallBack<ReplenishmentOrderInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ReplenishmentOrderInfoResult baseResult) {
                hideProgressDialog();
                // A null reply does nothing. With code 0, the screen is filled only when the
                // result has at least one category, so an empty order leaves the views blank
                // without a message.
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        if (baseResult.result != null && baseResult.result.productCategoryList.size() > 0) {
                            orderInfo = baseResult.result;
                            detailList = orderInfo.productCategoryList;
                            initData();
                        }
                    } else {
                        AlertToast(baseResult.msg);
                    }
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
     * A product whose dueInQtyClone is -1 is skipped, and the first quantity that differs from its
     * snapshot returns true at once. Example: a clone of 4 with dueInQty now 5 returns true.
     */
    private boolean isEdited() {
        boolean isEdited = false;
        if (detailList != null && detailList.size() >= 1) {
            int outI = detailList.size();
            for (int i = 0; i < outI; i++) {
                ReplenishmentProductCategoryDTO category = detailList.get(i);
                int inI = category.productDTOList.size();
                for (int j = 0; j < inI; j++) {
                    ReplenishmentProductInfo productVO = category.productDTOList.get(j);
                    if (productVO.dueInQtyClone == -1) {
                        continue;
                    }
                    if (productVO.dueInQty != productVO.dueInQtyClone) {
                        return true;
                    }
                }
            }
        }
        return isEdited;
    }

    @Override
    protected void goBack() {
        if (orderInfo == null || (orderInfo.status != 10 && orderInfo.status != 20)) {
            finish();
        }
        // When edits exist, the left button leaves without saving and the right button saves with
        // isClose true, so the save success dialog then closes the screen.
        if (isEdited()) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    finish();
                }

                @Override
                public void rightBtnOnClick() {
                    showOrderInOkDialog(10, true);
                }
            });
            alertDialog.setAlertMsg("是否暂存补货单");
            alertDialog.setLeftBtnTxt("不保存");
            alertDialog.setRightBtnTxt("暂存");
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key is routed through goBack and consumed, so the unsaved-edit check
        // also runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered checks keep register and unregister from running twice across repeated
        // start and stop cycles.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onHandleEvent(BHDetailQHEvent event) {
        if (event == null){
            return;
        }
        signQH(event);
    }

    /**
     * fIndex selects the category and sIndex the product within it.
     */
    private void signQH(BHDetailQHEvent event) {
        final ReplenishmentProductInfo replenishmentProductInfo = detailList.get(event.fIndex).productDTOList.get(event.sIndex);
        if (replenishmentProductInfo == null) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.signGoodsQH(replenishmentProductInfo.skuId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    // The server message is shown whether or not the request succeeded.
                    AlertToast(baseResult.msg);
                    if (baseResult.code == 0) {
                        // Only a success code marks the product as out of stock. The flag is set
                        // locally without reloading the order, and the groups are expanded again
                        // after the refresh.
                        replenishmentProductInfo.markNoStock = 1;
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            expandGroup();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

}
