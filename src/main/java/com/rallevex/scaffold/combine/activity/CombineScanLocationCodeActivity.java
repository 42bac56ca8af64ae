/*
 * Drives a camera-scan screen that walks through a list of combine tasks passed in the Intent,
 * showing one task at a time and binding a scanned or typed location code to it. The shared state
 * is the task list and currentIndex: handleIntent fills the list, the back and next buttons and
 * autoNextAction move the index, and updateHintInfoView and updateSwitchBtnStatus redraw from it.
 * A decoded barcode or a manual entry goes through bindLocationCodeAction to
 * bindLocationCodeWallUP, which sends the request for the current task. On success that task is
 * removed, and when none are left an event is posted and the screen closes. Otherwise resetCamera
 * queues restartPreviewAndDecode, while onResume, surfaceCreated, initCamera and onPause open and
 * release the camera and the decode handler.
 */
package com.rallevex.scaffold.combine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.scaffold.zxing.BeepManager;
import cn.rallevex.scaffold.zxing.FinishListener;
import cn.rallevex.scaffold.zxing.InactivityTimer;
import cn.rallevex.scaffold.zxing.camera.CameraManager;
import cn.rallevex.scaffold.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rallevex.scaffold.combine.entity.CombineFinishResponse;
import com.rallevex.scaffold.combine.entity.CombineScanLocationCodeTaskInfo;
import com.rallevex.scaffold.combine.entity.WaitingCombinePackageIdInfo;
import com.rallevex.scaffold.combine.event.CombineScanLocationCodeEvent;
import com.rallevex.scaffold.combine.event.RefreshDataEvent;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class CombineScanLocationCodeActivity extends CombineBaseScanActivity implements SurfaceHolder.Callback {
    private static final String TAG = CombineScanLocationCodeActivity.class.getSimpleName();

    private ViewfinderView viewfinderView;
    /**
     * Created by initCamera or by restartPreviewAndDecode when it is null, and quit and cleared in
     * onPause, so a non-null value means decoding is set up for the current resume.
     */
    private CombineScanLocationCodeActivityHandler handler;
    /**
     * True while the preview surface exists; it decides whether onResume can open the camera at
     * once or must wait for surfaceCreated.
     */
    public boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    public LinearLayout handinput_upc;
    public TextView captureTitle;  // 扫描的标题
    public ImageButton imageButton_back;
    public View leftBtn;//前一个按钮
    public View rightBtn;//后一个按钮
    public TextView thirdTipTV;
    private TextView locationCodeHintTV;
    public LinearLayout manualInputLL;
    public RelativeLayout chooseTaskLayoutRl;
    public LinearLayout orderLayout;
    public TextView orderNumTV;
    public TextView gridNumInfoTV;
    /**
     * Starts as an empty list rather than null, so the index checks in the other methods see size
     * 0 when the Intent carries no tasks.
     */
    private List<CombineScanLocationCodeTaskInfo> locationCodeTaskInfoList=new ArrayList<>();
    /**
     * Index into locationCodeTaskInfoList of the task shown and bound by the next scan; the
     * navigation methods clamp it and the success path wraps it.
     */
    public int currentIndex=0;//当前展示的位置
    /**
     * When non-empty, this list replaces the task's own pickTaskId in the bind request, so one
     * scan covers every id passed in.
     */
    private  List<String> pickTaskIds=new ArrayList<>();
    /**
     * Once true it stays true; it is read only when the last task finishes and is carried in the
     * event posted to the list screen.
     */
    private boolean packFlag=false;
    /**
     * Reads the Intent before the hint views are drawn, then ends by rendering the first task and
     * the arrow states, because both depend on the list that handleIntent loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentViewById();

        // The camera manager must be initialised before any surface callback reaches initCamera,
        // which calls CameraManager.get().
        CameraManager.init(getApplication());
        handleIntent();
        viewfinderView = findViewById(R.id.viewfinder_view);
        handinput_upc = findViewById(R.id.handinput_upc);
        captureTitle = findViewById(R.id.capture_title);
        setTitle();
        manualInputLL=findViewById(R.id.manualInputLL);
        chooseTaskLayoutRl=findViewById(R.id.chooseTaskLayoutRl);
        orderLayout=findViewById(R.id.orderLayout);
        orderNumTV=findViewById(R.id.orderNumTV);
        gridNumInfoTV=findViewById(R.id.gridNumInfoTV);
        initProgressDialog();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        imageButton_back = findViewById(R.id.capture_imageview_back);
        imageButton_back.setOnClickListener((view) -> {
                finish();
        });
        thirdTipTV=findViewById(R.id.thirdTipTV);
        leftBtn=findViewById(R.id.leftBtn);
        rightBtn=findViewById(com.zt.common.res.R.id.rightBtn);
        locationCodeHintTV=findViewById(R.id.locationCodeHintTV);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextAction();
            }
        });

        manualInputLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manualInput();
            }
        });
        updateHintInfoView();
        updateSwitchBtnStatus();
    }

    /**
     * Missing or empty extras keep the empty defaults, so an Intent without tasks gives an empty
     * screen instead of a null list.
     */
    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            List<CombineScanLocationCodeTaskInfo> taskList=(List<CombineScanLocationCodeTaskInfo>)intent.
                    getSerializableExtra("locationCodeTaskInfo");
            if(taskList!=null&&taskList.size()>0){
                locationCodeTaskInfoList=taskList;
            }
            List<String> ids=intent.getStringArrayListExtra("pickTaskIds");
            if(ids!=null&&ids.size()>0){
                pickTaskIds=ids;
            }
        }
    }

    /**
     * Steps one task back and clamps at 0, so on the first task the index stays put while the
     * views are still refreshed.
     */
    @Override
    protected void backAction() {
        currentIndex=currentIndex-1;
        if(locationCodeTaskInfoList!=null&&currentIndex<0){
            currentIndex=0;
        }
        updateHintInfoView();
        updateSwitchBtnStatus();
    }

    /**
     * Steps one task forward and clamps to the last index; e.g. with 3 tasks at index 2 the
     * increment gives 3, which is set back to 2.
     */
    @Override
    protected void nextAction() {
        currentIndex=currentIndex+1;
        if(locationCodeTaskInfoList!=null&&currentIndex>=locationCodeTaskInfoList.size()-1){
            currentIndex=locationCodeTaskInfoList.size()-1;
        }
        updateHintInfoView();
        updateSwitchBtnStatus();
    }

    /**
     * Run after a successful bind has removed the current task, so currentIndex already points at
     * the following task; if the removed task was last, e.g. index 2 in a list now of size 2, the
     * index wraps to 0.
     */
    protected void autoNextAction() {
        int listSize=locationCodeTaskInfoList!=null?locationCodeTaskInfoList.size():0;
        if(listSize>0&&currentIndex>listSize-1){
            currentIndex=0;
        }
        updateHintInfoView();
        updateSwitchBtnStatus();
    }

    /**
     * The dialog's confirm button sends the typed code down the same path as a scanned one, and
     * cancel does nothing; the dialog cannot be dismissed by back or an outside touch.
     */
    @Override
    protected void manualInput() {
        InputUpcBagNoDialog inputDialog = new InputUpcBagNoDialog(this, getString(R.string.combine_location_code_input), getString(R.string.cancel),
                getString(R.string.sure), new InputUpcBagNoDialogInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface(String code) {
                bindLocationCodeAction(code);
            }
        }, true);
        inputDialog.setCancelable(false);
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
    }

    /**
     * 更新上下切换按钮的状态
     */
    private void updateSwitchBtnStatus(){
        // INVISIBLE keeps the arrows' layout space. With one task both are hidden; with several
        // only the arrow pointing past an end is hidden, e.g. index 0 of 3 shows only the right
        // arrow.
        if(locationCodeTaskInfoList!=null&&locationCodeTaskInfoList.size()>0){
            if(locationCodeTaskInfoList.size()==1){
                leftBtn.setVisibility(View.INVISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
            }else{
                if(currentIndex==0){//第一个
                    leftBtn.setVisibility(View.INVISIBLE);
                    rightBtn.setVisibility(View.VISIBLE);
                }else if(currentIndex==locationCodeTaskInfoList.size()-1){//最后一个
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.INVISIBLE);
                }else{//中间状态两个都可用
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.VISIBLE);
                }
            }
        }else{
            leftBtn.setVisibility(View.INVISIBLE);
            rightBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setTitle() {
    }

    /**
     * Redraws the channel tip, order number, grid instruction and scan hint for the task at
     * currentIndex; the grid text depends on the type mode from CommonUtils, 4 naming the package
     * numbers and 5 referring to the whole task.
     */
    protected void updateHintInfoView(){
        // Leaves the views unchanged when the index is past the end, e.g. after the last task was
        // removed and before the activity finishes.
        if(locationCodeTaskInfoList==null||currentIndex>=locationCodeTaskInfoList.size()){
            return;
        }
        CombineScanLocationCodeTaskInfo locationCodeTaskInfo=locationCodeTaskInfoList.get(currentIndex);
        if(locationCodeTaskInfo!=null){
            SourceTitle sourceTitle=locationCodeTaskInfo.sourceTitleDTO;
            if(sourceTitle!=null){
                String sourceAbbreviationName=sourceTitle.channelAbbreviationName;
                String leftColor="#ffffffff";
                String SourceTextBarColor=sourceTitle.textColor;
                // The channel abbreviation is drawn with the source's text colour on both sides
                // and white as the left colour; the views stay as they were when the task has no
                // source title.
                CommonUtils.setThirdTip(thirdTipTV,sourceAbbreviationName,SourceTextBarColor,leftColor,SourceTextBarColor,9);
            }
            orderNumTV.setText("#"+locationCodeTaskInfo.orderNo);
            StringBuilder packageNosStringBuilder=new StringBuilder();
            // Joins the non-empty package numbers with the ideographic comma U+3001; the comma is
            // written after each such number unless it came from the last list entry.
            if(locationCodeTaskInfo.packageList!=null&&locationCodeTaskInfo.packageList.size()>0){
                int packageSize=locationCodeTaskInfo.packageList.size();
                WaitingCombinePackageIdInfo packageIdInfo;
                for(int i=0;i<packageSize;i++){
                    packageIdInfo=locationCodeTaskInfo.packageList.get(i);
                    if(packageIdInfo!=null&&!TextUtils.isEmpty(packageIdInfo.packageNo)){
                        packageNosStringBuilder.append(packageIdInfo.packageNo);
                        if(i!=packageSize-1){
                            packageNosStringBuilder.append("\u3001");
                        }
                    }

                }
            }
            int workType=CommonUtils.getTypeMode();
            if(workType==4){
                if(TextUtils.isEmpty(locationCodeTaskInfo.combineGridNo)){
                    // Example: for packages "P1、P2" the red span covers indices 2 to 7, just after
                    // the two-character prefix "1.", so only the package numbers are coloured.
                    String gridInfo="1."+packageNosStringBuilder.toString()+"无格子，请前往列表获取格子号";
                    SpannableString spanableInfoStr =new SpannableString(gridInfo);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(com.jd.appbase.R.color.txt_color_red));
                    spanableInfoStr.setSpan(redSpan, 2, packageNosStringBuilder.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gridNumInfoTV.setText(spanableInfoStr);
                }else{
                    String gridInfo="1.请将"+packageNosStringBuilder.toString()+"放入"+locationCodeTaskInfo.combineGridNo+"号格子";
                    SpannableString spanableInfoStr =new SpannableString(gridInfo);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(com.jd.appbase.R.color.txt_color_red));
                    // The prefix "1.请将" is four characters, so the package numbers run from 4 to
                    // length+4; e.g. "P1" gives a span from 4 to 6.
                    spanableInfoStr.setSpan(redSpan, 4, packageNosStringBuilder.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    redSpan = new ForegroundColorSpan(getResources().getColor(com.jd.appbase.R.color.txt_color_red));
                    // Skips the two characters of "放入" after the package numbers and stops three
                    // before the end to leave out "号格子"; e.g. "1.请将P1放入A3号格子" has length 13, so 8
                    // to 10 colours "A3".
                    spanableInfoStr.setSpan(redSpan, packageNosStringBuilder.length()+6, gridInfo.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gridNumInfoTV.setText(spanableInfoStr);
                }
                locationCodeHintTV.setText("2.扫描格子对应的货位码完成合流");
            }else if(workType==5){
                if(TextUtils.isEmpty(locationCodeTaskInfo.combineGridNo)){
                    gridNumInfoTV.setText("1.此任务无格子号，请前往列表获取格子号");
                }else{
                    String gridInfo="1.请将此任务中的商品放入"+locationCodeTaskInfo.combineGridNo+"号格子";
                    SpannableString spanableInfoStr =new SpannableString(gridInfo);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(com.jd.appbase.R.color.txt_color_red));
                    // The fixed prefix "1.请将此任务中的商品放入" is 13 characters, and the three trailing
                    // characters "号格子" are left uncoloured, so the span covers only the grid
                    // number.
                    spanableInfoStr.setSpan(redSpan, 13, gridInfo.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gridNumInfoTV.setText(spanableInfoStr);
                }
                locationCodeHintTV.setText("2.扫描格子对应的货位码完成合流");
            }

        }
    }

    @Override
    protected void setContentViewById() {
        setContentView(R.layout.activity_combine_scan_location_code);
    }

    /**
     * A barcode has been found; the scanned text is bound as the location code.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // The timer hears of the scan before the code is bound; whether the bind succeeds or not,
        // decoding resumes only through resetCamera or by leaving the screen.
        inactivityTimer.onActivity();
        bindLocationCodeAction(rawResult.getText());
    }

    /**
     * An empty code goes straight back to scanning; any other code is sent to the server for the
     * current task.
     */
    private void bindLocationCodeAction(String code){
        if(checkLocationCode(code)){
            bindLocationCodeWallUP(code);
        }else{
            resetCamera();
        }
    }

    /**
     * Waits 500 ms before calling restartPreviewAndDecode, which itself waits another 1000 ms, so
     * decoding resumes about 1.5 s after a rejected or finished scan.
     */
    private void resetCamera(){
        ThreadPool.postOnUiDelayed(() -> restartPreviewAndDecode(), 500);
    }
    /**
     * 检验扫描的货位码是否符合规则
     */
    private boolean checkLocationCode(String code){
        // The only rule applied is that the code is not empty; any non-empty text counts as a
        // location code.
        if(!TextUtils.isEmpty(code)){
            return  true;
        }else{
            return false;
        }
    }

    /**
     * Initializes the camera and starts the handler to begin previewing.
     */
    @Override
    public void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // When the camera fails to open, an error dialog shows and the method returns
            // without creating the decode handler.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
            return;
        }
        // An existing handler is kept, so a second call while the surface is alive does not create
        // another one.
        if (handler == null) {
            Log.e(TAG, "initCamera: handler = new CapturePackingActivityHandler");
            handler = new CombineScanLocationCodeActivityHandler(this, decodeFormats,characterSet);
        }
        Log.e(TAG, "initCamera: previewing = " + CameraManager.get().previewing);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: hasSurface= " + hasSurface);
        // The flag makes initCamera run once per surface life, even if onResume has already opened
        // the camera for this surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: hasSurface = " + hasSurface);
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume: hasSurface = " + hasSurface);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        inactivityTimer.onResume();
        // Neither field is assigned anywhere in this class, so the handler is always built with
        // null formats and character set.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // Cancels any restart still queued on mHandler, so a delayed restartPreviewAndDecode
        // cannot rebuild the decode handler after the camera is closed.
        mHandler.removeCallbacksAndMessages(null);
        // The decode handler is stopped before closeDriver, and set to null so the next resume or
        // restart creates a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
            Log.e(TAG, "onPause ：handler = null");
        }
        inactivityTimer.onPause();
        beepManager.close();
        CameraManager.get().closeDriver();
        // When there is no surface, the callback added in onResume is still registered and is
        // removed here, so a later surfaceCreated does not open the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    /**
     * Carries only the delayed restarts posted by restartPreviewAndDecode; onPause clears every
     * message on it.
     */
    Handler mHandler = new Handler();

    @Override
    public void restartPreviewAndDecode() {
        // After 1000 ms, a null handler (e.g. one cleared by onPause) is created anew, and an
        // existing one is asked to restart preview and decoding.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    handler = new CombineScanLocationCodeActivityHandler(CombineScanLocationCodeActivity.this, decodeFormats,
                            characterSet);
                } else {
                    handler.restartPreviewAndDecode();
                }

            }
        }, 1000);

    }

    /**
     * Both the OK button and cancelling the dialog go to a FinishListener built on this activity,
     * so a camera failure leads out of the screen.
     */
    private void displayFrameworkBugMessageAndExit() {
        // camera error
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(com.jd.appbase.R.string.app_name));
        builder.setMessage(getString(com.jd.appbase.R.string.msg_camera_framework_bug));
        builder.setPositiveButton("OK", new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * Created non-cancelable in initProgressDialog and shown for the whole bind request; the show
     * and hide methods check its state, so repeated calls are harmless.
     */
    public MyProgressDialog mProgressDig = null;
    @Override
    public void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            mProgressDig.show();
        }
    }

    @Override
    protected void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            // The dialog's context is unwrapped to its base; if that is an Activity already
            // finishing, dismiss is skipped, otherwise the dialog is dismissed.
            Context c = ((ContextWrapper)mProgressDig.getContext()).getBaseContext();
            if (c instanceof Activity) {
                if (!((Activity)c).isFinishing())
                    mProgressDig.dismiss();
            } else {
                mProgressDig.dismiss();
            }
        }
    }

    private void bindLocationCodeWallUP(String scanTxt){
        // Does nothing when currentIndex is out of range, e.g. with an empty task list, and the
        // camera is not restarted in that case.
        if(locationCodeTaskInfoList!=null&&currentIndex<locationCodeTaskInfoList.size()){
            CombineScanLocationCodeTaskInfo locationCodeTaskInfo=locationCodeTaskInfoList.get(currentIndex);
            // A task with no grid number only restarts the camera and returns here. The on-screen
            // hint tells the user to fetch a grid from the list.
            if(TextUtils.isEmpty(locationCodeTaskInfo.combineGridNo)){
                resetCamera();
                return;
            }
            RequestEntity requestEntity=null;
            // A non-empty pickTaskIds list is sent in place of the task's own pickTaskId, so one
            // scan can cover all the ids given in the Intent.
            if(pickTaskIds!=null&&pickTaskIds.size()>0){
                requestEntity=CombineNetRequest.scanGridNumUpWall(locationCodeTaskInfo.orderId,pickTaskIds,scanTxt);
            }else{
                requestEntity=CombineNetRequest.scanGridNumUpWall(locationCodeTaskInfo.orderId,locationCodeTaskInfo.pickTaskId,scanTxt);
            }
            // The progress dialog is shown in onStart and hidden again on success and on failure,
            // while every outcome except finishing the screen ends in resetCamera.
            WebApiFactory.getWebApiImpl().netRequest(requestEntity, CombineFinishResponse.class,
                    new HttpRequestCallBack<CombineFinishResponse>() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }
                        @Override
                        public void onSuccess(CombineFinishResponse resultInfo) {
                            hideProgressDialog();
                            if(resultInfo!=null) {
                                // Code 0 means the bind succeeded; any other code shows the server
                                // message, or "失败" when it is empty, and rescans the same task.
                                if(resultInfo.code==0){
                                    //合流成功后，进入下一个
                                    if(locationCodeTaskInfoList!=null){
                                        int listSize=locationCodeTaskInfoList.size();
                                        // Removing the task makes the next one slide into
                                        // currentIndex, which autoNextAction then wraps to 0 if it
                                        // is past the end.
                                        if(currentIndex<=listSize-1){
                                            locationCodeTaskInfoList.remove(currentIndex);//当合流成功后，删除此条数据
                                        }
                                        // The event and finish happen only when the list has
                                        // become empty, so packFlag comes from the response to the
                                        // last bind.
                                        if(locationCodeTaskInfoList.size()==0){
                                            EventBus bus=EventBus.getDefault();
                                            if(resultInfo.result!=null){
                                                if(!packFlag){
                                                    packFlag=resultInfo.result.packFlag;
                                                }
                                            }
                                            // Type mode 4 posts CombineScanLocationCodeEvent and
                                            // any other mode posts RefreshDataEvent; both carry
                                            // packFlag to the list screen before this activity
                                            // closes.
                                            if(CommonUtils.getTypeMode()==4){
                                                bus.post(new CombineScanLocationCodeEvent(packFlag));//通知列表更新
                                            }else{
                                                bus.post(new RefreshDataEvent(packFlag));//通知列表更新
                                            }
                                            //全部合流完成后，返回列表页面
                                            CombineScanLocationCodeActivity.this.finish();
                                        }else{
                                            // With tasks left, scanning restarts and the hint
                                            // moves to the task now at currentIndex.
                                            resetCamera();
                                            ToastUtil.show("合流成功，请扫下一个");
                                            autoNextAction();
                                        }
                                    }
                                }else{
                                    resetCamera();
                                    String errorMsg=resultInfo.msg;
                                    if(TextUtils.isEmpty(errorMsg)){
                                        errorMsg="失败";
                                    }
                                    ToastUtil.show(errorMsg,Toast.LENGTH_SHORT);
                                }
                            }else{
                                resetCamera();
                                ToastUtil.show("失败",Toast.LENGTH_SHORT);
                            }
                        }
                        @Override
                        public void onFailure(Throwable error, int errCode, String msg) {
                            // A network failure keeps the current task, restarts scanning and
                            // shows the callback's message.
                            resetCamera();
                            hideProgressDialog();
                            ToastUtil.show(msg,Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * CombineScanLocationCodeActivity 的扫码消息处理：与父类 CombineBaseScanActivity 的处理相同（开启预览、解码线程、
     * 成功交给本页 handleDecode），本页覆盖了 getHandler、handleDecode 和 drawViewfinder
     */
    static final class CombineScanLocationCodeActivityHandler extends CombineBaseScanActivityHandler {

        /**
         * Adds no behaviour of its own; it passes the activity, formats and character set to
         * CombineBaseScanActivityHandler.
         */
        CombineScanLocationCodeActivityHandler(CombineScanLocationCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
            super(activity, decodeFormats, characterSet);
        }
    }
}
