/*
 * Collects two handwritten signatures in turn, first a logistics signature and then a store
 * signature, and uploads each before moving on. The flag field drives the order: it is 1 while the
 * first is drawn and becomes 2 after that upload succeeds. Pressing OK makes a background thread
 * compress the drawn bitmap into an UploadFileRequest and post message 999 to SignatureHandler,
 * which starts uploadFile on the main thread. After the second upload succeeds, both returned URLs
 * and both 120x90 thumbnails go back to the caller with RESULT_OK and the screen finishes.
 */
package cn.rallevex.stockmanager.rkinstorage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.abnormal.UploadFileRequest;
import cn.rallevex.stockmanager.entity.UploadFileResult;
import cn.rallevex.stockmanager.print.BluetoothPrintUtils;
import cn.rallevex.stockmanager.widget.SignatureView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * 手写签名页面, 签名上传后返回签名地址和小图
 */
public class SignatureActvity extends BaseActivity {

    SignatureView signatureView;
    Button resetBtn;
    Button okBtn;

    /**
     * 1 is the logistics step and 2 the store step; it changes only after a successful first
     * upload, and setTopTitle reads it to pick the title.
     */
    private int flag = 1;
    private String deliverySignUrl;
    private String stationSignUrl;
    private Bitmap deliveryBitmap;
    private Bitmap stationBitmap;

    /**
     * Built on the worker thread and read by uploadFile after message 999 arrives; each OK press
     * replaces it.
     */
    UploadFileRequest request;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     */
    private final SignatureHandler mHandler = new SignatureHandler(this);

    @Override
    protected int getContentViewId() {
        return 2131427775;
    }
    @Override
    public void init() {
        signatureView = (SignatureView) findViewById(2131232204);
        resetBtn = (Button) findViewById(2131232023);
        okBtn = (Button) findViewById(2131231708);
    }
    @Override
    public void setListenerForWidget() {
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK only shows a toast until the pad reports a touch, so a blank pad is never
                // uploaded.
                if (!signatureView.getTouched()) {
                    AlertToast("请先签名");
                    return;
                }
                createUploadFileRequestEntity();

            }
        });
    }

    @Override
    public void setTopTitle() {
        if (flag == 1) {
            setTopTitle("物流签名");
        } else {
            setTopTitle("门店签名");
        }

    }

    private void createUploadFileRequestEntity() {
        // The dialog stays open through compression and the upload; only the upload callbacks hide
        // it.
        showProgressDialog();
        // Compression runs off the main thread; the upload itself is started from the handler,
        // which runs on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                request = new UploadFileRequest();
                request.bytes = BitmapUtils.compressImage(signatureView.getSignatureBitmap());
                request.dirName = "image";
                request.fileName = "signature.jpg";
                request.fileSize = request.bytes.length;
                request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
                // 999 is the only message code SignatureHandler acts on.
                mHandler.sendEmptyMessage(999);
            }
        }.start();
    }

    private void uploadFile() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.uploadFile(request), UploadFileResult.class,
                new HttpRequestCallBack<UploadFileResult>() {
                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        SignatureActvity.this.hideProgressDialog();
                        SignatureActvity.this.AlertToast(strMsg);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(UploadFileResult result) {
                        SignatureActvity.this.hideProgressDialog();
                        if (result.code == 0) {
                            if (flag == 1) {
                                deliverySignUrl = result.result;
                                //转为小图
                                deliveryBitmap = BluetoothPrintUtils.getIns().resizeBitmap(signatureView.getSignatureBitmap(), 120, 90);
                                // Clearing the pad and moving flag to 2 means the next OK uploads
                                // the store signature under the new title.
                                signatureView.clear();
                                flag = 2;
                                setTopTitle();
                            } else {
                                stationSignUrl = result.result;
                                //转为小图
                                stationBitmap = BluetoothPrintUtils.getIns().resizeBitmap(signatureView.getSignatureBitmap(), 120, 90);
                                Intent data = new Intent();
                                data.putExtra("deliverySignUrl", deliverySignUrl);
                                data.putExtra("stationSignUrl", stationSignUrl);
                                Bundle bundle = new Bundle();
                                // The thumbnails travel as Parcelables in a Bundle alongside the
                                // two URL strings.
                                bundle.putParcelable("deliveryBitmap", deliveryBitmap);
                                bundle.putParcelable("stationBitmap", stationBitmap);
                                data.putExtras(bundle);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        } else {
                            SignatureActvity.this.AlertToast(result.msg);
                        }
                    }
                });
    }

    private static class SignatureHandler extends Handler {

        private WeakReference<SignatureActvity> mActivity;

        SignatureHandler(SignatureActvity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped and no upload
            // starts.
            if (mActivity != null && mActivity.get() != null) {
                if (msg.what == 999) {
                    mActivity.get().uploadFile();
                }
            }
        }
    }
}
