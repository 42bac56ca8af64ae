/*
 * Base activity for scan screens: it turns scanner broadcasts into barcodes and barcodes into SKU
 * ids for subclasses. On each resume it reads the input setting into inputType and registers a
 * receiver for two scan actions; on pause it removes the receiver. Each non-empty barcode is
 * trimmed and passed to handleScanResult. querySkuListByUpc then routes its result to handleSkuId,
 * either directly or through a selection dialog, or opens a not-found screen. The location,
 * sale-status and quantity helpers all show a spinner, toast the server message and call an
 * overridable hook on code 0. Touching outside a focused EditText hides the soft keyboard.
 */
package cn.rallevex.scaffold.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.rallevex.scaffold.manage.entity.Product;
import cn.rallevex.scaffold.manage.entity.ProductResultNew;
import cn.rallevex.scaffold.manage.view.SelectProductDialog;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.List;

public abstract class StockBaseScanActivity extends BaseFragmentActivity {
    /**
     * Reloaded from stored config on every onResume, defaulting to 0 when unset, so -1 lasts only
     * until the first resume. This class never reads it; it is kept for subclasses.
     */
    protected int inputType = -1;


    /**
     * Gets each trimmed, non-empty barcode. It runs on the main thread, because the receiver is
     * registered without a handler.
     */
    public abstract void handleScanResult(String barcode);


    /**
     * 商品扫码池获取到sku的id之后的操作
     *
     * @param skuID
     */
    public abstract void handleSkuId(String skuID);


    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = null;
            if (intent != null) {
                // An action that contains the second scanner action name carries its code in
                // "data"; every other action, including ACTION_BAR_SCAN, uses "EXTRA_SCAN_DATA".
                if (intent.getAction() != null && intent.getAction().contains("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED")) {
                    barcode = intent.getStringExtra("data");
                } else {
                    barcode = intent.getStringExtra("EXTRA_SCAN_DATA");
                }
            }
            // Null and empty payloads are dropped. Trimming happens afterwards, so " 123 " arrives
            // as "123", while a payload of only spaces arrives as "".
            if (!TextUtils.isEmpty(barcode)) {
                handleScanResult(barcode.trim());
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("ACTION_BAR_SCAN");
        intentFilter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        // Registered in onResume and removed in onPause, so scans are handled only while the
        // screen is in the foreground.
        registerReceiver(mResultReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it stops an unmatched pause from crashing.
        try {
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputType = SharePreferencesUtils.readIntConfig("key_bh_tc_setting", BaseApplication.getInstance(), 0);
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
    }

    /**
     * 根据条码获取对应的商品id
     *
     * @param barCode 商品条码（ISBN, UPC)
     */
    public void querySkuListByUpc(String barCode) {
        querySkuListByUpc(barCode, 0);
    }

    /**
     * 根据条码获取对应的商品id
     *
     * @param barCode 商品条码（ISBN, UPC)
     */
    public void querySkuListByUpc(final String barCode, int source) {
        // The lookup always passes 1 as its second argument. barCode is final because both the
        // picker and the not-found screen use it inside the callback.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuListByUpc(barCode, 1), ProductResultNew.class, new HttpRequestCallBack<ProductResultNew>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ProductResultNew response) {
                hideProgressDialog();
                if (response.code == 0) {
                    List<Product> productList = response.result;
                    // A single match goes straight to handleSkuId. Two or more open a picker. A
                    // null or empty list opens the not-found screen.
                    if (productList != null && productList.size() > 0) {
                        if (productList.size() == 1) {
                            handleSkuId(productList.get(0).skuId);
                        } else {
                            // 多个商品时由用户选择，选中值可能带有"fresh"前缀
                            SelectProductDialog selectProductDialog = new SelectProductDialog(StockBaseScanActivity.this, barCode, productList, new MyListener() {
                                @Override
                                public void onHandle(Object object) {
                                    String skuId = object.toString();
                                    // replace removes every occurrence, not only the prefix:
                                    // "fresh123" becomes "123", and "fresh12fresh" becomes "12".
                                    if (skuId.startsWith("fresh")) {
                                        handleSkuId(skuId.replace("fresh", ""));
                                    } else {
                                        handleSkuId(skuId);
                                    }
                                }
                            });
                            selectProductDialog.show();
                        }
                    } else {
                        showNoDataDialog(barCode);
                    }
                } else {
                    // Any non-zero code shows the server message through showScanToast, which
                    // shows nothing when that message is empty.
                    showScanToast(response.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                showScanToast(strMsg);
            }
        });
    }

    /**
     * Null or empty messages return early, so a blank toast never appears.
     */
    protected void showScanToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        AlertToast(msg);
    }

    /**
     * 弹出没有找到商品弹框
     *
     * @param barCode 没有找到的商品条码（ISBN, UPC)
     */
    protected void showNoDataDialog(String barCode) {
        // The barcode that was not found is handed to the error screen under the extra key
        // "barCodeStr".
        Intent intent = new Intent(StockBaseScanActivity.this, BarcodeErrorDialogNew.class);
        intent.putExtra("barCodeStr", barCode);
        startActivity(intent);
    }

    /**
     * 更新商品货位
     *
     * @param skuId 商品id
     * @param stock 商品货位
     */
    public void updateProductLocation(String skuId, int stock) {
        // All three update helpers follow the same steps: show the spinner on start, hide it on
        // every outcome, and toast the server message on both success and error codes. The
        // subclass hook runs only when code is 0.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateProductLocation(skuId, stock), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    AlertToast(result.msg);
                    updateProductLocationSuccessImpl();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    public void updateProductLocationSuccessImpl() {
        //默认空实现，如果子类需要，自觉重写
    }

    /**
     * 更新商品上下架状态
     *
     * @param skuId      商品ID
     * @param saleStatus 商品上下架状态
     */
    public void updateSaleStatus(long skuId, int saleStatus) {
        // On code 0 this calls updateSaleStatusSuccessImpl after the toast; any other code only
        // shows the message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateSaleStatus(skuId, saleStatus), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    public void updateSaleStatusSuccessImpl() {
        //默认空实现，如果子类需要，自觉重写
    }

    /**
     * 修改商品库存
     *
     * @param skuId   商品ID
     * @param qty     服务端已有库存
     * @param allQty  差异库存
     */
    public void updateProductQty(String skuId, int qty, int allQty) {
        // qty and allQty go to the request in that order. Unlike the two helpers above, a null
        // result only hides the spinner and shows no message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateProductQty(skuId, qty, allQty), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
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
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * 修改商品库存的成功回调
     */
    public void updateProductQtySuccessImpl() {
        //默认空实现，如果子类需要，自觉重写
    }


    /**
     * Checks only ACTION_DOWN, before dispatching, and always passes the event on, so the touched
     * view still gets it even when the keyboard is hidden.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideInputMethod(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts; any other focused view, or none at all, never hides the
        // keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // Compares the event coordinates with the field's position in its window. The bounds
            // are strict, so a touch exactly on an edge counts as outside: a field at left 10 with
            // width 100 spans 10 to 110, and a touch at x=110 hides the keyboard.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the input service is missing; otherwise it returns the manager's result.
     * v must not be null, which dispatchTouchEvent ensures, because isShouldHideInput returns true
     * only for an EditText.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
