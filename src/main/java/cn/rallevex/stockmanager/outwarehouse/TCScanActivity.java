/*
 * Builds a return-to-warehouse list from scanned or typed codes and submits it as one return
 * order. A code from the search box, the camera scanner or the search button reaches
 * handleScanResult, which hands it on for lookup unless the list is full. getTCSkuInfo fetches the
 * SKU and routes problem SKUs through one reusable error dialog, while addSkuToList puts new
 * entries at the top or re-selects rows already listed. The inherited inputType chooses between
 * typing quantities by hand (0) and counting each scan as one unit. The submit button and the back
 * button or key all lead to summitReturnOrder, which validates the list before createReturnOrder
 * sends it.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.app.Activity;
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
import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.entity.SkuInfoVOResult;
import cn.rallevex.stockmanager.entity.TCCreateOrderRequest;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.replenishment.CommonSPDetailAdapter;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;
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

public class TCScanActivity extends StockBaseScanActivity implements View.OnClickListener {

    DragImageView scanImgIv;
    EditTextClear searchContent;
    TextView search_btn;
    ListView listView;
    TextView totalCount;
    Button summitBtn;
    CommonSPDetailAdapter myAdapter;
    /**
     * Set once in init and sent with the order, so it marks when this scanning session began, not
     * when the order is submitted.
     */
    long scanTimeStamp;
    /**
     * Last SKU returned by the server; the error dialog's button handler reads and changes this
     * field when clicked, so a newer lookup replaces what an open dialog acts on.
     */
    SkuInfoVO skuInfo;

    /**
     * handleScanResult refuses any new lookup once the list holds this many rows, even for a code
     * that is already listed.
     */
    final int MAX_SKU_QTY = 100; // 最大允许的sku条目数
    /**
     * Shared with the adapter, which renders and edits the same list; new entries go to index 0,
     * so the newest SKU is shown first.
     */
    List<SkuInfoVO> skuList = new ArrayList<SkuInfoVO>();
    ProductStockStockDialog2 errorDialog;
    /**
     * Records which check failed for skuInfo: 3 for zero stationQty, 4 for isCampOn 10, 1 for
     * isSale 20, 2 for isNew 20; the dialog listener reads it when a button is pressed.
     */
    int errrorType = 0; //弹窗类型

    @Override
    public void init() {
        scanTimeStamp = System.currentTimeMillis();
        scanImgIv = findViewById(R.id.scanImgIv);
        searchContent = findViewById(R.id.search_content);
        search_btn = findViewById(R.id.search_btn);
        search_btn.setText("添加");
        listView = findViewById(R.id.listView);
        totalCount = findViewById(R.id.totalCount);
        summitBtn = findViewById(R.id.okBtn);

        ViewUtil.hideSoftInput(this, searchContent);
        // Enter key-down and the IME Done action both submit the trimmed text; an empty box passes
        // null, so handleScanResult shows the "enter or scan" prompt.
        searchContent.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                handleScanResult(TextUtils.isEmpty(searchContent.getText()) ? null :
                        searchContent.getText().toString().trim());
                return true;
            }
            return false;
        });
        searchContent.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleScanResult(TextUtils.isEmpty(searchContent.getText()) ? null :
                        searchContent.getText().toString().trim());
                return true;
            }
            return false;
        });

        myAdapter = new CommonSPDetailAdapter(this, skuList, 1);
        listView.setAdapter(myAdapter);
        // Fires when the adapter reports a row change, keeping the bottom totals in step with
        // quantities edited in the list.
        myAdapter.setListener(model -> {
            updateBottomTotalTip();
        });
        // Opens the Flutter goods detail page for the swiped row, putting the value the adapter
        // passes into query_sku_id.
        myAdapter.setSwipeDragLayoutClick(model -> {
            String url = "openPage://flutterPage_goods_detail?query_sku_id=" + model.toString() + "&fromType=" + 0;
            PageRouter.openPageByUrl(TCScanActivity.this, url);
        });
        // Shows "共0种/0件" before anything is scanned.
        updateBottomTotalTip();
    }

    /**
     * Formats "共N种/M件" from the row count and the summed quantities, e.g. two SKUs with quantities
     * 3 and 2 give "共2种/5件", then styles it through CommonUtils with the red text color and a 1.5
     * factor.
     */
    private void updateBottomTotalTip() {
        String totalRow = "共" + getSkuListSize() + "种/";
        totalRow += getTotalReturnQty() + "件";
        totalCount.setText(CommonUtils.getSpannableStringColorSize(totalRow, ContextCompat.getColor(
                getApplicationContext(), com.jd.appbase.R.color.txt_color_red), 1.5f));
    }

    @Override
    public void setListenerForWidget() {
        search_btn.setOnClickListener(this);
        scanImgIv.setOnClickListener(this);
        summitBtn.setOnClickListener(this);
    }

    /**
     * Request code 99 is the one onActivityResult matches, and the scanner must return the code in
     * the "upcCode" extra.
     */
    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored; a returned code goes through the
        // same path as typed input.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            String upcCode = data.getStringExtra("upcCode");
            handleScanResult(upcCode);
        }
    }

    /**
     * Echoes the code into the search box with the cursor at the end, then starts the lookup
     * through querySkuListByUpc only while fewer than MAX_SKU_QTY rows exist; at 100 rows the user
     * is told to submit first.
     */
    @Override
    public void handleScanResult(String codeNum) {
        if (!TextUtils.isEmpty(codeNum)) {
            searchContent.setText(codeNum);//给输入框赋值
            searchContent.setSelection(codeNum.length());
            if (getSkuListSize() < MAX_SKU_QTY) {
                querySkuListByUpc(codeNum);
            } else {
                AlertToast("单次退货商品种类不能超过" + MAX_SKU_QTY + "种，请提交确认退货");
            }
        } else {
            AlertToast("请输入或扫描SKU/条形码");
        }
    }

    /**
     * Null-safe count, so totals and checks treat a missing list as empty.
     */
    private int getSkuListSize() {
        return skuList != null ? skuList.size() : 0;
    }


    /**
     * Starts the network lookup for a code; the result is handled asynchronously in getTCSkuInfo's
     * callback.
     */
    @Override
    public void handleSkuId(String codeNum) {
        // 请求网络
        getTCSkuInfo(codeNum);
    }

    /**
     * Linear search by skuId that returns the first matching index, or -1 when absent; null rows
     * are skipped.
     */
    private int isSkuExists(long skuId) {
        int size = getSkuListSize();
        int ret = -1;
        for (int i = 0; i < size; i++) {
            SkuInfoVO model = skuList.get(i);
            if (model != null && skuId == model.skuId) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Either adds a new row or, for a SKU already listed, shows a toast, scrolls to it and
     * re-selects it; both paths go through requestFocusManual, which may raise the quantity.
     */
    private void addSkuToList(SkuInfoVO model) {
        if (model == null) return;

        int ret = isSkuExists(model.skuId);
        if (ret == -1) {
            // In manual mode, and for SKUs accepted as unsellable (tcType 1) or not today's goods
            // (tcType 2), the quantity starts at the station's sellable quantity.
            if (inputType == 0 || model.tcType == 1 || model.tcType == 2) { // 手动输入
                model.factReturnQty = model.stationCanSaleQty;
            }

            // Inserted at the top, which is why focus is requested at position 0 right after.
            skuList.add(0, model);
            requestFocusManual(0);

        } else {
            AlertToast("此商品已在退仓列表中");
            listView.smoothScrollToPosition(ret);
            requestFocusManual(ret);
        }
    }

    /**
     * In manual mode (inputType 0) it focuses the row in the adapter and may open the keyboard for
     * typing a quantity; otherwise each call adds one unit, so scanning the same normal SKU three
     * times raises its factReturnQty by three. Rows with tcType 1 or 2 keep their preset quantity
     * in both modes. Totals are refreshed at the end.
     */
    private void requestFocusManual(int position) {
        if (inputType == 0) {
            if (myAdapter != null) {
                myAdapter.requestFocusManual(position);
                myAdapter.notifyDataSetChanged();
            }

            if (skuList.get(position).tcType != 1 && skuList.get(position).tcType != 2) {
                showSoftInput();
            }
        } else {
            if (skuList.get(position).tcType != 1 && skuList.get(position).tcType != 2) {
                skuList.get(position).factReturnQty++;
            }
            myAdapter.notifyDataSetChanged();
        }
        updateBottomTotalTip();
    }

    /**
     * Does nothing unless the "key_softinput" preference is true; the keyboard request is posted
     * 500 ms later, so getCurrentFocus is read after the adapter refresh has run.
     */
    private void showSoftInput() {
        boolean isShowSoftInput = SharePreferencesUtils.readBooleanConfig("key_softinput", false, this);
        if (!isShowSoftInput) return;

        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            View editfocus = null;
            editfocus = getCurrentFocus();
            // With nothing focused, a new detached focusable view is used as the target of
            // showSoftInput.
            if (editfocus == null) {
                editfocus = new View(TCScanActivity.this);
                editfocus.setFocusable(true);
                editfocus.setFocusableInTouchMode(true);
                editfocus.requestFocus();
            }

            imm.showSoftInput(editfocus, 0, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                }
            });
        }, 500);
    }

    /**
     * Requires at least one row and a non-zero quantity on every row, then asks for confirmation
     * showing the SKU count and the total units; only the confirm button sends the order.
     */
    private void summitReturnOrder() {
        final int size = getSkuListSize();
        if (size == 0) {
            AlertToast("请先添加待退仓商品");
            return;
        }

        if (!isCanReturnOrder()) {
            AlertToast("部分商品退货数量未维护");
            return;
        }

        CommonAlertDialog alertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
            }

            @Override
            public void rightBtnOnClick() {
                // The live list is sent as is, together with the session start time and the
                // station of the currently selected store.
                TCCreateOrderRequest request = new TCCreateOrderRequest();
                request.returnProductList = skuList;
                request.scanTimeStamp = scanTimeStamp;
                request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
                createReturnOrder(request);
            }
        });
        alertDialog.setAlertMsg("是否退货？\n\n本次退货商品种类" + size + "," + "商品数量" + getTotalReturnQty());
        alertDialog.setLeftBtnTxt("取消");
        alertDialog.setRightBtnTxt("确定");
        alertDialog.setCloseBtn(false);
        alertDialog.show();
    }

    /**
     * Sums only positive quantities, e.g. rows of 3, 0 and 2 give 5; null rows are skipped.
     */
    private int getTotalReturnQty() {
        int skuListSize = getSkuListSize();
        int totalCount = 0;
        SkuInfoVO model;
        for (int i = 0; i < skuListSize; i++) {
            model = skuList.get(i);
            if (model != null && model.factReturnQty > 0) {
                totalCount += model.factReturnQty;
            }
        }
        return totalCount;
    }

    /**
     * Returns false as soon as any non-null row has a factReturnQty of 0; an empty list gives
     * true, which summitReturnOrder rules out beforehand.
     */
    private boolean isCanReturnOrder() {
        boolean ret = false;
        final int size = getSkuListSize();
        SkuInfoVO model;
        for (int i = 0; i < size; i++) {
            model = skuList.get(i);
            if (model != null) {
                if (model.factReturnQty == 0) {
                    return ret;
                }
            }
        }
        ret = true;
        return ret;
    }

    /**
     * On success with code 0 the returned SKU is stored in skuInfo; a non-zero code shows the
     * server message and plays a sound through MediaPlayerUtils, and a transport failure only
     * shows the message.
     */
    private void getTCSkuInfo(String upcCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getTCSkuInfo(upcCode), SkuInfoVOResult.class, new HttpRequestCallBack<SkuInfoVOResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SkuInfoVOResult data) {
                hideProgressDialog();
                if (data != null) {
                    if (data.code == 0) {
                        skuInfo = data.result;
                        if (skuInfo != null) {
                            // SKUs already in the list skip every check below and go straight to
                            // addSkuToList, which re-selects the existing row.
                            int ret = isSkuExists(skuInfo.skuId);
                            if (ret >= 0) {
                                addSkuToList(skuInfo);
                            } else {
                                if (skuInfo != null) {
                                    // Checks run in this order and the first match opens the
                                    // dialog: zero station stock, then isCampOn 10, isSale 20,
                                    // isNew 20; a SKU that passes all four is added as is.
                                    if (skuInfo.stationQty == 0) {
                                        errrorType = 3;
                                        showErrorDialog();
                                    } else if (skuInfo.isCampOn == 10) {
                                        errrorType = 4;
                                        showErrorDialog();
                                    } else if (skuInfo.isSale == 20) {
                                        errrorType = 1;
                                        showErrorDialog();
                                    } else if (skuInfo.isNew == 20) {
                                        errrorType = 2;
                                        showErrorDialog();
                                    } else {
                                        addSkuToList(skuInfo);
                                    }
                                }
                            }
                        }
                    } else {
                        AlertToast(data.msg);
                        MediaPlayerUtils.getInstanse().play(10000);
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

    /**
     * Created once and reused, with later calls refreshing it with the current skuInfo and
     * errrorType. Because the listener reads those fields on click, the left button acts on the
     * latest lookup.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new ProductStockStockDialog2(TCScanActivity.this, errrorType, 1, skuInfo, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    // Accepting a type 4 dialog makes the SKU a normal return and moves on to the
                    // isSale and isNew checks, so one SKU can raise at most two dialogs in a row.
                    // Types 1 and 2 mark the SKU and add it, and type 3 has no left-button action.
                    if (errrorType == 4) {
                        skuInfo.tcType = 0; // 正常退货
                        if (skuInfo.isSale == 20) {
                            errrorType = 1;
                            showErrorDialog();
                        } else if (skuInfo.isNew == 20) {
                            errrorType = 2;
                            showErrorDialog();
                        } else {
                            addSkuToList(skuInfo);
                        }
                    } else if (errrorType == 1) {
                        skuInfo.tcType = 1; // 可退，不可售
                        addSkuToList(skuInfo);
                    } else if (errrorType == 2) {
                        skuInfo.tcType = 2; // 可退，非今日商品
                        addSkuToList(skuInfo);
                    }
                }

                @Override
                public void rightBtnOnClick() {
                }
            });
        } else {
            errorDialog.updateDialogContent(skuInfo, errrorType);
        }
        errorDialog.show();
    }

    /**
     * Code 0 shows the server message and closes the screen, which drops the list; any other code
     * shows the message and keeps the list for another try.
     */
    private void createReturnOrder(TCCreateOrderRequest request) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createReturnOrder(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideProgressDialog();
                if (data != null) {
                    if (data.code == 0) {
                        AlertToast(data.msg);
                        finish();
                    } else {
                        AlertToast(data.msg);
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

    /**
     * Manual mode lets the adapter take focus for quantity entry; scan mode turns that off and
     * puts focus back on the search box, so the next code goes there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (myAdapter != null) {
            if (inputType == 0) {
                myAdapter.setIsRequestFocusAuto(1);
            } else {
                myAdapter.setIsRequestFocusAuto(0);
                searchContent.requestFocus();
            }
        }
    }

    @Override
    public void setTopTitle() {
        this.setTopTitle("扫码退仓");
    }

    /**
     * The search button ignores an empty box instead of prompting, and passes the text untrimmed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_btn) {
            if (!TextUtils.isEmpty(searchContent.getText()))
                handleScanResult(searchContent.getText().toString());
        } else if (id == R.id.scanImgIv) {
            goCaptureActivity();
        } else if (id == R.id.okBtn) {
            summitReturnOrder();
        }
    }

    /**
     * With rows present, leaving goes through the submit flow: confirming this warning calls
     * summitReturnOrder, which still validates and asks again, while cancelling stays on the
     * screen. An empty list just closes.
     */
    @Override
    protected void goBack() {
        if (getSkuListSize() > 0) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                }

                @Override
                public void rightBtnOnClick() {
                    summitReturnOrder();
                }
            });
            alertDialog.setAlertMsg("操作返回将提交退货单，增加库存");
            alertDialog.setLeftBtnTxt("取消");
            alertDialog.setRightBtnTxt("确认退货");
            alertDialog.show();
        } else {
            finish();
        }
    }

    /**
     * The back key is consumed so it cannot skip the prompt in goBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tc_scan;
    }
}
