/*
 * Shows a form for reporting an order's delivery problem: the user attaches photos and submits
 * them with the order id, while a countdown shows the reporting time left. Each photo comes from
 * the camera or the gallery after a permission check, is compressed and Base64-encoded on a worker
 * thread, then uploaded from the main thread through a handler. Each returned URL is added to
 * uploadImageUrls, a list shared by the grid adapter, the submit request and the submit button's
 * enabled state. The countdown is recomputed from the intent extras on every resume and ticks
 * until it reaches zero.
 */
package cn.rallevex.scaffold.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.DeliveryCallbackImgAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.entity.UploadFileRequest;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;
import cn.rallevex.scaffold.manage.ImageViewActivity;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.newproduct.OptPhotoDialogNew;
import cn.rallevex.scaffold.newproduct.PhotoUtils;
import cn.rallevex.scaffold.newproduct.UpLoadImageBean;
import cn.rallevex.scaffold.util.PermissionUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.scaffold.widget.PermissionExplainDialog;
import cn.rallevex.stockmanager.entity.UploadFileResult;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.Base64Utils;
import com.jd.appbase.utils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeliveryCallbackActivity extends BaseActivity implements View.OnClickListener {

    TextView surplusTimeValue;//时间数值
    TextView surplusTimeTip;//时间文字
    TextView submitBtn;//提交上报
    private CountUpTimer timer = null;
    /**
     * Minute and second of the displayed time, shared state. getTimeText sets them from a
     * millisecond span, and CountDown then decrements them on each tick.
     */
    int mSecond = 0;//秒
    int mMinute = 0;//分钟
    /**
     * Set once the deadline has passed. While it is set, CountDown pins the display to zero
     * instead of decrementing.
     */
    boolean isOutTimeFlag = false;
    MyGridView goods_icons;
    /**
     * Uploaded image URLs in display order. The adapter receives this same list, so every change
     * must be followed by notifyDataSetChanged and setSubmitButtonStatus.
     */
    private List<String> uploadImageUrls = new ArrayList();//图片地址
    DeliveryCallbackImgAdapter picAdapter;
    /**
     * These request codes are only compared in onActivityResult, each paired with result code
     * 8988.
     */
    private int KEY_SEARCH_PRODUCT_REQUEST = 2004;//搜索商品
    private int KEY_GOODS_BRAND_SEARCH_REQUEST = 2005;//品牌搜索
    private int KEY_GOODS_CATEGORY_REQUEST = 2006;// 在线品类
    private int KEY_ONLINE_GALLERY_REQUEST = 2007;//loc图库
    /**
     * Built when the activity is constructed, so its messages are handled on the main thread. It
     * holds the activity weakly, so a pending message does not keep a finished screen alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Written by the worker thread in uploadImages and read by uploadImageFile once the handler
     * message arrives. Each new photo replaces the previous entity.
     */
    RequestEntity uploadRequsetEntity;
    String orderId = "";
    /**
     * Millisecond timestamp passed as a string. If it is missing or not a number, showTime treats
     * it as 0.
     */
    String currentTime = "";
    /**
     * Remaining report time in seconds, as a string. showTime multiplies it by 1000 and falls back
     * to 0 when it is empty or unparsable.
     */
    String reportAbnormalRemainTime="";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_delevery_callback;
    }

    /**
     * Submit is enabled only while at least one image URL is held. With an empty list the button
     * is disabled and greyed, so a report is never sent without a picture from this button.
     */
    private void setSubmitButtonStatus() {
        if (uploadImageUrls.size() > 0) {
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
        } else {
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.drawable.bg_gray_gradient);
        }
    }

    @Override
    public void init() {
        assginViews();
        // Extras are read after the views are bound, so showTime in onResume already has the order
        // id and the times.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            currentTime = getIntent().getStringExtra("currentTime");
            reportAbnormalRemainTime=getIntent().getStringExtra("reportAbnormalRemainTime");
        }
        // The adapter reports actions as codes: 0 removes the image at pos, 1 opens the camera or
        // gallery menu, 2 opens the full-size viewer at pos.
        picAdapter = new DeliveryCallbackImgAdapter(this, uploadImageUrls, new OnOrderDetailListener() {
            @Override
            public void onClick(int change, int pos) {
                switch (change) {
                    case 0://素材移除
                        // Removal edits the shared list in place, so the grid and the submit
                        // button are refreshed right after.
                        uploadImageUrls.remove(pos);
                        picAdapter.notifyDataSetChanged();
                        setSubmitButtonStatus();
                        break;
                    case 1://拍照上传
                        showPhotoMenuDialog();
                        break;
                    case 2://查看大图
                        // Each URL is wrapped in an UpLoadImageBean with flag 4 for the viewer.
                        // Its edited list comes back through MODIFY_RESULT_REQUEST and replaces
                        // uploadImageUrls.
                        Intent intent = new Intent(DeliveryCallbackActivity.this, ImageViewActivity.class);
                        ArrayList imgList = new ArrayList();
                        for (int i = 0; i < uploadImageUrls.size(); i++) {
                            UpLoadImageBean bean = new UpLoadImageBean();
                            bean.url = uploadImageUrls.get(i);
                            bean.flag = 4;
                            imgList.add(bean);
                        }
                        intent.putParcelableArrayListExtra("list", imgList);
                        intent.putExtra("isCut", false);
                        intent.putExtra("pos", pos);
                        intent.putExtra("flag", true);
                        startActivityForResult(intent, MODIFY_RESULT_REQUEST);
                        break;
                    default:
                        break;
                }
            }
        });
        // The initial button state is set here because the list starts empty, so submit begins
        // disabled.
        goods_icons.setAdapter(picAdapter);
        setSubmitButtonStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The remaining time is recomputed from the wall clock on each resume, and a fresh timer
        // is started. This keeps the display correct after time spent paused.
        showTime();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticks stop while the screen is hidden. The time lost is recovered by showTime on the
        // next resume.
        stopTimer();
    }

    @Override
    public void setTopTitle() {
        setTopTitle("处理上诉");
    }

    @Override
    public void setListenerForWidget() {
        submitBtn.setOnClickListener(this);
    }

    private void assginViews() {
        goods_icons = (MyGridView) findViewById(R.id.goods_icons);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        surplusTimeValue = (TextView) findViewById(R.id.surplusTimeValue);
        surplusTimeTip = (TextView) findViewById(R.id.surplusTimeTip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                deliveryCallbackAction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped and dropped so it cannot tick into views of a destroyed activity.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * 提交上报
     */
    public void deliveryCallbackAction() {
        // Sends the order id and every uploaded URL. The progress dialog covers the request and is
        // hidden in both callbacks.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.deliveryHandleReport(orderId, uploadImageUrls), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult bean) {
                hideProgressDialog();
                // Only code 0 counts as success and closes the screen. The server's message is
                // still toasted after finish in that case.
                if (bean != null && bean.code == 0) {
                    finish();
                }
                if (bean != null) {
                    AlertToast(bean.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                AlertToast(msg);
                hideProgressDialog();
            }

        });
    }

    /**
     * 相机文件
     */
    private File fileUri = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
    /**
     * imageUri is where the camera writes. The camera result is later read back from it, so it
     * must stay set between takePhotoAction and onActivityResult. fileUri above is named once per
     * activity instance, so every shot in one visit reuses that path.
     */
    private Uri imageUri, cropImageUri;

    OptPhotoDialogNew photoMenuDialog = null;

    /**
     * The menu dialog is built once and reused. Choice 0 means camera and 1 means gallery; the
     * choice is recorded in photoAction before the permission check.
     */
    private void showPhotoMenuDialog() {
        if (photoMenuDialog == null) {
            photoMenuDialog = new OptPhotoDialogNew(this, new OnItemClickListener() {
                @Override
                public void onClick(int pos) {
                    switch (pos) {
                        case 0:
                            photoAction = 0;
                            checkRequestPermissions();
                            break;
                        case 1:
                            photoAction = 1;
                            checkRequestPermissions();
                            break;
                    }
                }
            });
        }
        // The album option is hidden on every show, not only when the dialog is first built.
        photoMenuDialog.setHibootAlbumVisibility(View.GONE);
        photoMenuDialog.show();
    }

    private String imagePath;
    /**
     * Request codes for this screen's own launches, used to route results in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int SCAN_RESULT_REQUEST = 0xa3;
    private static final int MODIFY_RESULT_REQUEST = 0xa4;

    private void takePhotoAction() {
        if (hasSdcard()) {
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", fileUri);
            } else {
                imageUri = Uri.fromFile(fileUri);
            }
            imagePath = fileUri.getAbsolutePath();
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        } else {
            AlertToast("设备没有SD卡！");
        }
    }

    /**
     * Gallery picks return with CODE_GALLERY_REQUEST and are decoded in onActivityResult.
     */
    private void openDicAction() {
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }

    /**
     * 相机+读写权限
     */
    private int photoAction = 0;//0:拍照  1:从相册选择   用户权限

    /**
     * The camera needs camera plus storage permissions, while the gallery needs only storage. This
     * method runs again after the system dialog or the settings screen returns, so it must be safe
     * to repeat.
     */
    private void checkRequestPermissions() {
        try {
            String[] permissions = null;
            if (photoAction == 0) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            boolean isRefuse = false;
            boolean isAllGranted = true;
            // Below Android M permissions are granted at install, so isAllGranted stays true and
            // the action runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    int state = PermissionUtil.verifyPermissionsState(this, permission);
                    if (state != PermissionUtil.PERMISSION_GRANTED) {
                        // A state equal to PERMISSION_DENIED marks a refusal, which leads to the
                        // settings dialog. Any other non-granted state only triggers a new
                        // request.
                        if (state == PermissionUtil.PERMISSION_DENIED) {
                            isRefuse = true;
                            isAllGranted = false;
                        } else {
                            isAllGranted = false;
                        }
                    }
                }
            }
            if (isAllGranted) {
                if (photoAction == 0) {
                    this.takePhotoAction();
                } else {
                    openDicAction();
                }
            } else {
                // A refusal sends the user to app settings. Otherwise an explanation dialog is
                // shown beside the system request; it is hidden when the result returns.
                if (isRefuse) {
                    showNoPermissionWaringDialog();
                } else {
                    showPermissionExplainDialog(0);
                    PermissionUtil.requestPermissions(this, permissions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private PermissionExplainDialog permissionExplainDialog;

    /**
     * A new dialog replaces the field each time, so hidePermissionExplainDialog only dismisses the
     * latest one.
     */
    private void showPermissionExplainDialog(int type) {
        permissionExplainDialog = new PermissionExplainDialog(this, type);
        permissionExplainDialog.show();
    }

    private void hidePermissionExplainDialog() {
        if (permissionExplainDialog != null && permissionExplainDialog.isShowing()) {
            permissionExplainDialog.dismiss();
        }
    }

    /**
     * The dialog is shown here on the main thread. It is hidden by uploadImageFile's callbacks, or
     * by the catch block below if encoding fails.
     */
    private void uploadImages(final Bitmap bitmap) {
        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Compression and Base64 encoding run off the main thread. Only the request
                    // entity is built here; no network call is made.
                    byte[] bytes = BitmapUtils.compressImage(bitmap);
                    UploadFileRequest request = new UploadFileRequest();
                    request.bytes = Base64Utils.encode(bytes);
                    uploadRequsetEntity = PlatformNetRequest.fileUploadFile(request);
                    // The message code is not checked by MyHandler; any message triggers
                    // uploadImageFile on the main thread.
                    mHandler.sendEmptyMessage(999);
                } catch (Exception e) {
                    hideProgressDialog();
                }
            }
        }.start();
    }

    /**
     * Does nothing until uploadImages has built an entity. On success the returned URL is
     * appended, so images appear in the order their uploads finish.
     */
    public void uploadImageFile() {
        if (uploadRequsetEntity != null) {
            WebApiFactory.getWebApiImpl().netRequest(uploadRequsetEntity, UploadFileResult.class, new HttpRequestCallBack<UploadFileResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(UploadFileResult data) {
                    hideProgressDialog();
                    if (data != null && data.code == 0) {
                        uploadImageUrls.add(data.result);
                        if (picAdapter != null) {
                            picAdapter.notifyDataSetChanged();
                        }
                        setSubmitButtonStatus();
                    } else {
                        // A null result body is reported with a generic failure text instead of a
                        // server message.
                        AlertToast(data == null ? "网络请求失败" : data.msg);
                    }
                }

                @Override
                public void onFailure(Throwable arg0, int statusCode, String errMsg) {
                    hideProgressDialog();
                    AlertToast(errMsg);
                }
            });
        }
    }

    /**
     * handleMessage acts only if the activity still exists and is a DeliveryCallbackActivity.
     */
    static class MyHandler extends Handler {

        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                if (activity instanceof DeliveryCallbackActivity) {
                    ((DeliveryCallbackActivity) activity).uploadImageFile();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only camera and gallery results require RESULT_OK. The checks below are separate ifs
        // keyed on their own result codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The picked content URI is turned into a file path and parsed back into a Uri
                    // before decoding. If the bitmap cannot be decoded, nothing is uploaded.
                    if (hasSdcard()) {
                        // 获得图片的uri
                        Uri imageUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        Bitmap outputBitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                        if (outputBitmap != null) {
                            uploadImages(outputBitmap);
                        }
                    } else {
                        AlertToast("设备没有SD卡!");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // Reads the photo from the imageUri set in takePhotoAction.
                    Bitmap outputBitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (outputBitmap != null) {
                        uploadImages(outputBitmap);
                    }
                    break;
            }
        }
        // Result code 2 from the viewer means its list is authoritative. The current URLs are
        // cleared and rebuilt from it, so a null list leaves no images.
        if (requestCode == MODIFY_RESULT_REQUEST && resultCode == 2) {//处理图片修改
            uploadImageUrls.clear();
            ArrayList<UpLoadImageBean> picsTemps = data.getParcelableArrayListExtra("list");
            if (picsTemps != null) {
                int photoSize = picsTemps.size();
                for (int i = 0; i < photoSize; i++) {
                    uploadImageUrls.add(picsTemps.get(i).url);
                }
            }
            picAdapter.notifyDataSetChanged();
            setSubmitButtonStatus();
        }
        if (requestCode == KEY_SEARCH_PRODUCT_REQUEST && resultCode == 8988) {//搜索商品
            SearchGoodsCreateData.Goods searchCreateResult = (SearchGoodsCreateData.Goods) data.getSerializableExtra("searchCreateResult");
        }

        if (requestCode == KEY_GOODS_BRAND_SEARCH_REQUEST && resultCode == 8988) {//品牌搜索
        }
        if (requestCode == KEY_GOODS_CATEGORY_REQUEST && resultCode == 8988) {// 在线品类
        }
        // The result is one comma-separated string. For example, "a,b" appends two URLs after the
        // existing ones.
        if (requestCode == KEY_ONLINE_GALLERY_REQUEST && resultCode == 8988) {
            String url = data.getStringExtra("urlResult");
            uploadImageUrls.addAll(Arrays.asList(url.split(",")));
            picAdapter.notifyDataSetChanged();
            setSubmitButtonStatus();
        }

        // Returning from the app settings screen re-runs the check, which then proceeds, asks
        // again, or shows the settings dialog again.
        if (requestCode == PermissionUtil.REQUEST_CODE) {//请求权限时，弹框去手动设置权限界面返回，处理回调
            hidePermissionExplainDialog();
            checkRequestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the system permission dialog, the explanation dialog is closed and the state is
        // checked again rather than trusting grantResults.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            hidePermissionExplainDialog();
            checkRequestPermissions();
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    private boolean hasSdcard() {
        // Only a fully mounted state counts. A read-only mount also returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument is treated as milliseconds despite its name. For example, 125000 gives 2
     * minutes and 5 seconds and shows "2分钟"; 45000 gives "45秒"; 0 gives "0分钟".
     */
    private String getTimeText(long totalSeconds) {
        mMinute = (int) (totalSeconds / (1000 * 60));
        mSecond = (int) (totalSeconds % (1000 * 60) / 1000);
        if (mMinute > 0) {
            return mMinute + "分钟";
        } else if (mMinute == 0 && mSecond > 0) {
            return mSecond + "秒";
        } else {
            return mMinute + "分钟";
        }
    }

    /**
     * Subtracts one second per tick from the minute/second pair and returns the label in
     * getTimeText's format. Whole minutes are shown until under a minute remains.
     */
    private String CountDown() {
        if (!isOutTimeFlag) {
            // Borrowing from the minutes: 1 minute 0 seconds becomes 0 minutes 59 seconds, shown
            // as "59秒". At 0:00 with nothing left to borrow, the deadline flag is set.
            if ((mSecond - 1) < 0) {
                if ((mMinute - 1) < 0) {
                    isOutTimeFlag = true;
                    mSecond = 0;
                    mMinute = 0;
                } else {
                    mSecond = 59;
                    mMinute = mMinute - 1;
                }
            } else {
                mSecond = mSecond - 1;
                // Reaching exactly 0:00 greys the labels and stops the timer, so the last label
                // shown is "0分钟".
                if (mSecond == 0 && mMinute == 0) {
                    surplusTimeValue.setTextColor(getResources().getColor(R.color.color_gray_AAAAAA));
                    surplusTimeTip.setTextColor(getResources().getColor(R.color.color_gray_AAAAAA));
                    stopTimer();
                }
            }
        } else {
            mSecond = 0;
            mMinute = 0;
        }

        if (mMinute > 0) {
            return mMinute + "分钟";
        } else if (mMinute == 0 && mSecond > 0) {
            return mSecond + "秒";
        } else {
            return mMinute + "分钟";
        }
    }

    /**
     * Any previous timer is stopped first, so only one timer ticks. It still starts when showTime
     * found the deadline passed; its ticks then keep showing "0分钟".
     */
    private void startTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {

            @Override
            public void onEFinish() {

            }

            @Override
            public void onETick() {
                // Each tick advances the countdown and redraws only the value label. The colour
                // changes happen inside CountDown.
                surplusTimeValue.setText(CountDown());
            }
        };
        timer.start();
    }

    /**
     * Unlike onDestroy, the reference is kept. startTimer replaces it on the next resume.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Deadline is currentTime plus the remaining seconds. count is now minus that deadline:
     * negative means time left (green), zero or more means overdue (grey, flag set).
     */
    private void showTime() {
        long outTime = 0;
        if(!TextUtils.isEmpty(reportAbnormalRemainTime)){
            try {
                // Seconds are converted to milliseconds so they match currentTime and
                // System.currentTimeMillis.
                outTime= Long.parseLong(reportAbnormalRemainTime)*1000L;
            } catch (Exception e) {
                e.printStackTrace();
                outTime=0;
            }
        }

        long timeTemp=0;
        try {
            timeTemp = Long.parseLong(currentTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            timeTemp=0;
        }
        // Example: currentTime T, remain "300", now T+60000 gives count = 60000 - 300000 =
        // -240000. That is under the deadline, so the label shows 240000 ms as "4分钟".
        long count = System.currentTimeMillis() - timeTemp-outTime;
        if (count < 0) {
            surplusTimeValue.setTextColor(getResources().getColor(R.color.color_green_47B34F));
            surplusTimeTip.setTextColor(getResources().getColor(R.color.color_green_47B34F));
            isOutTimeFlag = false;
        } else {
            surplusTimeValue.setTextColor(getResources().getColor(R.color.color_gray_AAAAAA));
            surplusTimeTip.setTextColor(getResources().getColor(R.color.color_gray_AAAAAA));
            stopTimer();
            isOutTimeFlag = true;
        }
        // The absolute value is shown. This also seeds mMinute and mSecond, which CountDown then
        // decrements.
        surplusTimeValue.setText(getTimeText(Math.abs(count)));
    }

    /**
     * 没有权限弹框
     */
    private void showNoPermissionWaringDialog() {
        // The dialog cannot be dismissed by touch or back, so the user must choose. Cancel leaves
        // the screen, and "去设置" opens this app's settings page.
        CommonDialog waringDialog = new CommonDialog(DeliveryCallbackActivity.this, "请在" + CommonUtils.getAppName() + "->应用权限中打开相机和存储空间权限，否则功能无法正常运行！", "取消", "去设置", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // PermissionUtil.REQUEST_CODE routes the return from settings to the re-check in
                // onActivityResult.
                startActivityForResult(intent, PermissionUtil.REQUEST_CODE);
            }

            @Override
            public void leftBtnInterface() {
                // Declining to open settings closes the whole screen, since photos cannot be added
                // without the permissions.
                finish();
            }
        });
        waringDialog.setCanceledOnTouchOutside(false);
        waringDialog.setCancelable(false);
        waringDialog.show();
    }
}
