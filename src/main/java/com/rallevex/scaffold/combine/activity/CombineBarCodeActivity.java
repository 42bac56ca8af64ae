/*
 * Shows a merge-pick task id as text, QR code and barcode, runs a per-tick clock of remaining or
 * overdue time, and polls the up-wall status until every detail of the task is finished, then
 * closes the page. init relies on mergePickTaskId and persistTime having been read from the intent
 * in handleIntent. The CountUpTimer drives countDown, which shares persistTime and isOutTimeFlag
 * with showTime. Polling is a loop: upWall's success handler re-queues message 1 on handler after
 * 2000 ms, onResume starts it, and onStop cancels queued messages and sets isPollingStopped so
 * late responses don't restart it.
 */
package com.rallevex.scaffold.combine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.print.BitImageEncoder;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.rallevex.scaffold.combine.entity.CombineUpWallResult;
import com.rallevex.scaffold.combine.entity.CombineUpWallVO;
import com.rallevex.scaffold.combine.event.CombineSkipTabEvent;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class CombineBarCodeActivity extends BaseActivity {

    private String mergePickTaskId = "";
    /**
     * Milliseconds; a positive value is shown as remaining time, zero or negative as overtime, and
     * countDown lowers it by 1000 per tick with no floor.
     */
    private long persistTime;
    private TextView timeTv;
    private ImageView barCodeImg;
    private ImageView qrCodeImg;
    private ImageView back2;
    private TextView codeTv;
    private TextView okBtn;

    /**
     * Any message delivered here starts a background poll with no progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            upWall(false);
        }
    };

    /**
     * 倒计时
     */
    private CountUpTimer timer = null;
    private boolean isOutTimeFlag = false;//是否超时标志
    /**
     * Set in onStop and cleared in onResume, so a poll response that arrives after the page is
     * stopped does not queue another poll.
     */
    private boolean isPollingStopped = false;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra gives 0, which showTime treats as already overdue.
        persistTime = intent.getLongExtra("persistTime", 0);
        mergePickTaskId = intent.getStringExtra("mergePickTaskId");
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_bar_code;
    }

    @Override
    public void init() {
        timeTv = findViewById(R.id.timeTv);
        back2 = findViewById(R.id.back2);
        codeTv = findViewById(R.id.codeTv);
        qrCodeImg = findViewById(R.id.qrCodeImg);
        barCodeImg = findViewById(R.id.barCodeImg);
        okBtn = findViewById(R.id.okBtn);

        try {
            // The task id is drawn as a 480x480 QR code with error correction M and a 420x100
            // barcode; an encoding error is only logged, leaving the image blank while the id text
            // is still set below.
            Bitmap qrCodeBitmap = BitImageEncoder.getInstance().encodeQRCode2(mergePickTaskId, ErrorCorrectionLevel.M, 480, 480);
            qrCodeImg.setImageBitmap(qrCodeBitmap);
            Bitmap barCodeBitmap = BitImageEncoder.getInstance().encodeBarcode(mergePickTaskId, 420, 100);
            barCodeImg.setImageBitmap(barCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        codeTv.setText(mergePickTaskId);
        back2.setVisibility(View.VISIBLE);

        showTime();
        startTimer();
        SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true, this);
    }

    @Override
    public void setListenerForWidget() {
        okBtn.setOnClickListener(v -> {
            // Drops a queued background poll so the loop continues only from this request's
            // response.
            handler.removeMessages(1);
            upWall(true);
        });
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    /**
     * isClickOkBtn only decides whether the progress dialog is shown; the response is handled the
     * same way either way. The loop ends on a null result, a missing or empty detail list, a
     * non-zero code, a failure, or once polling is stopped.
     */
    private void upWall(final boolean isClickOkBtn) {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.scanUpWallPolling(mergePickTaskId), CombineUpWallResult.class, new HttpRequestCallBack<CombineUpWallResult>() {
            @Override
            public void onStart() {
                if (isClickOkBtn) {
                    showProgressDialog();
                }
            }

            @Override
            public void onSuccess(CombineUpWallResult orderResult) {
                if (isClickOkBtn) {
                    hideProgressDialog();
                }
                if (orderResult == null) {
                    return;
                }
                if (orderResult.code == 0) {
                    CombineUpWallVO result = orderResult.result;
                    if (result != null && result.resultDetailList != null && result.resultDetailList.size() > 0) {
                        int mergeSize = result.resultDetailList.size();
                        int finishCount = 0;
                        for (int i = 0; i < mergeSize; i++) {
                            // A detail counts as finished at status 40 or higher. Example:
                            // statuses 40, 50, 30 give finishCount 2 of 3, so another poll is
                            // queued in 2000 ms; 40, 50, 60 give 3 of 3 and the page closes.
                            if (result.resultDetailList.get(i).status >= 40) {
                                finishCount++;
                            }
                        }

                        if (finishCount == result.resultDetailList.size()) {
                            closePage();
                        } else if (!isPollingStopped) {
                            //继续轮询
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }

                    }
                } else {
                    AlertToast(orderResult.msg);
                }
            }


            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (isClickOkBtn) {
                    hideProgressDialog();
                }
                // A failure toasts the message and queues nothing, so polling waits for the next
                // onResume.
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Every exit here (all details finished, the back arrow, the back key) posts
     * CombineSkipTabEvent(2) before finishing.
     */
    private void closePage() {
        EventBus.getDefault().post(new CombineSkipTabEvent(2));
        finish();
    }

    private void showTime() {
        String ts = CommonUtils.getCountDownTimeText(persistTime);

        // isOutTimeFlag is recomputed from persistTime on each call, keeping it in step with the
        // value countDown just changed.
        if (persistTime > 0) {
            isOutTimeFlag = false;
            timeTv.setText(Html.fromHtml("剩余时间  <font color = \"#1eb87c\">" + ts + "</font>"));
        } else {
            isOutTimeFlag = true;
            timeTv.setText(Html.fromHtml("超时时间  <font color = \"#FF5757\">" + ts + "</font>"));
        }
    }

    /**
     * 倒计时基本单位为 毫秒
     */
    private void countDown() {
        // Example: from persistTime 1500 one tick leaves 500 and remaining time; the next leaves
        // -500, sets the flag, and the text turns to overtime. Both branches subtract 1000, so the
        // shown clock is in seconds only if the timer ticks once a second.
        if (!isOutTimeFlag) {
            persistTime -= 1000;
            if (persistTime < 0) {
                isOutTimeFlag = true;
            }
        } else {/*显示超时时间*/
            persistTime -= 1000;
        }
        showTime();
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        if (null != timer) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                countDown();
            }

            @Override
            public void onEFinish() {
            }
        };
        timer.start();
    }

    /**
     * 关闭倒计时
     */
    private void stopTimer() {
        if (null != timer) {
            timer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends one immediate background poll, restarting the loop that onStop ended.
        isPollingStopped = false;
        upWall(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPollingStopped = true;
        if (handler != null) {
            // Clears queued polls; a request already in flight is kept from re-queuing by
            // isPollingStopped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
