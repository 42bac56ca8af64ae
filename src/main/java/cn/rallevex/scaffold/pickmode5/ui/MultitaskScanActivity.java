/*
 * Shows a merge pick task id as text, QR code and barcode, and polls the server until the merge
 * task is reported complete, then opens the pack order list. A timer started in init takes 1000 ms
 * from persistTime on each tick and repaints the remaining-time or overtime label. Polling runs
 * through upWall: onResume makes a first silent call, a 901001 reply queues another through the
 * handler two seconds later, and onStop drops queued messages and sets a flag so late replies do
 * not requeue. The confirm button makes the same call with a progress dialog.
 */
package cn.rallevex.scaffold.pickmode5.ui;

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
import cn.rallevex.scaffold.pickmode5.entity.UpWallResult;
import cn.rallevex.scaffold.pickmode5.entity.UpWallVO;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.print.BitImageEncoder;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 合流扫码界面
 */
public class MultitaskScanActivity extends BaseActivity
{
    TextView timeTv,codeTv,okBtn,seeBtn;
    ImageView back2,qrCodeImg,barCodeImg;
    /**
     * Used as QR and barcode content, shown as text and sent with every upWall request; the intent
     * value replaces this default, so it is null if the extra is missing.
     */
    String mergePickTaskId="";
    /**
     * Milliseconds to the deadline; countDown keeps subtracting past zero.
     */
    long persistTime;
    PickOrder order=null;//订单信息
    boolean isSuspend=false;//是否挂起

