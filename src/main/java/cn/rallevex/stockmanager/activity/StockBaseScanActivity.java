/*
 * Abstract base for scan-driven stock screens. While resumed, it listens for scanner broadcasts
 * and trims each non-empty code before handing it to the subclass's handleScanResult.
 * querySkuListByUpc resolves a code to one skuId, directly or through a selection dialog, and
 * passes it to handleSkuId. Three request helpers wrap PlatformNetRequest factories, show progress
 * and toast the server message, then call overridable no-op hooks on success. Touch dispatch hides
 * the soft keyboard when a press lands outside the focused EditText.
 */
package cn.rallevex.stockmanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.Product;
import cn.rallevex.stockmanager.entity.ProductResult;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.widget.BarcodeErrorDialogNew;
import cn.rallevex.stockmanager.widget.SelectProductDialog;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.List;

/**
 * 盘点扫码基类
 */

public abstract class StockBaseScanActivity extends BaseFragmentActivity {

    // 扫码输入方式，来自本地配置
    protected int inputType = -1;

    /**
     * Two broadcast formats are read: an action containing the vendor scanner action registered
     * below takes the "data" extra, and any other matched action takes "EXTRA_SCAN_DATA".
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String scanResult = null;
            if (intent != null) {
                if (intent.getAction() != null && intent.getAction().contains("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")) {
                    scanResult = intent.getStringExtra("data");
                } else {
                    scanResult = intent.getStringExtra("EXTRA_SCAN_DATA");
                }
            }
            // Null or empty results are dropped, and surrounding whitespace is trimmed before the
            // code reaches handleScanResult.
            if (!TextUtils.isEmpty(scanResult)) {
                scanResult = scanResult.trim();
                handleScanResult(scanResult);
            }
        }
    };

    private void registerReceiver() {
        // Listens for both the generic ACTION_BAR_SCAN action and the vendor scanner action;
        // registration is undone in onPause.
        IntentFilter intFilter = new IntentFilter("ACTION_BAR_SCAN");
        intFilter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        registerReceiver(mResultReceiver, intFilter);
    }

    private void unRegisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onPause from crashing in that case.
        try {
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // inputType is re-read from preferences on every resume, so a setting changed while the
        // screen was paused takes effect on return; it stays -1 until the first onResume.
        inputType = SharePreferencesUtils.readIntConfig("key_bh_tc_setting", SSApplication.getInstance(), 0);
        registerReceiver();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
    }

    /**
     * 处理扫码数据的逻辑
     *
     * @param str
     */
    public abstract void handleScanResult(String str);

    /**
     * 远程扫码查询商品，没有本地保存
     *
     * @param upcStr
     */
    public void querySkuListByUpc(final String upcStr) {
        querySkuListByUpc(upcStr, 0);
    }

    /**
     * 远程扫码查询商品，没有本地保存
     *
     * @param upcStr
     * @param queryType 未参与请求
     */
    public void querySkuListByUpc(final String upcStr, final int queryType) {

        // Always passes method code 1 and ignores queryType; the returned products are not stored
        // locally.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuListByUpc(upcStr, 1), ProductResult.class, new HttpRequestCallBack<ProductResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ProductResult result) {
                hideProgressDialog();
                // Code 0 is success. With exactly one match the skuId goes straight to
                // handleSkuId, with several the user picks one in SelectProductDialog, and with
                // none the no-data screen opens.
                if (result.code == 0) {
                    final List<Product> list = result.result;
                    if (list != null && list.size() > 0) {
                        if (list.size() == 1) {
                            handleSkuId(list.get(0).skuId);
                        } else {
                            SelectProductDialog dialog = new SelectProductDialog(StockBaseScanActivity.this, upcStr, list, new MyListener() {
                                @Override
                                public void onHandle(Object id) {
                                    String idStr = id.toString();
                                    // For example, "fresh12345" becomes "12345". replace removes
                                    // every occurrence of "fresh" in the id, and both branches end
                                    // in handleSkuId.
                                    if (idStr.startsWith("fresh")) {// 去掉"fresh"前缀
                                        idStr = idStr.replace("fresh", "");
                                        handleSkuId(idStr);
                                    } else {
                                        handleSkuId(idStr);
                                    }

                                }
                            });
                            dialog.show();
                        }

                    } else {
                        showNoDataDialog(upcStr);
                    }
                } else {
                    // Non-zero codes show the server message; showScanToast suppresses empty
                    // messages, so nothing may appear.
                    showScanToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                showScanToast(msg);
            }
        });
    }

    protected void showScanToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        AlertToast(msg);
    }

    /**
     * 查不到商品信息的弹框
     */
    protected void showNoDataDialog(String barCodeStr) {
        // The no-data prompt is an activity started with the scanned code under "barCodeStr".
        Intent intent = new Intent(StockBaseScanActivity.this, BarcodeErrorDialogNew.class);
        intent.putExtra("barCodeStr", barCodeStr);
        startActivity(intent);
    }

    /**
     * 处理skuId的逻辑
     *
     * @param skuId
     */
    public abstract void handleSkuId(String skuId);

    /**
     * 修改商品库存位置
     *
     * @param skuId
     * @param location
     */
    public void updateProductLocation(final String skuId, final int location) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateProductLocation(skuId, location), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Success toasts result.msg and then runs the hook; non-zero codes and failures
                // only toast, so the hook never sees them.
                if (result.code == 0) {
                    AlertToast(result.msg);
                    updateProductLocationSuccessImpl();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 上下架商品
     *
     * @param skuId
     * @param isSale
     */
    public void updateSaleStatus(final long skuId, final int isSale) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateSaleStatus(skuId, isSale), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    AlertToast(result.msg);
                    updateSaleStatusSuccessImpl();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 增加或减少商品数量
     *
     * @param skuId
     * @param type
     * @param qty
     */
    public void updateProductQty(String skuId, int type, int qty) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateProductQty(skuId, type, qty), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        AlertToast(result.msg);
                        updateProductQtySuccessImpl();
                    } else {
                        AlertToast(result.msg);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * 让子类实现
     */
    public void updateProductLocationSuccessImpl() {

    }

    /**
     * Default hooks are empty; subclasses override them to react after a successful update.
     */
    public void updateProductQtySuccessImpl() {

    }

    public void updateSaleStatusSuccessImpl() {

    }

    /**
     * 系统事件分发,主要是处理隐藏软键盘以及点击输入框外的部分
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the touched view
        // still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideInputMethod(StockBaseScanActivity.this, v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param v
     * @return
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager intMM = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (intMM != null) {
            // Flag 0 hides the keyboard however it was opened; the result is false when no
            // InputMethodManager is available.
            return intMM.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 是否应该隐藏软键
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds are in window coordinates. For example, an EditText at left 100 with width
            // 200 has right 300.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Strict comparisons make the edges count as outside: with left 100 and right 300, x =
            // 100 or x = 300 hides the keyboard, while x = 150 within the vertical range does not.
            // A focus that is null or not an EditText returns false.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


}
