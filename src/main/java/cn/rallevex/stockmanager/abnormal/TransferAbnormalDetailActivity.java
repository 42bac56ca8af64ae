/*
 * Screen for moving part of one stock batch into abnormal stock, with a photo as evidence. init
 * reads the item, batch date, good stock and two reason lists from the launching Intent. The radio
 * group sets the abnormal type, and the spinner's reasons change with it. In push mode the type
 * and reason are fixed. A chosen photo goes through message 666, then compression on a worker
 * thread, then message 999, then upload; the returned URL is stored. Submit checks that URL, the
 * quantity against stock and the reason, then sends one batch entry; on success it deletes the
 * local picture folder and finishes.
 */
package cn.rallevex.stockmanager.abnormal;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.ContentUriUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.OptPhotoDialog;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.StringResult;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ButtonUtil;
import cn.rallevex.stockmanager.widget.MyEditText;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.appbase.utils.FileUtils;
import com.jd.appbase.utils.RecycleResUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 异常转出界面
 */
public class TransferAbnormalDetailActivity extends BaseActivity {
	
	/**
	 * Created during construction, so it runs on the main thread; the worker thread in
	 * createRequestEntity posts here to get back to it.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	
	/**
	 * Backing list of the spinner adapter; changeSpinnerList refills this same instance in place,
	 * so replacing it would detach it from the adapter.
	 */
	List<String> showList = new ArrayList<>();
    List<String> resonList;
    List<String> badresonList;
	
	/**
	 * Target file handed to the camera; onActivityResult reads its path after the camera returns,
	 * so it must outlive that round trip.
	 */
	private File mAbnormalImgFile;
	
	private TextView skuNameTv; // 商品名称
	private TextView createDateTv; // 生产日期
	private TextView stockQtyTv; // 库存数 
	private Spinner spinner;
	MyEditText myET;
	
	RadioGroup radioGroup;
	RadioButton goodRB;
	RadioButton badRB;
	private Button submitBtn; // 提交

	private EditText abnormalCountEt; // 异常数
	private ImageView abnormalImgIv; // 上传图片

	public int skuType; // 商品类型(1 时数量按千分位换算)
	String produceDateStr; // 生产日期
	
	long skuId;
	int goodStockQty;
	
	RequestEntity uploadRequsetEntity;
	
	String imgUrl;
	
	private static final int REQUEST_CODE_SELECT_PHOTO = 200;
    private static final int REQUEST_CODE_CAMERA_PHOTO = 201;
    String imgAbsolutePath;
    String fileName;
	
	ArrayAdapter<String> adapter;
	/**
	 * Reason picked from the spinner or preset by push mode, or null when nothing is picked and no
	 * text is typed; typed text in myET still overrides it at submit.
	 */
	String abReason;
	/**
	 * Stays 0 until a radio button is checked or push mode presets it; 1 comes from goodRB, 2 from
	 * badRB, and the value is sent as abnormalType.
	 */
	int currenttype=0;
	/**
	 * Stays true until the first uploaded image is shown; uploadFile and onDestroy only recycle
	 * the ImageView bitmap once it is false.
	 */
	private boolean firstflag = true; // 默认为true
	private int stockType; // 库存类型