    /**
     * Every message triggers a silent upWall, whatever its what value; only what 1 is ever sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            upWall(false);
        }
    };

    private CountUpTimer timer=null;
    private boolean isOutTimeFlag=false;
    /**
     * Set in onStop and cleared in onResume, so a reply that arrives while the screen is hidden
     * queues no further poll.
     */
    private boolean isPollingStopped=false;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_scan;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        persistTime = intent.getLongExtra("persistTime",0);
        isSuspend = intent.getBooleanExtra("isSuspend",false);
        mergePickTaskId=intent.getStringExtra("mergePickTaskId");
    }

    @Override
    public void init() {
        timeTv = (TextView) findViewById(R.id.timeTv);
        back2 = (ImageView) findViewById(R.id.back2);
        codeTv = (TextView) findViewById(R.id.codeTv);
        qrCodeImg = (ImageView) findViewById(R.id.qrCodeImg);
        barCodeImg = (ImageView) findViewById(R.id.barCodeImg);
        okBtn = (TextView) findViewById(R.id.okBtn);
        seeBtn = (TextView) findViewById(R.id.seeBtn);

        // A QR encoding failure is only printed and leaves both images empty; a barcode failure
        // leaves only the barcode empty.
        try {
            Bitmap bitmap2 = BitImageEncoder.getInstance().encodeQRCode2(mergePickTaskId, ErrorCorrectionLevel.M, 480, 480);
            qrCodeImg.setImageBitmap(bitmap2);

            Bitmap bitmap = BitImageEncoder.getInstance().encodeBarcode(mergePickTaskId, 420, 100);
            barCodeImg.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        codeTv.setText(mergePickTaskId);

        if(isSuspend){
            back2.setVisibility(View.VISIBLE);
        }else{
            back2.setVisibility(View.GONE);
        }

        //显示倒计时
        showTime();
        startTimer();

        // Records in shared preferences that packing is in progress; nothing on this screen resets
        // it.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true, this);
    }

    @Override
    public void setListenerForWidget() {
        //校验合流任务完毕
        okBtn.setOnClickListener(view -> {
            // Drops a queued poll first, so the manual check and a scheduled one do not both run.
            handler.removeMessages(1);
            upWall(true);
        });

        //查看多任务信息
        seeBtn.setOnClickListener(view -> {
            Intent intent = new Intent(MultitaskScanActivity.this, MultitaskDetailNewActivity.class);
            intent.putExtra("mergePickTaskId", mergePickTaskId);
            intent.putExtra("pageType", 1);
            intent.putExtra("persistTime", persistTime);
            intent.putExtra("isIgnore", true);

            startActivity(intent);
        });

        //返回键
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                goBack();
            }
        });
    }

    @Override
    public void setTopTitle() {

    }

    /**
     * ifShowDialog is true only for the confirm button. Code 0 with a result opens the pack order
     * list and closes this screen; 901001 polls again in 2 s unless stopped; 901005 and 901002
     * toast and close; any other code only toasts. A network failure toasts and queues nothing, so
     * polling resumes at the next onResume.
     */
    private void upWall(boolean ifShowDialog){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.scanUpWall(mergePickTaskId),
                UpWallResult.class, new HttpRequestCallBack<UpWallResult>() {
                    @Override
                    public void onStart() {
                        if (ifShowDialog) {
                            showProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(UpWallResult result) {
                        if (ifShowDialog) {
                            hideProgressDialog();
                        }

                        if (result != null) {

                            if (result.code == 0) {
                                UpWallVO vo = result.result;
                               // A code 0 reply with a null result does nothing and queues no
                               // further poll.
                               if(vo!=null){

                                   Intent intent = new Intent(MultitaskScanActivity.this, PackOrderListActivity.class);
                                   // PackOrderListActivity reads PageType and mergeTaskId;
                                   // PageType 1 selects its merge-task mode.
                                   intent.putExtra("PageType",1);
                                   intent.putExtra("mergeTaskId",vo.mergeTaskId);
                                   startActivity(intent);
                                   finish();

                               }

                            } else if (result.code == 901001) {

                                //2秒后轮询重新调用校验合流任务完毕接口
                                if (!isPollingStopped) {
                                    handler.sendEmptyMessageDelayed(1, 2000);
                                }

                            } else if (result.code == 901005) {

                                //提示错误并关闭页面
                                AlertToast(result.msg);
                                finish();

                            } else if (result.code == 901002) {

                                //提示错误并关闭页面
                                AlertToast(result.msg);
                                finish();

                            } else{

                                //错误消息
                                AlertToast(result.msg);

                            }

                        }

                    }

                    @Override
                    public void onFailure(Throwable error, int errno, String strMsg) {
                        if (ifShowDialog) {
                            hideProgressDialog();
                        }
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * Above zero shows the green remaining label; zero or below sets isOutTimeFlag and shows the
     * red overtime label. Starting at 1500, one tick leaves 500 (remaining) and two leave -500
     * (overtime).
     */
    private void showTime(){

        String time = CommonUtils.getCountDownTimeText(persistTime);
        if(persistTime>0){

            isOutTimeFlag=false;
            timeTv.setText(Html.fromHtml("剩余时间  <font color = \"#1eb87c\">"+time+"</font>"));

        }else{

            isOutTimeFlag=true;
            timeTv.setText(Html.fromHtml("超时时间  <font color = \"#FF5757\">"+time+"</font>"));

        }


    }

    /**
     * Both branches subtract 1000; showTime then sets the flag again from persistTime.
     */
    private void countDown(){
        if (isOutTimeFlag) {

            persistTime -= 1000L;

        } else {

            persistTime -= 1000L;

            if (persistTime < 0) {
                isOutTimeFlag = true;
            }
        }
        showTime();
    }

    private void startTimer(){
        // Stopping any earlier timer first keeps two timers from both decrementing persistTime.
        stopTimer();
        timer=new CountUpTimer() {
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

    private void stopTimer(){
        if(timer!=null){
            timer.stop();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the first poll so a 901001 reply can queue polls again.
        isPollingStopped = false;

        //校验合流任务完毕
        upWall(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPollingStopped = true;
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped only here, so persistTime keeps dropping while the screen is
        // stopped but not destroyed.
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; it closes the screen only for a suspended task and otherwise
        // does nothing.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(isSuspend){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
