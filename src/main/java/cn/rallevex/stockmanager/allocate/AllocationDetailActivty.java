/*
 * Runs the outbound scanning screen for one allocation bill passed in through the intent. It shows
 * the bill header and product list, and picks a product from a scanned code or a tapped row. A
 * dialog then takes a quantity, which is posted to the server; only after the server accepts it
 * are the product's state, the bill's running total and the list order updated locally. The fields
 * productVO, startTime and currentOperationCount carry the current product, the timing and the
 * entered amount from the dialog through to the server callback. Submitting goes through the
 * signature screen, then the submit request, then an optional Bluetooth print.
 */
package cn.rallevex.stockmanager.allocate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.PrintStateListener;
import cn.rallevex.stockmanager.listener.RkOrderOkListener;
import cn.rallevex.stockmanager.print.BluetoothPrintUtils;
import cn.rallevex.stockmanager.print.StockPrintSettingActivity;
import cn.rallevex.stockmanager.rkinstorage.SignatureActvity;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;
import cn.rallevex.stockmanager.widget.PrintAlertDialog;
import cn.rallevex.stockmanager.widget.RkOrderOkDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 调拨出库扫码界面
 *
 */
public class AllocationDetailActivty extends StockBaseScanActivity {

    /**
     * Matched in onActivityResult so that only a result from the signature screen started by
     * goSignature triggers the submit request.
     */
    private static final int REQUEST_CODE_GOTO_SIGNATURE = 99;

    private ListView mListView;

    private TextView orderNoTv;
    private TextView skuCategoryTv;
    private TextView oughtQtyTv;
    private TextView realQtyTv;
    private TextView oughtQtyHint;
    private TextView realQtyHint;
    private Button submitBtn;
    private Button printBtn;
    AllocationDetailAdapter mAdapter;
    List<AllocationBillProductVO> productLists;
    PtrClassicFrameLayout ptrFrameLayout;    //下拉刷新
    AlertAgainInSkuDialog againInSkuDialog;
    AllocationBillVO allocationBillVO;
    /**
     * Set by a scan match or a row tap, then read later by the input dialog callback and by
     * productVOOperate. The server reply therefore updates whichever product this field holds at
     * the moment the reply arrives.
     */
    AllocationBillProductVO productVO = null;  //本地生成,根据每次扫码来获取，因为需要reset实际数量，所以需要获取
    AllocationInputDialog allocationInputDialog = null;
    /**
     * Set each time a product is picked; the input callback sends the elapsed whole seconds, so
     * 2500 ms becomes 2.
     */
    private long startTime;
    PrintAlertDialog printDialog;
    /**
     * Holds the amount entered in the input dialog until the save request succeeds. The reject
     * path of the review dialog also reuses it to apply the pending amount.
     */
    private int currentOperationCount = 0; //当前操作的数目

    @Override
    protected int getContentViewId() {
        return R.layout.activity_allocate_detail;
    }

