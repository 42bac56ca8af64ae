/*
 * Lets a user build a replenishment list by scanning or typing barcodes, and then submit that list
 * in one request. A code from the camera result, the Enter key, the keyboard Done action or the
 * add button goes to handleScanResult, which enforces the 100-kind cap and then calls the
 * inherited querySkuListByUpc. The overridden handleSkuId passes a SKU code to getBHSkuInfo, which
 * fetches the item into tempSku. If the item is not already listed, it checks isSale and isNew and
 * may open a dialog whose left button triggers a status update. The success hooks continue that
 * chain until addSkuToList puts the item at the top of skuList, the list the adapter displays.
 * Submitting checks every quantity, asks for confirmation and sends the list with the stationId
 * and the timestamp taken in init.
 */
package cn.rallevex.stockmanager.replenishment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.BHScanRequest;
import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.entity.SkuInfoVOResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.DragImageView;
import cn.rallevex.stockmanager.widget.EditTextClear;
import cn.rallevex.stockmanager.widget.ProductStockStockDialog2;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品扫码补货
 */
public class BHScanActivity extends StockBaseScanActivity implements View.OnClickListener {
    ListView listView;
    TextView searchBtn;
    DragImageView scanImgIv;

    TextView totalCount;
    Button summitBtn;
    /**
     * Shared with the adapter, which renders and edits it. New items are inserted at index 0, so
     * the newest scan is always on top.
     */
    List<SkuInfoVO> skuList = new ArrayList<SkuInfoVO>();
    CommonSPDetailAdapter myAdapter;
    /**
     * Checked in handleScanResult before any lookup. With 99 kinds a scan is still allowed; at 100
     * it is refused.
     */
    final int MAX_SKU_QTY = 100;
    EditTextClear searchContent;

    ProductStockStockDialog2 errorDialog;

    /**
     * Holds the most recently fetched SKU. The dialog buttons and both success hooks read it at
     * the time they run, so it must not be replaced between a dialog and its callback.
     */
    SkuInfoVO tempSku; // 临时sku
    /**
     * Set to 1 when the fetched item has isSale == 20 and to 2 when it has isNew == 20. It selects
     * both the dialog content and which update the left button performs.
     */
    int errrorType = 0;

