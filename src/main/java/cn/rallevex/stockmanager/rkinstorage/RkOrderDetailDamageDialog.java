/*
 * An Android screen, shown as a dialog, where the user records damage for one inbound batch: the
 * broken quantity, an exception type picked from a spinner, a description and a photo.
 * handleIntent reads the type list and the batch, init fills the spinner and pre-fills fields from
 * an earlier entry, and setListenerForWidget wires the controls. A photo from the camera or the
 * album sets imgAbsolutePath and fileName. Message 666 then compresses the file on a worker thread
 * and message 999 uploads it; on success the returned URL is kept in imgUrl and the picture is
 * shown. The OK button validates the inputs and returns them, with batchVOPosition, as the
 * activity result.
 */
package cn.rallevex.stockmanager.rkinstorage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.ContentUriUtils;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.OptPhotoDialog;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.abnormal.UploadFileRequest;
import cn.rallevex.stockmanager.entity.UploadFileResult;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInCheckVO;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInExceptionTypeVO;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.appbase.utils.RecycleResUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RkOrderDetailDamageDialog extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * an album pick from a camera shot.
     */
    private final static int REQUEST_CODE_SELECT_PHOTO = 200; // 从相册选取照片
    private final static int REQUEST_CODE_CAMERA_PHOTO = 201; // 拍照
    /**
     * Spinner labels; index 0 is the placeholder "请选择", so spinner position p corresponds to mList
     * index p - 1.
     */
    List<String> showList = new ArrayList<>();
    private EditText damageCountEt;
    private EditText damageDescEt;
    private TextView okBtn;
    private TextView cancelBtn;
    private Spinner spinner;
    ArrayAdapter<String> adapter;
    /**
     * Last selected spinner position; 0 means the placeholder, which the OK button rejects when
     * the quantity is nonzero.
     */
    int posit = 0;
    List<WarehouseInExceptionTypeVO> mList;
    WarehouseInCheckVO batchVO;
    int batchVOPosition;
    /**
     * Built on the worker thread in createRequestEntity and read by uploadFile once message 999
     * arrives.
     */
    RequestEntity uploadRequsetEntity;
    private File mAbnormalImgFile;
    String imgAbsolutePath;

    String fileName;
    /**
     * URL of the uploaded picture, or of the picture from an earlier entry; it must be non-empty
     * before a nonzero quantity can be confirmed.
     */
    String imgUrl = "";
    /**
     * Set to false after the first successful upload, so each later upload recycles the bitmap
     * already in abnormalImg before showing the new one.
     */
    private boolean firstflag = true;

    /**
     * Created along with the activity, so its messages run on the looper of the thread that
     * constructs the activity.
     */
    private final MyHandler mHandler = new MyHandler(this);
    ImageView abnormalImg;
    TextView errorTv;
    boolean isNeedProduceDate;


    /**
     * Holds the activity only through a weak reference; what 666 starts building, 999 sends, so
     * the two messages always run in that order for one photo.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RkOrderDetailDamageDialog> mActivity;

        public MyHandler(RkOrderDetailDamageDialog activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 666:
                    mActivity.get().createRequestEntity();
                    break;
                case 999:
                    mActivity.get().uploadFile();
                    break;
            }

        }
    }

    /**
     * Compression and request building run off the handler thread; any exception, including one
     * from compress or the store lookup, hides the progress dialog and posts nothing, so no upload
     * happens.
     */
    private void createRequestEntity() {
        showProgressDialog();
        new Thread() {
            public void run() {
                super.run();
                try {
                    byte[] bytes = BitmapUtils.compress(imgAbsolutePath);
                    UploadFileRequest requset = new UploadFileRequest();
                    requset.bytes = bytes;
                    requset.dirName = "image";
                    requset.fileName = fileName;
                    requset.fileSize = bytes.length;
                    requset.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
                    uploadRequsetEntity = PlatformNetRequest.uploadFile(requset);
                    // The network call and the UI updates in uploadFile then run on the handler's
                    // thread rather than on this worker thread.
                    mHandler.sendEmptyMessage(999);
                } catch (Exception e) {
                    hideProgressDialog();
                }
            }
        }.start();
    }


    /**
     * 判断是否有存储卡
     *
     * @return 是 或 否
     */
    private boolean isSdAvailable() {
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }


    /**
     * 上传图片
     */
    private void uploadFile() {
        // onStart shows progress, and every outcome hides it again; only result code 0 counts as
        // success, and any other code or a failure shows its message in errorTv and leaves imgUrl
        // unchanged.
        WebApiFactory.getWebApiImpl().netRequest(uploadRequsetEntity, UploadFileResult.class, new HttpRequestCallBack<UploadFileResult>() {
            @Override
            public void onSuccess(UploadFileResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    imgUrl = result.result;
                    // Skipped on the first upload, when the image view still holds the placeholder
                    // or a picture loaded by Glide.
                    if (!firstflag) {
                        RecycleResUtils.recycleImageViewBitMap(abnormalImg);
                    }
                    firstflag = false;
                    handleImage(abnormalImg, imgAbsolutePath);

                } else {
                    errorTv.setText(result.msg);
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                errorTv.setText(strMsg);

            }
        });
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // batchVOPosition defaults to 0 and isNeedProduceDate to true when the extras are absent.
        mList = intent.getParcelableArrayListExtra("exceptionTypeList");
        batchVOPosition = intent.getIntExtra("batchVOPosition", 0);
        batchVO = intent.getParcelableExtra("batchVO");
        isNeedProduceDate = intent.getBooleanExtra("isNeedProduceDate", true);
    }

    @Override
    public void init() {
        okBtn = (TextView) findViewById(R.id.info_name_enter);
        cancelBtn = (TextView) findViewById(R.id.info_cancel_btn);
        damageCountEt = (EditText) findViewById(R.id.damage_count_et);
        damageDescEt = (EditText) findViewById(R.id.damage_desc_et);
        spinner = (Spinner) findViewById(R.id.ex_spinner);
        errorTv = findViewById(R.id.tv_error);
        abnormalImg = findViewById(R.id.abnormal_img);
        // The list is cleared first, so the placeholder stays at index 0 even if init runs again.
        showList.clear();
        showList.add("请选择");
        int listSize = 0;
        if (mList != null) {
            listSize = mList.size();
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < listSize; i++) {
                showList.add(mList.get(i).name);
            }
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, showList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (batchVO != null) {
            int brokenQty = batchVO.brokenQty;
            // A quantity of -1 is treated as no earlier damage entry, so the fields stay empty.
            if (brokenQty != -1) {
                damageCountEt.setText(batchVO.brokenQty + "");
                // Puts the cursor after the text; for a quantity of 12 the text is "12" and the
                // selection goes to 2.
                damageCountEt.setSelection((batchVO.brokenQty + "").length());
                damageDescEt.setText(batchVO.exceptionDesc);
                int selectPosition = -1;
                // Finds the earlier exception type in mList; a match at index 2 selects spinner
                // position 3 because of the placeholder.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).type == batchVO.exceptionType) {
                        selectPosition = i;
                        break;
                    }
                }
                if (selectPosition != -1) {
                    spinner.setSelection(selectPosition + 1);
                }
                // Reusing the stored URL lets OK pass the image check without a new upload.
                imgUrl = batchVO.exceptionPicUrl;
                GlideImageLoader.getInstance().displayImage(batchVO.exceptionPicUrl, R.mipmap.bg_logo, abnormalImg, 10);
            }
        }
    }

    /**
     * 判断是否为图片格式可用
     */
    public boolean isImageFormatAvailable(Uri uri) {
        // Accepts only names ending in png, jpg or jpeg; "image/jpeg" passes, while "image/gif"
        // fails. When the resolver gives no MIME type, the URI text itself is tested, and the
        // check is case-sensitive.
        if (uri == null) {
            return false;
        }
        String type = SSApplication.getInstance().getContentResolver().getType(uri);
        if (TextUtils.isEmpty(type)) {
            //为空时使用uri的值
            type = uri.toString();
        }

        if (type.endsWith("png") || type.endsWith("jpg") || type.endsWith("jpeg")) {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or camera leaves the current image and
        // URL unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_PHOTO:
                    try {
                        Uri uri = data.getData();
                        boolean bool = isImageFormatAvailable(uri);
                        if (bool) {
                            if (uri != null) {
                                //转码
                                imgAbsolutePath = ContentUriUtils.getPath(RkOrderDetailDamageDialog.this, uri);
                                File file = new File(imgAbsolutePath);
                                fileName = file.getName();
                                mHandler.sendEmptyMessage(666);
                            }
                        } else {
                            RkOrderDetailDamageDialog.this.AlertToast(getString(R.string.toast_picture_limit));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_CAMERA_PHOTO:
                    try {
                        // The camera wrote its image to mAbnormalImgFile, chosen in
                        // takePhotoByCamera before launching, so that path is uploaded.
                        if (isSdAvailable()) {
                            //保存返回的图片
                            imgAbsolutePath = mAbnormalImgFile.getAbsolutePath();
                            fileName = mAbnormalImgFile.getName();
                            mHandler.sendEmptyMessage(666);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops pending 666 and 999 messages; a worker thread that is already running may
            // still post 999 afterwards.
            mHandler.removeCallbacksAndMessages(null);
            uploadRequsetEntity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectPhotoByAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_rk_order_detail_damage_dialog;
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    public void setListenerForWidget() {
        abnormalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button takes a photo and the right one picks from the album; both
                // results come back through onActivityResult.
                new OptPhotoDialog(RkOrderDetailDamageDialog.this, new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO);
                    }

                    @Override
                    public void rightBtnInterface() {
                        selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO);
                    }
                }).show();
            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (showList != null && showList.size() > 0) {
                    // The position is stored raw, including 0 for the placeholder; the mapping to
                    // mList happens when OK is pressed.
                    posit = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected here, before any parsing.
                String brokenQtyStr = damageCountEt.getText().toString().trim();
                if (TextUtils.isEmpty(brokenQtyStr)) {
                    errorTv.setText("请输入破损数量！");
                    return;
                }
                String exceptionDesc = damageDescEt.getText().toString().trim();
                int brokenQty = 0;
                try {
                    // A value that does not parse, such as one too large for int, leaves brokenQty
                    // at 0, so it takes the zero-quantity path below.
                    brokenQty = Integer.parseInt(brokenQtyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // A zero quantity clears the record: type -1 and an empty description and picture
                // URL, with no other checks.
                if (brokenQty == 0) {
                    intent.putExtra("brokenQty", brokenQty);
                    intent.putExtra("exceptionType", -1);
                    intent.putExtra("exceptionDesc", "");
                    intent.putExtra("exceptionPicUrl", "");
                    intent.putExtra("batchVOPosition", batchVOPosition);
                } else {
                    // Checks run in order (type, description, picture); the first failure shows
                    // its message and keeps the dialog open.
                    if (posit <= 0) {
                        errorTv.setText("请选择异常程度！");
                        return;
                    }
                    if (TextUtils.isEmpty(exceptionDesc)) {
                        errorTv.setText("请输入异常描述！");
                        return;
                    }
                    if (TextUtils.isEmpty(imgUrl)) {
                        errorTv.setText("请上传图片！");
                        return;
                    }
                    intent.putExtra("brokenQty", brokenQty);
                    // Spinner position 3 maps to mList index 2; a position past the end of mList
                    // falls back to the first type.
                    if (posit - 1 < mList.size()) {
                        intent.putExtra("exceptionType", mList.get(posit - 1).type);
                    } else {
                        intent.putExtra("exceptionType", mList.get(0).type);
                    }
                    intent.putExtra("exceptionDesc", exceptionDesc);
                    intent.putExtra("exceptionPicUrl", imgUrl);
                    intent.putExtra("batchVOPosition", batchVOPosition);
                }
                RkOrderDetailDamageDialog.this.setResult(RESULT_OK, intent);
                RkOrderDetailDamageDialog.this.finish();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with no data, so the caller keeps its existing values.
                RkOrderDetailDamageDialog.this.setResult(RESULT_CANCELED);
                RkOrderDetailDamageDialog.this.finish();
            }
        });
    }

    /**
     * 拍照获取照片
     *
     * @param type 请求码
     */
    public void takePhotoByCamera(int type) {
        // The target file is chosen before launching and passed as EXTRA_OUTPUT, so the camera
        // writes the full image there; exceptions are only printed.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mAbnormalImgFile = getOutputMediaFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAbnormalImgFile));
            startActivityForResult(intent, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 拍照时存储
     *
     * @return 照片文件，无存储卡或无法建目录时为null
     */
    public File getOutputMediaFile() {
        // Returns null when external storage is not mounted or the directory cannot be created.
        if (!isSdAvailable()) {
            return null;
        }
        File mediaStorageDir = new File(CommonUtils.getDirPath("pic"));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }


    //图片旋转
    public int getAngle(String filepath) {
        // Maps the EXIF orientation to clockwise degrees; flipped or transposed orientations, a
        // missing tag, or an unreadable file all give 0.
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }


    public void handleImage(ImageView imgPhoto, String imgAbsolutePath) {
        // Decodes a reduced copy with a sample size of 6, which the decoder may round down to a
        // power of two, using 2 bytes per pixel, to keep the preview small in memory.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 6;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bmp = BitmapFactory.decodeFile(imgAbsolutePath, opt);
        int rotateAngle = getAngle(imgAbsolutePath);
        if (rotateAngle != 0) {
            //旋转图片 动作
            Matrix matrix = new Matrix();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            matrix.setRotate(rotateAngle);
            // 创建新的图片
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        }
        // FIT_CENTER keeps the whole photo visible inside the view whatever its aspect ratio.
        imgPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgPhoto.setImageBitmap(bmp);
    }

}