    @Override
    public void handleSkuId(String skuId) {
        // Resolves the code against the products already loaded, with no network lookup.
        isProductExistByUpc(skuId);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without a bill there is nothing to show, so the screen closes. Any exception while
        // reading the extra is only printed.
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
    public void setTopTitle() {
        setTopTitle("出库");
    }

    private void assginViews() {
        mListView = (ListView) findViewById(R.id.listView);
        orderNoTv = (TextView) findViewById(R.id.orderNoTv);
        skuCategoryTv = (TextView) findViewById(R.id.skuCategoryTv);
        oughtQtyTv = (TextView) findViewById(R.id.oughtQtyTv);
        realQtyTv = (TextView) findViewById(R.id.realQtyTv);
        oughtQtyHint = (TextView) findViewById(R.id.oughtQtyHint);
        realQtyHint = (TextView) findViewById(R.id.realQtyHint);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        printBtn = (Button) findViewById(R.id.printBtn);
    }

    /**
     * On the first call the adapter is bound to the bill's own products list, so productLists and
     * allocationBillVO.products are the same object. Later calls come after a refresh has replaced
     * allocationBillVO. They copy the new products into that existing list so the adapter keeps
     * its reference. If the first bill had no products, productLists stays null and later
     * refreshes cannot fill the list.
     */
    private void initData() {
        if (allocationBillVO != null) {
            orderNoTv.setText(allocationBillVO.code);
            skuCategoryTv.setText("商品种数:" + allocationBillVO.skuNum);
            oughtQtyTv.setText("应出件数:" + allocationBillVO.totalNeedQty);
            realQtyTv.setText("实出件数:" + allocationBillVO.factTotalQty);
            oughtQtyHint.setText("应出\n(建议)");
            realQtyHint.setText("已出");
            submitBtn.setText(getString(R.string.finish_rkorder));
            if (mAdapter == null) {
                productLists = allocationBillVO.products;
                mAdapter = new AllocationDetailAdapter(this, productLists, allocationBillVO.status);
                mListView.setAdapter(mAdapter);
            } else if (productLists != null) {//下拉刷新之后调用
                productLists.clear();
                if (allocationBillVO.products != null) productLists.addAll(allocationBillVO.products);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Both callbacks stop the pull-to-refresh animation. A code-0 reply replaces the bill and
     * re-renders it, and a null bill in the reply keeps the old one on screen.
     */
    private void getAllocationDetail(int status, long params_id, String params_code) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail(status + "", params_id, params_code),
                AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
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
                });
    }

    @Override
    public void handleScanResult(String result) {
        // Empty scan results are ignored; anything else goes to the UPC query inherited from the
        // base scan activity.
        if (TextUtils.isEmpty(result))
            return;
        querySkuListByUpc(result);
    }

    /**
     * Returns true as soon as any product has not been marked operated, which happens when
     * productVOOperate sets alreadyStatus to 1.
     */
    private boolean isProductNotOperate() {
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                if ((productLists.get(i).alreadyStatus) != 1) {//有未操作的
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts products whose actual quantity is still 0, including ones explicitly saved as 0.
     * submitAction uses the count to warn before signing.
     */
    private int productNotOperateCount() {
        int count = 0;
        if (productLists != null) {
            for (int i = 0; i < productLists.size(); i++) {
                if ((productLists.get(i).factQty) == 0) {//未操作的
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The first product whose skuId, compared as text, equals the code, or whose upcList contains
     * it, becomes productVO. For example, a scan of "1234" matches a product with skuId 1234. With
     * no match, any open input dialog is closed so it cannot act on the previous product.
     */
    private void isProductExistByUpc(String skuId) {
        try {
            boolean isHave = false;
            if (!TextUtils.isEmpty(skuId)) {
                if (productLists != null) {
                    for (int i = 0; i < productLists.size(); i++) {
                        AllocationBillProductVO vo = productLists.get(i);
                        if (vo != null) {
                            if (String.valueOf(vo.skuId).equals(skuId) || vo.upcList != null && vo.upcList.contains(skuId)) {//skuId相等或者在upc列表中包含
                                productVO = vo;

                                judgeNextStepByProductVORealQty();
                                isHave = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!isHave) {
                if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                    allocationInputDialog.dismiss();
                }
                AlertToast("此商品不在该出库单");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the dialog from the product's current actual quantity and closes the other dialog, so
     * only one of them is open at a time. It also restarts the timer that feeds the operation
     * duration.
     */
    private void judgeNextStepByProductVORealQty() {
        try {
            //判断点击的这一个数据是否可以点击（未操作与不是未操作可以返回其他都不让操作）
            if (allocationBillVO != null && productVO != null) {
                startTime = System.currentTimeMillis();
                if (productVO.factQty > 0) {//实出件数大于0（1、--进入--》输入数值--》出库。2、重新出库--》再次进入。reset，或者输入值（一起的）--》出库）
                    if (allocationInputDialog != null && allocationInputDialog.isShowing()) {
                        allocationInputDialog.dismiss();
                    }
                    showAlertAgainInSkuDialog(String.valueOf(productVO.factQty), productVO.skuType);
                } else {//=0(0、直接出库--》输入数值--》出库)
                    if (againInSkuDialog != null && againInSkuDialog.isShowing()) {
                        againInSkuDialog.dismiss();
                    }
                    showAllocationInputDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebases the bill total on this product's new quantity, so entering a quantity twice never
     * counts it twice. For skuType 1 the bill total counts one piece per product, whatever the
     * weight: an old non-zero factQty takes one off and a new non-zero entry adds one back.
     * For other types the old factQty is swapped for the new one. For example, a
     * total of 10 with factQty 3 and a new qty of 5 gives 10 - 3 + 5 = 12.
     */
    private void resetQty(int qty, AllocationBillProductVO vo) {
        if (vo.skuType == 1) {//计量单位

            if (qty == 0) {
                if (vo.factQty > 0)
                    allocationBillVO.factTotalQty--;
                vo.factQty = qty;
            } else {
                if (vo.factQty > 0)
                    allocationBillVO.factTotalQty--;
                //重新出库，在原来的数据上先reset然后再进行操作
                vo.factQty = qty;
                allocationBillVO.factTotalQty++;
            }
        } else {//1、先把实出件数减去 2、再把现在的输入的qty加上实出件数
            //重新出库，在原来的数据上先reset然后再进行操作
            allocationBillVO.factTotalQty -= Integer.valueOf(vo.factQty);
            vo.factQty = qty;
            allocationBillVO.factTotalQty += Integer.valueOf(vo.factQty);

        }

    }

    /**
     * The signature bitmaps are kept for printing after a successful submit. In the print prompt,
     * the left button closes the screen and the right button prints. Code 20000 opens the review
     * dialog with source 1, so a rejection re-runs submitAction and goes back through the
     * signature step.
     */
    private void submitAllocationOrder(AllocationSubmitRequest request, final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationBill(request),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
                            printDialog = new PrintAlertDialog(AllocationDetailActivty.this, new DialogTwoBtnListener() {
                                @Override
                                public void rightBtnOnClick() {
                                    printAllocateOrder(deliveryBitmap, stationBitmap);
                                }

                                @Override
                                public void leftBtnOnClick() {
                                    finish();
                                }
                            });
                            printDialog.show();
                            printDialog.setAlertMsg("是否打印调拨出库单差异明细？");
                        } else if (result.code == 20000) {
                            showReviewDialog(1);
                        } else {
                            AlertToast(result.msg);
                        }
                    }
                });
    }


    /**
     * Because productLists is the bill's own products list from initData, clearing it also empties
     * the list held by allocationBillVO.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    /**
     * For skuType 1 the stored quantity is scaled through Arith.div1000 before it is shown. Other
     * types use the plain number in a string resource.
     */
    private void showAlertAgainInSkuDialog(String factQty, int skuType) {
        String str = "";
        if (skuType == 1) {
            //计量单位
            factQty = Arith.div1000(factQty);
            str = "该商品已出库" + factQty + "，是否重新出库？";
        } else {
            str = getString(R.string.alloction_alert_again_In, factQty);
        }
        // Created once and reused with a new message each time. Its left button moves on to the
        // input dialog, and its right button does nothing.
        if (againInSkuDialog == null) {
            againInSkuDialog = new AlertAgainInSkuDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    showAllocationInputDialog();
                }

                @Override
                public void rightBtnOnClick() {

                }
            }, "确定");
        }
        againInSkuDialog.setAlertMsg(str);
        againInSkuDialog.show();
    }

    /**
     * Created once with the first product. Later calls hand it the newly picked product through
     * setProductVO instead of building a new dialog.
     */
    private void showAllocationInputDialog() {
        if (allocationInputDialog == null) {
            allocationInputDialog = new AllocationInputDialog(this, allocationBillVO.status, productVO, new HandleStringListener() {//输入参数回调
                @Override
                public void handleString(String qty) {
                    // skuType 1 amounts go through Arith.mul1000 and others through
                    // Integer.parseInt. Text that cannot be parsed throws here, so nothing is
                    // sent. The request passes "0" as stationId, "1" as source and the product id
                    // in the memberId slot.
                    try {
                        int qtyInt = 0;
                        if (productVO.skuType == 1)
                            qtyInt = Arith.mul1000(qty);
                        else
                            qtyInt = Integer.parseInt(qty);
                        currentOperationCount = qtyInt;
                        saveSkuOperateQuantity("0", String.valueOf(allocationBillVO.id), "1", String.valueOf(productVO.id), String.valueOf(productVO.skuId), qtyInt + "", String.valueOf((System.currentTimeMillis() - startTime) / 1000), "");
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

    private void setRealQty(int factTotalQty) {
        realQtyTv.setText("实出件数:" + factTotalQty);
    }

    /**
     * Confirming the completion dialog goes straight to the signature screen, the same step
     * submitAction reaches.
     */
    private void showOrderInOkDialog(String mes, String btnMsg) {
        RkOrderOkDialog rkdDialog = new RkOrderOkDialog(AllocationDetailActivty.this, new RkOrderOkListener() {
            @Override
            public void orderOk() {//该调拨单已全部出库完成，请确认出库完成
                goSignature();
            }
        }, mes, btnMsg);
        rkdDialog.show();
    }

    @Override
    public void setListenerForWidget() {
        // The position indexes productLists as sorted by sortProductVOList, which is also the
        // order the adapter shows. A tapped row then follows the same path as a scanned code.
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
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing from this button passes null bitmaps, so autoPrintOrder does not close
                // the screen after a successful print.
                printDialog = new PrintAlertDialog(AllocationDetailActivty.this, new DialogTwoBtnListener() {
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
                printDialog.setAlertMsg("是否打印调拨出库单差异明细？");
            }
        });
    }

    /**
     * When every product has a non-zero actual quantity the flow goes straight to signing;
     * otherwise the user must confirm the zero count first.
     */
    private void submitAction() {
        try {
            int notCount = productNotOperateCount();
            if (notCount == 0) {
                goSignature();
            } else {
                showCountDialog(notCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goSignature() {
        Intent intent = new Intent(this, SignatureActvity.class);
        startActivityForResult(intent, REQUEST_CODE_GOTO_SIGNATURE);
    }

    /**
     * Only an OK result from the signature request submits. Both sign URLs come from the intent
     * extras, and without an extras bundle nothing is submitted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOTO_SIGNATURE && resultCode == Activity.RESULT_OK) {
            String stationUrl = data.getStringExtra("stationSignUrl");
            String deliveryUrl = data.getStringExtra("deliverySignUrl");
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap deliveryBitmap = bundle.getParcelable("deliveryBitmap");
                Bitmap stationBitmap = bundle.getParcelable("stationBitmap");
                submitAllocationOrder(createFinishAllocationRequest(stationUrl, deliveryUrl), deliveryBitmap, stationBitmap);
            }

        }
    }

    /**
     * warehouseId is the selected store's stationId. An exception part way through is only
     * printed, and the partly filled request is still returned.
     */
    private AllocationSubmitRequest createFinishAllocationRequest(String stationUrl, String deliveryUrl) {
        AllocationSubmitRequest request = new AllocationSubmitRequest();
        try {
            request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
            request.allocationCode = allocationBillVO.code;
            request.allocationId = allocationBillVO.id;
            request.status = allocationBillVO.status;
            request.deliverySignUrl = deliveryUrl;
            request.stationSignUrl = stationUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    private void showCountDialog(int notCount) {
        new CommonTitleDialog(AllocationDetailActivty.this, "提示", "有" + notCount + "个商品实出为零，是否出库", "取消", "确定", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {

            }

            @Override
            public void rightBtnOnClick() {
                goSignature();
            }
        }).show();
    }

    /**
     * Applies an amount the server has already accepted. The product's state becomes 5 when qty
     * equals needQty, 3 when it is partial but above 0, and 1 when it is 0. For example, needQty
     * 10 gives state 5 for 10, state 3 for 4 and state 1 for 0. qty is compared in the same scaled
     * units that were sent, so for skuType 1 it is the mul1000 value.
     */
    private void productVOOperate(int qty) {
        if (productLists == null) {
            return;
        }
        if (allocationBillVO != null) {//如果为空了,return 也不用减
            resetQty(qty, productVO);
        }
        productVO.alreadyStatus = 1;//已经操作过
        //判断该商品出库数量是否与应出件数相等，根据情况设置状态
        if (qty == productVO.needQty) {
            productVO.state = 5;
        } else {
            if (productVO.factQty > 0) {
                productVO.state = 3;
            } else {
                productVO.state = 1;
            }
        }
        // The list is re-sorted and the adapter refreshed, so the edited row moves to its new
        // place before the bill totals are checked.
        sortProductVOList();
        mAdapter.notifyDataSetChanged();

        //判断现在的实出数量是否等于总的应出数量
        int factTotalQty = allocationBillVO.factTotalQty;
        setRealQty(factTotalQty);
        // Completion needs the running total to equal totalNeedQty exactly. For example, a need of
        // 20 triggers the dialog only when the total reaches 20, not 19 or 21. skuType 1 products
        // add one each to this total, as resetQty documents.
        if (factTotalQty == allocationBillVO.totalNeedQty) {//整单完成
            showOrderInOkDialog("该调拨单已全部出库完成，请确认出库完成", "出库完成");
        }
    }

    private void sortProductVOList() {
        //排序，已拣货的放在下面
        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            @Override
            public int compare(AllocationBillProductVO vo1, AllocationBillProductVO vo2) {
                // Rows are ordered by ascending state, so state-5 rows sink below state 1 and
                // state 3. Ties are broken by cellCode, with a null cellCode treated as "" so it
                // sorts before any non-empty code.
                int result = Integer.valueOf(vo1.state).compareTo(Integer.valueOf(vo2.state));
                if (result == 0) {
                    result = (vo1.cellCode == null ? "" : vo1.cellCode).compareTo(vo2.cellCode == null ? "" : vo2.cellCode);
                }
                return result;
            }
        });
    }

    /**
     * Code 0 applies the held amount locally through successAction, and code 20000 opens the
     * review dialog with source 0. A null result only hides the progress dialog, and nothing is
     * applied.
     */
    private void saveSkuOperateQuantity(String stationId, String allocationId, String source, String memberId, String skuId, String operationCount
            , String operationDurtaion, String remark) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.saveSkuOperateQuantity(allocationId, source, stationId, memberId, skuId, operationCount
                , operationDurtaion, remark), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
                    switch (result.code) {
                        case 0:
                            successAction(currentOperationCount);
                            break;
                        case 20000://判断是否需要重新审核，或者采购已经审核
                            showReviewDialog(0);
                            break;
                        default:
                            AlertToast(result.msg);
                    }
                }
            }
        });
    }

    /**
     * The left button ("驳回") sends review status "0" and the right button ("同意") sends "1". The
     * from value goes along so a rejection can resume the interrupted step.
     */
    private void showReviewDialog(final int from) {
        new CommonTitleDialog(AllocationDetailActivty.this, "提示", "采销人员想取消此调拨单，请根据实际备货情况处理",
                "驳回", "同意", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                reviewAllocationBill(String.valueOf(allocationBillVO.id), "0", from);
            }

            @Override
            public void rightBtnOnClick() {
                reviewAllocationBill(String.valueOf(allocationBillVO.id), "1", from);
            }
        }).show();

    }

    /**
     * After a code-0 reply, agreeing closes the screen. Rejecting resumes what triggered the
     * review: from 1 re-runs submitAction, and any other value applies currentOperationCount as if
     * the save had succeeded.
     */
    private void reviewAllocationBill(String id, final String status, final int from) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.reviewAllocationBill(id, status), BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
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
                            if (result.code == 0) {
                                if ("1".equals(status)) {//同意
                                    finish();
                                } else {//驳回，根据来源继续之前的操作
                                    if (from == 1)
                                        submitAction();
                                    else
                                        successAction(currentOperationCount);
                                }
                            } else {
                                AlertToast(result.msg);
                            }
                        }

                    }
                });
    }

    private void successAction(int qty) {
        productVOOperate(qty);
    }

    /**
     * Status 1 counts as success and closes the print prompt. A non-null deliveryBitmap marks a
     * print started after a successful submit, so the screen then closes. Prints started from the
     * print button stay on this screen.
     */
    private void autoPrintOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        BluetoothPrintUtils.getIns().printAllocateOrder(allocationBillVO, deliveryBitmap, stationBitmap, false, new PrintStateListener() {
            @Override
            public void stateListener(int status) {
                if (status == 1) {
                    AlertToast("打印成功");
                    if (printDialog != null && printDialog.isShowing()) {
                        printDialog.dismiss();
                    }
                    if (deliveryBitmap != null) {//提交出库后打印的
                        finish();
                    }
                } else {
                    AlertToast("打印失败,请稍后再试");
                }

            }
        });
    }

    /**
     * Reads the shared Bluetooth state: 0 offers to open the printer settings screen, 2 asks to
     * try again later, and any other value prints at once.
     */
    private void printAllocateOrder(final Bitmap deliveryBitmap, final Bitmap stationBitmap) {
        //判断是否连接了蓝牙
        if (CommonParameter.bluetoothConnectState == 0) {
            CommonAlertDialog utilAlertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    //前往蓝牙配对界面
                    Intent intent = new Intent(AllocationDetailActivty.this, StockPrintSettingActivity.class);
                    startActivity(intent);
                }

                @Override
                public void leftBtnOnClick() {

                }
            });
            utilAlertDialog.setAlertMsg("蓝牙未连接，请先连接蓝牙");
            utilAlertDialog.setLeftBtnTxt("取消");
            utilAlertDialog.setRightBtnTxt("去连接");
            utilAlertDialog.show();
        } else if (CommonParameter.bluetoothConnectState == 2) {
            AlertToast("蓝牙连接中，请稍后再试");
        } else {
            autoPrintOrder(deliveryBitmap, stationBitmap);
        }
    }

    /**
     * Views must be assigned before initData writes to them. The refresh layout is set up after
     * them because its handler reads mListView and the current bill's status, id and code.
     */
    @Override
    public void init() {
        assginViews();
        initData();
        //下拉刷新
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list cannot scroll further up, so normal
                // scrolling is not taken as a refresh.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getAllocationDetail(allocationBillVO.status, allocationBillVO.id, allocationBillVO.code);
            }
        });

        // When the selected store's warehouseType is 50, a warning is shown on entry. Cancel
        // closes the screen and confirm keeps it open.
        if (CommonUtils.getSelectedStoreInfo().warehouseType == 50) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    finish();
                }

                @Override
                public void rightBtnOnClick() {

                }
            });
            alertDialog.setLeftBtnTxt("取消");
            alertDialog.setRightBtnTxt("确定");
            alertDialog.setAlertMsg("此订单尚未到集单时间，现在拣货将不参加合单");
            alertDialog.show();
        }
    }
}
