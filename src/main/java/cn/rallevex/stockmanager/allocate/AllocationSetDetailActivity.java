/*
 * Runs goods receipt for one collective allocation order. The launching intent supplies the bill
 * and its product list, and a pull-down refetches them from the server by bar code. A scanned code
 * or typed SKU id selects a product from the shared list, and that product opens either a
 * re-receive prompt or a quantity dialog. Each dialog posts the quantity to the server, and only a
 * successful reply updates the product's quantity, its state, the order total and the list order.
 * Submitting may first warn about products received as zero, then opens a signature screen and
 * posts both signatures with the bar code.
 */
package cn.rallevex.stockmanager.allocate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.listener.RkOrderOkListener;
import cn.rallevex.stockmanager.rkinstorage.SignatureActvity;
import cn.rallevex.stockmanager.rkinstorage.entity.SaveStorageSkuOperateRequest;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;
import cn.rallevex.stockmanager.widget.RkOrderOkDialog;
import cn.rallevex.stockmanager.widget.StorageDialogDR;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fields productVO, startTime and currentOperationCount carry the selected product and its
 * pending quantity between the dialogs and the network callbacks, so they hold state across those
 * asynchronous steps.
 */
public class AllocationSetDetailActivity extends StockBaseScanActivity{
    EditText inputEt;
    ListView mListView;
    Button summitBtn;
    TextView dueInCountTv;
    TextView realInCountTv;
    List<AllocationBillProductVO> productLists;
    AllocationInDetailSkuAdapter mAdapter;
    String barCode;
    AllocationBillVO allocationBillVO;
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Reset each time a product is selected. Saves send the elapsed whole seconds, e.g. chosen at
     * 10,000 ms and saved at 25,500 ms gives 15,500 / 1000 = 15.
     */
    private long startTime;//开始入库时间
    /**
     * Set by a list click or a SKU match. It is read again later by the dialog listeners and by
     * productVOOperate when the save reply arrives, not captured when the dialog opens.
     */
    AllocationBillProductVO productVO = null;
    /**
     * Built once, then reused for later products through setProductVO. Other prompts dismiss it so
     * it does not stay open over another product.
     */
    AllocationInputDialog allocationInputDialog = null;
    AlertAgainInSkuDialog againInSkuDialog;
    /**
     * Quantity already converted to upload units (weight ×1000), kept from send time so the save
     * success callback can apply it locally.
     */
    private int currentOperationCount = 0;

    @Override
    public void handleScanResult(String code) {
        // An empty scan is ignored; any other code goes to querySkuListByUpc.
        if (!TextUtils.isEmpty(code)) {
            querySkuListByUpc(code);
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        // A typed or resolved SKU id is matched against the loaded product list.
        if(!TextUtils.isEmpty(skuId)) {
            isProductExistByUpc(skuId);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.rkinstorage_order;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("集单收货");
    }

    @Override
    public void init() {
        // Views are bound first because refreshPage writes to the count text views. Without a bill
        // from the intent, the page stays empty until a refresh loads one.
        assginViews();
        if (allocationBillVO != null) {
            refreshPage();
        }
    }

    private void assginViews() {
        mListView = (ListView) findViewById(R.id.lv_in_product_list);
        summitBtn = (Button) findViewById(R.id.btn_summit);
        inputEt = (EditText) findViewById(R.id.et_msg);
        inputEt.setHint(getString(R.string.please_enter_sku_id_or_scan_code));
        ViewUtil.hideSoftInput(this, inputEt);

        dueInCountTv = (TextView) findViewById(R.id.tv_due_order_count);//应入
        realInCountTv = (TextView) findViewById(R.id.tv_real_order_count);//实入

        mListView = (ListView) findViewById(R.id.lv_in_product_list);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_linear);
        // Only pull-down refresh is used; there is no paging.
        ptrFrameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void setListenerForWidget() {
        // A pull-down refetches the whole order by the bar code from the intent. The pull is
        // allowed only when the list is scrolled to its top.
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAllocationSetDetail(barCode);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If productLists is null or the position is stale, the exception is printed and
                // no dialog opens.
                try {
                    //通过点击列表获得商品
                    productVO = productLists.get(position);
                    judgeNextStepByProductVORealQty();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        summitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-quantity products trigger a confirmation first; otherwise the signature
                // screen opens directly.
                int notOperateCount = productNotOperateCount();//没有操作过的商品
                if (notOperateCount > 0) {
                    summitAlertDialog(notOperateCount);
                } else {
                    goSignature();
                }
            }
        });
    }