	private boolean isPush = false;
	private boolean isExpire = false;
	@Override
	public void init() {
		// Read before assginViews, because assginViews uses these flags to preset and hide the
		// radio buttons.
		isPush = getIntent().getBooleanExtra("IsPush", false);
		isExpire = getIntent().getBooleanExtra("isExpire", false);
		assginViews();
		// 库存类型
		stockType = getIntent().getIntExtra("StockType", 0);
		firstflag = true;
		
		// 接受前一页传参
		String skuName = getIntent().getStringExtra("skuName");
		
		skuId = getIntent().getLongExtra("skuId", 0);
		produceDateStr = getIntent().getStringExtra("produceDateStr");
		goodStockQty = getIntent().getIntExtra("goodStockQty", 0);
		skuType = getIntent().getIntExtra("skuType", 0);
		resonList=getIntent().getStringArrayListExtra("reasonList");
		badresonList=getIntent().getStringArrayListExtra("badReasonList");
		// 设置UI值
		if(skuType==1){
			if(!TextUtils.isEmpty(skuName)){
				 skuNameTv.setText("商品名称："+ StringUtil.getSpan(skuName));
			}
			// For skuType 1 the stored count is shown through Arith.div1000, the same conversion
			// used for the limit check at submit.
			stockQtyTv.setText("库存："+Arith.div1000(""+goodStockQty));
		}else {
			if(!TextUtils.isEmpty(skuName)){
				skuNameTv.setText("商品名称："+skuName);
			}
			stockQtyTv.setText("库存："+goodStockQty);
		}
		createDateTv.setText(produceDateStr);

		// changeSpinnerList then fills the list; with type 0 it holds only the leading placeholder
		// entry.
		adapter = new ArrayAdapter<String>(
                TransferAbnormalDetailActivity.this, android.R.layout.simple_spinner_item,
                showList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        changeSpinnerList(currenttype);
	}
	
	
	/**
	 * Rebuilds the spinner entries for a type: 1 takes resonList, 2 takes badresonList, and any
	 * other type takes none. Push mode skips both lists and leaves one fixed reason, which is also
	 * put into abReason, and hides the text field. Otherwise the placeholder goes first and
	 * abReason falls back to the typed text or null. Example: type 2 with three bad reasons, not
	 * push, gives four entries, placeholder first.
	 */
	private void changeSpinnerList(int type) {
		showList.clear();
		switch (type) {
		case 1:
			if(resonList!=null&&resonList.size()>0&&!isPush){
				showList.addAll(resonList);
			}
			break;
		case 2:
			if(badresonList!=null&&badresonList.size()>0&&!isPush){
				showList.addAll(badresonList);
			}
			break;
		default:
			break;
		}
		if(isPush){
			if(isExpire){
				showList.add(0, "自然变质");
				abReason="自然变质";
			}else{
				showList.add(0, "临期商品");
				abReason="临期商品";
			}
			myET.setVisibility(View.GONE);
		}else{
			showList.add(0, "请选择");
			// The first check catches an empty field and the second catches whitespace only.
			if(!TextUtils.isEmpty(myET.getText())&&!TextUtils.isEmpty(myET.getText().toString().trim()))
			{
				abReason=myET.getText().toString().trim();
			}else{
				abReason=null;
			}
			myET.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		// Back to entry 0, so a reason from the previous list cannot stay selected.
		spinner.setSelection(0);
	}


	@Override
	public void setTopTitle() {
		setTopTitle("转异常");
	}

	@Override
	protected int getContentViewId() {
		return R.layout.stock_activity_transfer_abnormal_detail;
	}

	
	@Override
	public void setListenerForWidget() {
		// One listener serves the photo view and the submit button and dispatches on the view id.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.abnormalImg: // 上传图片
					// Left button opens the camera and right opens the album; both come back
					// through onActivityResult with their own request codes.
					OptPhotoDialog dialog = new OptPhotoDialog(
							TransferAbnormalDetailActivity.this, new DialogTwoBtnInterface() {
								@Override
								public void leftBtnInterface() {
									takePhotoByCamera(REQUEST_CODE_CAMERA_PHOTO);
								}

								@Override
								public void rightBtnInterface() {
									selectPhotoByAlbum(REQUEST_CODE_SELECT_PHOTO);
								}
							});
					dialog.show();
					break;
				case R.id.submitBtn: // 提交
					// Drops a second tap in quick succession so the same transfer is not sent
					// twice.
					if (ButtonUtil.isFastDoubleClick()) {
						return;
					}
					try {
						// 判断参数
						if (TextUtils.isEmpty(imgUrl)) {
							AlertToast("请先上传异常商品照片");
							return;
						}
						String abCount = abnormalCountEt
								.getText().toString().trim();
						BigDecimal num = null;
						if (TextUtils.isEmpty(abCount)) {
							AlertToast("请输入异常数量");
						}
						// Text that is not a number makes the BigDecimal constructor throw; the
						// catch below only prints it and nothing is sent.
						num = new BigDecimal(abCount);
						// Rejects zero and negatives, e.g. "0" or "-1".
						if (num.compareTo(BigDecimal.ZERO) <= 0) {
							AlertToast("异常数量不能小于零");
							return;
						}
						BigDecimal masternum;
						if(skuType == 1){
							masternum = new BigDecimal(Arith.div1000(goodStockQty+"").toString());
							// compareTo returning 1 means strictly greater, so entering exactly
							// the stock count is accepted.
							if(num.compareTo(masternum)==1){
								AlertToast("异常数量不能大于对应库存数");
							    return;
							}
						}else{
							masternum =new BigDecimal(goodStockQty +"");
							if(num.compareTo(masternum)==1){
								AlertToast("异常数量不能大于对应库存数");
							    return;
							}
						}
						// A reason is only required for types 0 and 1 here. Either the typed text
						// or the spinner or preset reason satisfies it.
						if(TextUtils.isEmpty(abReason)&&(TextUtils.isEmpty(myET.getText())||TextUtils.isEmpty(myET.getText()
				    			    .toString().trim())) &&currenttype<=1){
				    			AlertToast("请选择或者填写异常原因");
								return;
				    			
				    		}
						// 请求转异常接口
						SkuToAbnormalRequest request = new SkuToAbnormalRequest();
						request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
						request.skuId = skuId;
						List<AbnormalSkuBatchVO> abnormalSkuBatchVOList = new ArrayList<>();
						AbnormalSkuBatchVO vo = new AbnormalSkuBatchVO();
						vo.produceDateStr = produceDateStr;
						vo.goodStockQty = goodStockQty;
						// Converts back to the stored unit: Arith.mul1000 for skuType 1, otherwise
						// intValue, which drops any fraction (2.7 becomes 2).
						if(skuType == 1){
							vo.abnStockQty =Arith.mul1000(num);
						}else{
							vo.abnStockQty =num.intValue();
						}
						vo.imgUrl = imgUrl;
						// Typed text takes priority over the spinner or preset reason.
						if(TextUtils.isEmpty(myET.getText().toString().trim())){
							vo.reason=abReason;
						}else{
							vo.reason=myET.getText().toString().trim();
					     }
						vo.abnormalType = currenttype;
						abnormalSkuBatchVOList.add(vo);
						request.abnormalSkuBatchVOList = abnormalSkuBatchVOList;
						request.stockType = stockType;
						operateSkuToAbnormal(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};

		abnormalImgIv.setOnClickListener(clickListener);	
		submitBtn.setOnClickListener(clickListener);
		
		// In push mode the fixed reason is reapplied on every selection. Otherwise any position
		// other than 0 takes that entry, and position 0, the placeholder, falls back to typed text
		// or null.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                if (showList != null && showList.size() > 0) {
                	if(isPush){
                		if(isExpire){
            				abReason="自然变质";
            			}else{
            				abReason="临期商品";
            			}
                	}else{
                		if(position!=0){
                			abReason=showList.get(position);
                		}else{
                			if(!TextUtils.isEmpty(myET.getText())&&!TextUtils.isEmpty(myET.getText().toString().trim()))
                			{
                				abReason=myET.getText().toString().trim();
                			}else{
                				abReason=null;
                			}
                		}
                	}

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

		// Maps the checked button to type 1 or 2; an unknown id keeps the previous type, but the
		// list is still rebuilt.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.goodRB:
                	currenttype=1;
					break;
				case R.id.badRB:
					currenttype=2;
					break;
				default:
					break;
				}
                changeSpinnerList(currenttype);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks do nothing, so a photo uploaded earlier and its imgUrl stay in place.
		if(resultCode == RESULT_OK){
			try{
				switch (requestCode) {
				case REQUEST_CODE_SELECT_PHOTO: // 从相册中获取图片
					// The format is checked before the content URI is resolved to a file path for
					// compression.
					Uri uri = data.getData();
					if(isImageFormatAvailable(uri)){
						if (uri != null) {
							imgAbsolutePath = ContentUriUtils.getPath(TransferAbnormalDetailActivity.this, uri);
		                    fileName = new File(imgAbsolutePath).getName();
		                    // 调用handler
		                    mHandler.sendEmptyMessage(666);
						}
					}else{
						AlertToast(getString(com.jd.appbase.R.string.image_format_alert));
					}
					break;
				case REQUEST_CODE_CAMERA_PHOTO: // 拍摄照片
					// The camera wrote into mAbnormalImgFile, passed as EXTRA_OUTPUT, so the
					// result Intent is not read here.
					if(!isSdAvailable()){
						return;
					}
					imgAbsolutePath = mAbnormalImgFile.getAbsolutePath();
					fileName =  mAbnormalImgFile.getName();
					// 调用handler
					mHandler.sendEmptyMessage(666);
					break;
				default:
					break;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 对商品转出异常
	 */
	private void operateSkuToAbnormal(SkuToAbnormalRequest request) {
		// Code 0 shows the server message, deletes the whole local picture folder and closes the
		// screen. Any other code only shows the message, so the user can change input and submit
		// again.
		WebApiFactory
				.getWebApiImpl()
				.netRequest(PlatformNetRequest.operateSkuToAbnormal(request),
						BaseResult.class, new HttpRequestCallBack<BaseResult>() {
							@Override
							public void onStart() {
								showProgressDialog();
							}

							@Override
							public void onSuccess(BaseResult result) {
								hideProgressDialog();
								if (result.code == 0) { // 转异常成功
									AlertToast(result.msg);
									// 删除本地图片
									FileUtils.deleteDir(new File(CommonUtils
											.getDirPath("pic")));
									finish();
								} else {
									AlertToast(result.msg);
								}
							}

							@Override
							public void onFailure(Throwable e, int errorNo,
												  String strMsg) {
								hideProgressDialog();
								AlertToast(strMsg);
							}
						});
	}
	
	/**
	 * 上传文件
	 */
	private void uploadFile() {
		// Runs on the main thread after message 999. createRequestEntity already showed the
		// progress dialog, so onStart is empty and both outcomes hide it. On success the returned
		// URL becomes imgUrl, the previous bitmap is recycled unless this is the first image, and
		// the new file is decoded into the view.
		WebApiFactory.getWebApiImpl().netRequest(uploadRequsetEntity,
				StringResult.class, new HttpRequestCallBack<StringResult>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(StringResult result) {
						hideProgressDialog();
						if (result.code == 0) {
							imgUrl = result.result;
							if (!firstflag)
								RecycleResUtils.recycleImageViewBitMap(abnormalImgIv);
							firstflag = false;
							handleImage(abnormalImgIv, imgAbsolutePath);
						} else {
							AlertToast(result.msg);
						}
					}

					@Override
					public void onFailure(Throwable e, int errorNo,
							String strMsg) {
						hideProgressDialog();
						AlertToast(strMsg);
					}
				});
	}

	/**
	 * 生成 异常转出所需 图片参数
	 */
	private void createRequestEntity() {

		showProgressDialog();
		// Compression runs off the main thread. The entity is stored in a field before message 999
		// is sent, so uploadFile finds it ready when the message is handled.
		new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					byte[] bytes = BitmapUtils.compress(imgAbsolutePath);
					UploadFileRequest request = new UploadFileRequest();
					request.bytes = bytes;
					request.dirName = "image";
					request.fileName = fileName;
					request.fileSize = bytes.length;
					request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
					uploadRequsetEntity = PlatformNetRequest
							.uploadFile(request);
					mHandler.sendEmptyMessage(999);
				}catch (Exception e){
                      hideProgressDialog();
				}
			}
		}.start();

	}
	
	/**
	 * Push mode forces the type: expiry checks badRB (type 2) and hides goodRB; otherwise it
	 * checks goodRB (type 1) and hides badRB.
	 */
	private  void assginViews(){
		skuNameTv = (TextView) findViewById(R.id.skuNameTv);
		myET=(MyEditText) findViewById(R.id.exceptionEt);
		abnormalImgIv = (ImageView) findViewById(R.id.abnormalImg);
		createDateTv = (TextView) findViewById(R.id.createDateTv);
		stockQtyTv = (TextView) findViewById(R.id.stockQtyTv);
		abnormalCountEt = (EditText) findViewById(R.id.abnormalCountEt);
		spinner=(Spinner) findViewById(R.id.spinner);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		goodRB = (RadioButton) findViewById(R.id.goodRB);
		badRB = (RadioButton) findViewById(R.id.badRB);
        if(isPush){
        	if(isExpire){
        		badRB.setChecked(true);
        		currenttype=2;
        		goodRB.setVisibility(View.GONE);
        	}else{
        		goodRB.setChecked(true);
        		currenttype=1;
        		badRB.setVisibility(View.GONE);
        	}
        }
	}



	public void handleImage(ImageView imageHolder, String imgPath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = false;
		// A sample size above 1 makes the decoder return a smaller bitmap, and RGB_565 uses two
		// bytes per pixel instead of four, which keeps large camera photos cheap to show.
		o.inSampleSize = 6;
		o.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bm = BitmapFactory.decodeFile(imgPath, o);

		// Photos may be stored sideways with an EXIF orientation tag, so the bitmap is rotated to
		// match before display.
		int angle = getAngle(imgPath);

		if (angle != 0) {
			Matrix matrix = new Matrix();
			int width = bm.getWidth();
			int height = bm.getHeight();
			matrix.setRotate(angle);
			// filter=true smooths the rotated pixels; for 90 or 270 degrees the result has width
			// and height swapped.
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}

		imageHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageHolder.setImageBitmap(bm);
	}

	/**
	 * Maps the EXIF orientation to 0, 90, 180 or 270 degrees; flipped or transposed values and
	 * unreadable files give 0.
	 */
	public int getAngle(String strfilepath) {
		int orientation;
		int angle = 0;
		try {
			ExifInterface exif = new ExifInterface(strfilepath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				break;

			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return angle;
	}
	
	/**
	 * Any exception while preparing the target file or starting the camera is only printed, so no
	 * photo arrives.
	 */
	public void takePhotoByCamera(int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mAbnormalImgFile = getOutputMediaFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAbnormalImgFile));
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectPhotoByAlbum(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
    }

    private boolean isSdAvailable(){
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    /**
     * Checks the resolver's MIME type, e.g. "image/jpeg" passes and "image/gif" fails. When no
     * type is known, the URI string itself is tested, e.g. one ending in ".png".
     */
    public boolean isImageFormatAvailable(Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = SSApplication.getInstance().getContentResolver().getType(uri);
        if (TextUtils.isEmpty(type)) {
            type = uri.toString();
        }
        return type.endsWith("png") || type.endsWith("jpg") || type.endsWith("jpeg");
    }

    /**
     * Returns a not-yet-created path IMG_yyyyMMdd_HHmmss.jpg in the pic folder, or null when
     * storage is not mounted or the folder cannot be made. Two shots in the same second get the
     * same name.
     */
    public File getOutputMediaFile() {
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return null;

        File mediaStorageDir = new File(CommonUtils.getDirPath("pic"));

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

	
	/**
	 * Releases the shown bitmap only if one was set, removes local camera files and drops held
	 * references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(!firstflag)
			RecycleResUtils.recycleImageViewBitMap(abnormalImgIv);
			FileUtils.deleteDir(new File(CommonUtils.getDirPath("pic")));
			mAbnormalImgFile = null;
			if(resonList!=null)
			{
				resonList.clear();
				resonList=null;
			}
			uploadRequsetEntity = null;
			imgUrl = null;
			fileName = null;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *  内存泄漏注意
	 */
	private static  class MyHandler extends  Handler{

		/**
		 * Weak so a pending message does not keep a finished activity in memory.
		 */
		private final WeakReference<TransferAbnormalDetailActivity> mActivity;

		public MyHandler(TransferAbnormalDetailActivity activity){
			 mActivity = new WeakReference<TransferAbnormalDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 666 is posted by onActivityResult and 999 by the compression thread; other codes are
			// ignored.
			switch (msg.what){
				case 666: // 创建文件上传所需参数
					mActivity.get().createRequestEntity();
					break;
				case 999: // 上传文件
					mActivity.get().uploadFile();
					break;
			}
		}
	}

	
}