    /**
     * Captured once per activity instance and sent with the submitted order.
     */
    long scanTimeStamp;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bh_scan;
    }


    public void init() {
        scanTimeStamp = System.currentTimeMillis();

        listView = (ListView) findViewById(R.id.listView);
        searchBtn = findViewById(R.id.search_btn);
        searchBtn.setText("添加");

        searchContent = findViewById(R.id.search_content);
        ViewUtil.hideSoftInput(this, searchContent);
        totalCount = (TextView) findViewById(R.id.totalCount);
        summitBtn = (Button) findViewById(R.id.okBtn);
        scanImgIv = findViewById(R.id.scanImgIv);


        // Only ACTION_DOWN of Enter is handled. Returning true consumes the key, so a scanner's
        // Enter does not also reach the field.
        searchContent.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // An empty field passes null, which handleScanResult reports as missing input.
                // Otherwise the text is trimmed before the lookup.
                handleScanResult(TextUtils.isEmpty(searchContent.getText()) ? null : searchContent.getText().toString().trim());
                return true;
            }
            return false;
        });

        // Covers soft keyboards that send IME_ACTION_DONE instead of an Enter key event.
        searchContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleScanResult(TextUtils.isEmpty(searchContent.getText()) ? null : searchContent.getText().toString().trim());
                return true;
            }
            return false;
        });

        myAdapter = new CommonSPDetailAdapter(this, skuList, 0);
        listView.setAdapter(myAdapter);

        // Quantity edits in a row recompute the bottom total.
        myAdapter.setListener(item -> updateBottomTotalTip());

        myAdapter.setSwipeDragLayoutClick(item -> goInfomation(item.toString()));

        // Starts the footer at zero kinds and zero pieces.
        updateBottomTotalTip();
    }

    private void updateBottomTotalTip() {
        // For two SKUs with quantities 3 and 5 the footer reads 共2种/8件, rendered through the red,
        // 1.5x size span helper.
        String str = "共" + getSkuListSize() + "种/";
        str += getTotalBHQty() + "件";

        CharSequence textStr = CommonUtils.getSpannableStringColorSize(str,
                ContextCompat.getColor(getApplicationContext(), com.jd.appbase.R.color.txt_color_red), 1.5f);

        totalCount.setText(textStr);
    }

    /**
     * Only positive quantities are summed; null rows and zero or negative values add nothing.
     */
    private int getTotalBHQty() {
        int qty = 0;
        int size = getSkuListSize();
        for (int i = 0; i < size; i++) {
            SkuInfoVO vo = skuList.get(i);
            if (vo != null && vo.dueInQty > 0) {
                qty += vo.dueInQty;
            }
        }
        return qty;
    }

    public void setListenerForWidget() {
        searchBtn.setOnClickListener(this);
        scanImgIv.setOnClickListener(this);
        summitBtn.setOnClickListener(this);

        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            // Guards against a click on a row index the list no longer has.
            if (skuList == null || position >= skuList.size()) {
                return;
            }
            SkuInfoVO skuInfoVO = skuList.get(position);
            goInfomation(String.valueOf(skuInfoVO.skuId));
        });
    }

    private void goInfomation(String skuId) {
        String url = "openPage://flutterPage_goods_detail?query_sku_id=" + skuId + "&fromType=0";
        PageRouter.openPageByUrl(this, url);
    }

    private void goCaptureActivity() {
        Intent i = new Intent(this, CaptureActivity.class);
        // Request code 99 must match the check in onActivityResult.
        i.putExtra("originFlag", 4);
        startActivityForResult(i, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other request code is ignored. The upcCode extra is read from
        // data.
        if (resultCode == RESULT_OK && requestCode == 99) {
            String upcCode = data.getStringExtra("upcCode");
            handleScanResult(upcCode);
        }
    }


    @Override
    public void handleScanResult(String code) {
        if (!TextUtils.isEmpty(code)) {
            searchContent.setText(code);
            searchContent.setSelection(code.length());
            // A new code is refused once the list reaches MAX_SKU_QTY kinds, even if that code is
            // already in the list.
            if (getSkuListSize() < MAX_SKU_QTY) {
                querySkuListByUpc(code);
            } else {
                AlertToast("单次补货商品种类不能超过100种，请提交补货完成");
            }
        } else {
            AlertToast("请输入或扫描SKU/条形码");
        }
    }

    private int getSkuListSize() {
        return skuList != null ? skuList.size() : 0;
    }


    @Override
    public void handleSkuId(String code) {
        // Bridges to the SKU detail request used for every code the user enters.
        getBHSkuInfo(code);
    }

    public void setTopTitle() {
        setTopTitle("扫码补货");
    }


    // 获取SKU品类信息
    public void getBHSkuInfo(String code) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getBHSkuInfo(code), SkuInfoVOResult.class, new HttpRequestCallBack<SkuInfoVOResult>() {
            public void onStart() {
                showProgressDialog();
            }

            public void onSuccess(SkuInfoVOResult result) {
                hideProgressDialog();
                // A nonzero code shows the server message and leaves the list unchanged. A null
                // result also does nothing.
                if (result.code == 0) {
                    tempSku = result.result;
                    if (tempSku == null) {
                        return;
                    }

                    // An item already in the list skips the status checks and goes straight to
                    // addSkuToList, which focuses its row.
                    if (isSkuBuGuohuo(tempSku.skuId) >= 0) {
                        addSkuToList(tempSku);
                    } else {
                        // isSale is checked before isNew. An item with both flags shows the sale
                        // dialog first, and updateSaleStatusSuccessImpl then raises the isNew
                        // dialog.
                        if (tempSku.isSale == 20) {
                            errrorType = 1;
                            showErrorDialog();
                        } else if (tempSku.isNew == 20) {
                            errrorType = 2;
                            showErrorDialog();
                        } else {
                            addSkuToList(tempSku);
                        }
                    }
                } else {
                    AlertToast(result.msg);
                }
            }

            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);

            }

        });


    }

    private void showErrorDialog() {
        // The dialog is built once. Later calls refresh it with the current tempSku and
        // errrorType, and the listener reads both fields when clicked, so a reused dialog acts on
        // the latest item.
        if (errorDialog == null) {
            errorDialog = new ProductStockStockDialog2(this, errrorType, 0, tempSku, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    // The left button sends the update for the current error type with value 10.
                    // The matching success hook then continues adding the item.
                    if (errrorType == 1) {
                        updateSaleStatus(tempSku.skuId, 10);
                    } else {
                        if (errrorType == 2) {
                            updateProductLocation(String.valueOf(tempSku.skuId), 10);
                        }
                    }
                }

                @Override
                public void rightBtnOnClick() {

                }
            });
        } else {
            errorDialog.updateDialogContent(tempSku, errrorType);
        }
        errorDialog.show();

    }

    @Override
    public void updateSaleStatusSuccessImpl() {
        if (tempSku.isNew == 20) {
            errrorType = 2;
            showErrorDialog();
        } else {
            addSkuToList(tempSku);
        }
    }

    @Override
    public void updateProductLocationSuccessImpl() {
        // The location update is the last check, so success adds the item directly.
        addSkuToList(tempSku);
    }


    /**
     * The parameter shadows the tempSku field; the same object is normally passed.
     */
    private void addSkuToList(SkuInfoVO tempSku) {
        if (tempSku == null) {
            return;
        }

        int index = isSkuBuGuohuo(tempSku.skuId);
        if (index == -1) {
            // In inputType 0 a new item's quantity is prefilled with suggestPurchaseQty, ready for
            // the user to edit.
            if (inputType == 0) {
                tempSku.dueInQty = tempSku.suggestPurchaseQty;
            }

            skuList.add(0, tempSku);
            requestFocusManual(0);
        } else {
            // A repeat scan in inputType 0 only warns and focuses the row. In other modes
            // requestFocusManual increments it instead.
            if (inputType == 0) {
                AlertToast("此商品已补货，如需修改，请修改此商品补货数量");
            }
            listView.smoothScrollToPosition(index);
            requestFocusManual(index);
        }
    }

    /**
     * In inputType 0 the row's input gets focus and the keyboard may appear. Otherwise each call
     * adds one to that row; a new item whose dueInQty is 0 becomes 1, and two more scans of it
     * make 3.
     */
    private void requestFocusManual(int index) {
        if (inputType == 0) {
            if (myAdapter != null) {
                myAdapter.requestFocusManual(index);
                myAdapter.notifyDataSetChanged();
            }
            showSoftInput();
        } else {
            SkuInfoVO vo = skuList.get(index);
            vo.dueInQty++;
            myAdapter.notifyDataSetChanged();
        }
        // Runs in both branches so the footer always reflects the change just made.
        updateBottomTotalTip();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (myAdapter != null) {
            // Mode 0 lets the adapter focus row inputs automatically. Other modes keep focus on
            // the search field so the next scan lands there.
            if (inputType == 0) {
                myAdapter.setIsRequestFocusAuto(1);
            } else {
                myAdapter.setIsRequestFocusAuto(0);
                searchContent.requestFocus();
            }
        }
    }

    private void showSoftInput() {
        // The keyboard is shown only when the key_softinput preference is true; it defaults to
        // false.
        boolean readConfig = SharePreferencesUtils.readBooleanConfig("key_softinput", false, this);
        if (!readConfig) {
            return;
        }
        Handler handler = new Handler();
        Runnable runnable = () -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                View view = getCurrentFocus();
                // With no focused view, a focusable placeholder view is created so showSoftInput
                // has a target.
                if (null == view) {
                    view = new View(BHScanActivity.this);
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                }

                imm.showSoftInput(view, 0, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {

                    }
                });

            }
        };
        // The keyboard request runs 500 ms later on this thread's Handler, not immediately.
        handler.postDelayed(runnable, 500);
    }


    // 是否已经补过货了
    private int isSkuBuGuohuo(long skuId) {
        // A linear search returning the first matching index, or -1 when the SKU is absent.
        int index = -1;
        int size = getSkuListSize();
        for (int i = 0; i < size; i++) {
            SkuInfoVO vo = skuList.get(i);
            if (vo != null && vo.skuId == skuId) {
                return i;
            }
        }
        return index;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_btn) {
            // Unlike the key paths, this passes the text untrimmed and does nothing on an empty
            // field.
            if (!TextUtils.isEmpty(searchContent.getText())) {
                handleScanResult(searchContent.getText().toString());
            }
        } else if (id == R.id.scanImgIv) {
            goCaptureActivity();
        } else if (id == R.id.okBtn) {
            summitBHOrder();
        }
    }

    private void summitBHOrder() {
        int skuListSizeTmp = getSkuListSize();
        // An empty list cannot be submitted.
        if (skuListSizeTmp == 0) {
            AlertToast("请先添加要补货的商品");
            return;
        }
        //判断所有商品补货数量都不为0
        boolean isAllBH = true;
        // Any row with quantity exactly 0 blocks submission. Null rows are skipped and negative
        // values are not caught here.
        for (int i = 0; i < skuListSizeTmp; i++) {
            SkuInfoVO vo = skuList.get(i);
            if (vo != null && vo.dueInQty == 0) {
                isAllBH = false;
                break;
            }
        }
        if (!isAllBH) {
            AlertToast("部分商品补货数量未维护");
            return;
        }

        // 计算总的补货数量
        int totalBHQty = 0;
        // This total counts every non-null row, unlike getTotalBHQty. For quantities 2 and 3 it
        // gives 5 for the confirmation text.
        for (int i = 0; i < skuListSizeTmp; i++) {
            SkuInfoVO vo = skuList.get(i);
            if (vo != null) {
                totalBHQty += vo.dueInQty;
            }
        }

        CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
            @Override
            public void rightBtnOnClick() {
                BHScanRequest request = new BHScanRequest();
                // The request carries the live skuList with its edited quantities, plus this
                // activity's scan timestamp.
                request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
                request.productList = skuList;
                request.scanTimeStamp = scanTimeStamp;
                submitBHOrderNetAction(request);
            }

            @Override
            public void leftBtnOnClick() {

            }
        });
        dialog.setAlertMsg("是否补货？\n\n本次补货商品种类" + skuListSizeTmp + ",商品数量" + totalBHQty);
        dialog.setLeftBtnTxt("取消");
        dialog.setRightBtnTxt("确定");
        dialog.show();
    }

    private void submitBHOrderNetAction(BHScanRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitBHSkuInfoList(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            public void onStart() {
                showProgressDialog();
            }

            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // On code 0 the server message is shown and the activity closes. Otherwise the
                // message is shown and the list is kept for another try.
                if (result.code == 0) {
                    AlertToast(result.msg);
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }

            public void onFailure(Throwable error, int statusCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    @Override
    protected void goBack() {
        // With items pending, back offers to submit. The right button runs summitBHOrder, which
        // applies its own checks and asks for confirmation again.
        if (getSkuListSize() > 0) {
            CommonAlertDialog dialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void rightBtnOnClick() {
                    summitBHOrder();
                }

                @Override
                public void leftBtnOnClick() {

                }
            });
            dialog.setAlertMsg("操作返回将提交补货单，增加库存");
            dialog.setLeftBtnTxt("取消");
            dialog.setRightBtnTxt("补货完成");
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through goBack, so it cannot skip the
        // pending-list prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


}