    // 签名
    private void goSignature() {
        Intent intent = new Intent(this, SignatureActvity.class);
        // Request code 99 is the one onActivityResult checks before submitting.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled signature or any other request code submits nothing, and the user stays on
        // this page.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String stationSignUrl = data.getStringExtra("stationSignUrl");
            String deliverySignUrl = data.getStringExtra("deliverySignUrl");
            submitAllocationSet(barCode, stationSignUrl, deliverySignUrl);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Both extras may be absent, in which case init leaves the list empty.
            barCode = intent.getStringExtra("BarCode");
            allocationBillVO = intent.getParcelableExtra("AllocationBillVO");
        }
    }

    private void refreshPage() {
        dueInCountTv.setText("应收:" + allocationBillVO.totalNeedQty + "件");
        setFactTotalQty(allocationBillVO.factTotalQty);
        // On the first fill the adapter wraps the bill's own products list, so productLists and
        // allocationBillVO.products are the same object. Later refreshes copy the new bill's
        // products into that list so the adapter keeps its reference.
        if (mAdapter == null) {
            productLists = allocationBillVO.products;
            mAdapter = new AllocationInDetailSkuAdapter(this, productLists);
            mListView.setAdapter(mAdapter);
        } else {
            productLists.clear();
            productLists.addAll(allocationBillVO.products);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param upc 通过输入框或扫码枪获得的商品编号，用于查找productVO
     */
    private void isProductExistByUpc(String upc) {


        try {
            boolean isExist = false;
            // Linear scan that compares each skuId's decimal string to the input exactly, and the
            // first match stops the search. For example skuId 12345 matches "12345" but not
            // "012345".
            if (!TextUtils.isEmpty(upc) && productLists != null) {
                for (int i = 0; i < productLists.size(); i++) {
                    AllocationBillProductVO tempProductVO = productLists.get(i);
                    if (tempProductVO != null && String.valueOf(tempProductVO.skuId).equals(upc)) {
                        isExist = true;
                        productVO = tempProductVO;
                        judgeNextStepByProductVORealQty();
                        break;
                    }
                }
            }
            // On no match, an open quantity dialog is closed so it is not left showing the
            // previous product.
            if (!isExist) {
                if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                    allocationInputDialog.dismiss();
                }
                AlertToast("此商品不在该入库单");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过productVO实入选择接下来的操作
     */
    private void judgeNextStepByProductVORealQty() {
        try {
            // Without a loaded bill or a selected product nothing happens. A product with factQty
            // above zero goes through the re-receive prompt, and one with zero opens the input
            // dialog directly.
            if (allocationBillVO != null && productVO != null) {
                startTime = System.currentTimeMillis();
                if (productVO.factQty > 0) {
                    //已经收货
                    if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                    showAlertAgainInSkuDialog(String.valueOf(productVO.factQty));
                } else {
                    //未开始收货
                    showAllocationInputDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回没有入库的记录的个数
     */
    private int productNotOperateCount() {
        // Counts products whose factQty is exactly 0. A null list gives 0, so submitting then goes
        // straight to signing.
        int notOpearteCount = 0;
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                AllocationBillProductVO tmpVO = productLists.get(i);
                if (tmpVO.factQty == 0) {
                    notOpearteCount++;
                }
            }
        }
        return notOpearteCount;
    }

    /**
     * 再次收货弹窗
     *
     * @param factQty 已收数量
     */
    private void showAlertAgainInSkuDialog(String factQty) {
        String message = getString(R.string.have_stocked_again_stock, factQty);
        // The prompt is created once, and its listener reads productVO at click time. The left
        // button opens the quantity dialog for whichever product is current; the right button has
        // no action here.
        if (againInSkuDialog == null) {
            againInSkuDialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {

                @Override
                public void rightBtnOnClick() {

                }

                @Override
                public void leftBtnOnClick() {
                    showAllocationInputDialog();
                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(message);
        againInSkuDialog.show();
    }

    /**
     * 调拨单收货dialog
     */
    private void showAllocationInputDialog() {
        AllocationBillProductVO tmpProductVO = productVO;

        // Products flagged isNeedProduceDate == 1 use the batch dialog, which returns a list of
        // batches. All others use the single-quantity dialog.
        if (tmpProductVO.isNeedProduceDate == 1) {
            new StorageDialogDR(this, tmpProductVO, new MyListener() {
                @Override
                public void onHandle(Object object) {
                    SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                    request.quickOperation = 0;
                    request.orderId = barCode;
                    request.type = 21;
                    request.id = String.valueOf(productVO.id);
                    request.skuId = String.valueOf(productVO.skuId);
                    request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                    // The batch dialog passes its batch list as the callback object, and it is
                    // sent as is along with the summed quantity.
                    request.skuBatchVOList = (List) object;

                    // Per the comment above, weight batches are converted and summed, e.g. batches
                    // "1.5" and "0.25" give 1500 + 250 = 1750.
                    if (productVO.skuType == 1) {
                        //上传时，重量类型的商品少算一倍处理，上传的时候需要乘1000，和服务端统一单位
                        int length = request.skuBatchVOList.size();
                        for (int i = 0; i < length; i++) {
                            //重量型保留三位小数，上传需要乘以1000
                            request.operateQty += Arith.mul1000(request.skuBatchVOList.get(i).batchQty);
                        }
                    } else {
                        // Count batches are summed as integers, e.g. "2" and "3" give 5. One
                        // unparsable batch such as "1.5" abandons the whole save, and nothing is
                        // sent.
                        int length = request.skuBatchVOList.size();
                        try {
                            for (int i = 0; i < length; i++) {
                                request.operateQty += Integer.parseInt(request.skuBatchVOList.get(i).batchQty);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Stored before sending because the success callback has no access to the
                    // request.
                    currentOperationCount = request.operateQty;
                    saveSkuOperateQuantity(request);
                }
            }).show();
        } else {
            if (allocationInputDialog == null) {
                // Created with the bill status and the first product. Its listener reads productVO
                // when the user confirms, not the product it was built with.
                allocationInputDialog = new AllocationInputDialog(this, allocationBillVO.status, tmpProductVO, new HandleStringListener() {
                    @Override
                    public void handleString(String str) {
                        int factQty = 0;//实收数量
                        // Weight input such as "2.345" becomes 2345 in upload units.
                        if (productVO.skuType == 1) {
                            //重量型保留三位小数，上传需要乘以1000
                            factQty = Arith.mul1000(str);
                        } else {
                            try {
                                // If the count cannot be parsed, nothing is sent.
                                factQty = Integer.parseInt(str);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                        }

                        try {
                            currentOperationCount = factQty;
                            SaveStorageSkuOperateRequest request = new SaveStorageSkuOperateRequest();
                            request.quickOperation = 0;
                            request.orderId = barCode;
                            request.type = 21;
                            request.id = String.valueOf(productVO.id);
                            request.skuId = String.valueOf(productVO.skuId);
                            request.operateTime = (System.currentTimeMillis() - startTime) / 1000;
                            request.operateQty = factQty;
                            saveSkuOperateQuantity(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                allocationInputDialog.setProductVO(tmpProductVO);
            }
            allocationInputDialog.show();
        }
    }

    /**
     * @param factQty 输入的实入数量
     */
    private void productVOOperate(int factQty) {


        // resetQty moves both the product quantity and the order total.
        if (allocationBillVO != null) {
            resetQty(factQty, productVO);
        }

        productVO.alreadyStatus = 1;
        //1未操作，2操作中，3操作完成（收货异常），4退货，5收货成功
        if (factQty == productVO.needQty) {
            productVO.state = 5;
        } else {
            if (productVO.factQty > 0) {
                productVO.state = 3;
            } else {
                productVO.state = 1;
            }
        }
        // Sorted before notifying so the list redraws in state order, with not-operated rows
        // first.
        sortProductVOList();
        mAdapter.notifyDataSetChanged();

        // The total is read after resetQty has adjusted it. Reaching totalNeedQty exactly offers
        // the completion dialog, which leads to signing.
        int realInCount = allocationBillVO.factTotalQty;
        setFactTotalQty(realInCount);
        if (realInCount == allocationBillVO.totalNeedQty) {
            showOrderInOkDialog();
        }
    }

    private void setFactTotalQty(int count) {
        realInCountTv.setText("已收:" + count + "件");
    }

    /**
     * 提交时存在实入为零商品的提示弹窗
     *
     * @param count 实入为零的商品个数
     */
    private void summitAlertDialog(int count) {
        // Only the right "确定" button proceeds to signing; the left button just closes the dialog.
        CommonTitleDialog dialog = new CommonTitleDialog(this,
                "提示", "有" + count + "个商品实入为零，是否入库完成？", "取消", "确定",
                new DialogTwoBtnListener() {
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

    /**
     * 根据商品的收货状态进行排序
     */
    private void sortProductVOList() {
        // Ascending state order puts 1 (not operated) before 3 and 5. Collections.sort is stable,
        // so products with equal states keep their relative order.
        if (productLists == null || productLists.size() == 0) {
            return;
        }
        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO lhs, AllocationBillProductVO rhs) {
                return Integer.valueOf(lhs.state).compareTo(rhs.state);
            }
        });
    }

    /**
     * 若入库完成提示弹窗
     */
    private void showOrderInOkDialog() {
        RkOrderOkDialog mOrederOkDialog = new RkOrderOkDialog(this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                goSignature();
            }
        }, "该集合调拨单已全部入库完成，请确认入库完成", "入库完成");
        mOrederOkDialog.show();
    }

    /**
     * 重置商品收货数量，重置订单总收货数量
     *
     * @param factQty 需要重新赋值的数量（已经过单位转换）
     * @param vo 当前操作的商品
     */
    private void resetQty(int factQty, AllocationBillProductVO vo) {
        // A weight product adds 1 to the order total when it has a quantity, not its amount. For
        // example, receiving 1500 gives total +1, re-receiving 2000 gives −1 then +1 (unchanged),
        // and setting 0 gives −1.
        if (vo.skuType == 1) {
            //重量类型，统一定义为 0 代表未操作，>0 代表已经有收货记录
            if (factQty == 0) {
                allocationBillVO.factTotalQty -= 1;
                vo.factQty = factQty;
            } else {
                if (vo.factQty > 0) allocationBillVO.factTotalQty -= 1;
                vo.factQty = factQty;
                allocationBillVO.factTotalQty += 1;
            }
        } else {
            // A count product swaps its old quantity for the new one in the total, e.g. total 20,
            // old 4, new 7 gives 20 − 4 + 7 = 23.
            allocationBillVO.factTotalQty -= Integer.valueOf(vo.factQty);
            vo.factQty = factQty;
            allocationBillVO.factTotalQty += Integer.valueOf(vo.factQty);
        }
    }

    // 获取集合调拨单明细
    private void getAllocationSetDetail(String barCode) {
        // refreshComplete runs on both paths so the pull header always closes. A non-zero code, or
        // a success with no bill, keeps the current page as it is.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationSetDetail(barCode), AllocationSetDeatailResult.class, new HttpRequestCallBack<AllocationSetDeatailResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }

            @Override
            public void onSuccess(AllocationSetDeatailResult result) {
                ptrFrameLayout.refreshComplete();
                if (result.code == 0) {
                    allocationBillVO = result.result;
                    if (allocationBillVO != null) {
                        refreshPage();
                    }
                } else {
                    AlertToast(result.msg);
                }
            }
        });
    }

    /**
     * 调拨单实收数量保存
     * @param request 实收数量保存请求
     */
    private void saveSkuOperateQuantity(SaveStorageSkuOperateRequest request) {
        // The local product and totals change only when the server replies with code 0. A failure
        // or an error code leaves them as they were, and a null result only hides the progress
        // dialog.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveStorageSkuOperateQuantity(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
                if (result != null) {
                    if(result.code == 0){
                        productVOOperate(currentOperationCount);
                    }else{
                        AlertToast(result.msg);
                    }
                }
            }
        });

    }

    /**
     * 提交集合调拨单收货
     */
    public void submitAllocationSet(String allocationCode, String stationSignUrl, String deliverySignUrl){
        // On code 0 the screen shows the server message and closes. On any failure it stays open,
        // so the user can sign and submit again.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationSet(allocationCode, stationSignUrl, deliverySignUrl), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
                if (result.code == 0) {
                    AlertToast(result.msg);
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }
        });
    }

    /**
     * Delayed 300 ms before starting the frame's refresh, which runs the same onRefreshBegin
     * refetch as a manual pull.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 300);
    }
}
