/*
 * Runs a form screen that creates a new product or, when the launch intent carries an existing
 * audit record, edits that record and resubmits it. On start it loads the store's channel settings
 * from the server. The reply decides which sales-channel checkboxes and price fields appear and
 * whether each spec has one price or one price per channel. Images, brand, category, scanned
 * barcodes and search picks come back through onActivityResult and land in shared fields
 * (uploadImageUrls, pinpai_v, csb, PSIList). When the name or UPC loses focus, the code asks the
 * server whether the product already exists; an existing online product locks most fields. On
 * submit, the on-screen spec rows are copied into PSIList, validated, and built into one create or
 * modify request.
 */
package cn.rallevex.scaffold.newproduct;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.AppOnlineProductHostDTO;
import cn.rallevex.scaffold.entity.AuditChannelPriceResult;
import cn.rallevex.scaffold.entity.CreateSkuInitInfo;
import cn.rallevex.scaffold.entity.IssueProductRequest;
import cn.rallevex.scaffold.entity.OnlineProductSpecInfoDTO;
import cn.rallevex.scaffold.entity.ProductExistResult;
import cn.rallevex.scaffold.entity.ProductSpecInfo;
import cn.rallevex.scaffold.entity.RelationSkuCategoryDTO;
import cn.rallevex.scaffold.entity.StationChannelDTO;
import cn.rallevex.scaffold.entity.UploadFileRequest;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OnItemClickListener;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;
import cn.rallevex.scaffold.listener.RequestPermissionCallBack;
import cn.rallevex.scaffold.manage.GoodsBrandSearchActivity;
import cn.rallevex.scaffold.manage.GoodsCategoryActivity;
import cn.rallevex.scaffold.manage.GoodsGalleryActivity;
import cn.rallevex.scaffold.manage.ImageViewActivity;
import cn.rallevex.scaffold.manage.SearchCreateGoodsActivity;
import cn.rallevex.scaffold.manage.entity.CategorySubmitBean;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.entity.UploadFileResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.widget.CommonTitleDialog;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.Base64Utils;
import com.jd.appbase.utils.BitmapUtils;
import com.jd.appbase.utils.DPPXUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NewProductActivity extends BaseActivity implements View.OnClickListener {
    //搜索
    private int KEY_SEARCH_PRODUCT_REQUEST = 2004;
    /**
     * Request codes for the brand search, category picker and online gallery screens, plus the
     * search screen's code above. onActivityResult checks each of them together with result code
     * 8988, outside its RESULT_OK switch.
     */
    private int KEY_GOODS_BRAND_SEARCH_REQUEST = 2005;
    private int KEY_GOODS_CATEGORY_REQUEST = 2006;
    private int KEY_ONLINE_GALLERY_REQUEST = 2007;
    private int KEY_GALLERY_BIG_REQUEST = 2008;
    /**
     * Request code shared by every runtime permission request in this screen;
     * onRequestPermissionsResult ignores any other code.
     */
    private final int mRequestCode = 1024;
    ImageView upc_scan;
    TextView finishBtn;
    ConstraintLayout rightSearch;
    LinearLayout leimu_ly;
    EditText leimu_value;
    LinearLayout upc_layout;
    MyGridView goods_icons;
    EditText upc_value;
    EditText name_value;
    TextView pinpai_value;
    TextView chucun_value;
    EditText miaoshu_value;
    LinearLayout guige_layout;
    /**
     * Grid adapter over uploadImageUrls. Its click callback passes an action index (0 remove, 1
     * add, 2 preview) and the image position.
     */
    CutPictureAdapter picAdapter;
    CheckBox yisui;
    CheckBox yeti;
    CheckBox jddj;
    CheckBox mtwm;
    CheckBox elm;
    LinearLayout totalLayout;
    CommonDialog mQuitDialog;
    private int skutype = 1;// 1.标品   0非标品
    /**
     * Store channel settings from getInitData. initGGLayout reads channelPrice and channelDTO
     * while building spec rows, and finishAction copies channelPrice into the request, so this
     * must be set before either runs.
     */
    CreateSkuInitInfo initInfo = null;
    /**
     * Maps each spec row index to its ViewHolder. initGGLayout clears and refills it on every
     * rebuild, so keys always run 0..PSIList.size()-1.
     */
    private HashMap<Integer, ViewHolder> itemList = new HashMap<>();
    /**
     * Spec model list, one entry per spec row. Text typed into rows only reaches these objects
     * when setProductSpecInfoList runs.
     */
    List<ProductSpecInfo> PSIList = new ArrayList<>();
    /**
     * Weight units offered by the weight picker. The picked position indexes this list, and "g" at
     * position 0 selects the gram input filter and weightUnit 1.
     */
    private final List<String> weightUnits = new ArrayList<String>() {

        {

            add("g");

            add("kg");

        }

    };

    /**
     * Sale units for the unit picker; the picked string itself is stored as the spec's unit.
     */
    private final List<String> saleUnits = new ArrayList<String>() {

        {

            add("份");

            add("个");

            add("箱");

            add("盒");

            add("袋");

            add("把");

            add("包");

            add("根");

            add("块");

            add("套");

            add("条");

            add("扎");

            add("只");

            add("组");

            add("片");

            add("瓶");

        }

    };


    /**
     * Storage methods for the storage picker. The position, not the text, is kept in cunchu_v, so
     * position 0 (the prompt entry) is a storable value.
     */
    private final List<String> storageMethods = new ArrayList<String>() {

        {

            add("请选择");

            add("常温");

            add("冷藏");

            add("冷冻");

        }

    };
    /**
     * Target URI for the camera shot. The camera case of onActivityResult reads it again as the
     * crop source, so it must survive between launching the camera and the result.
     */
    private Uri imageUri;
    /**
     * Holds the callback of the latest requestPermissions call only; a second request before the
     * first result arrives replaces it.
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;
    /**
     * Image URLs shown by picAdapter and joined by NewProductUtils.list2String into skuImg at
     * submit. Uploads, the online gallery and edit data all add to this one list.
     */
    private List<String> uploadImageUrls = new ArrayList<>();
    /**
     * Written by the worker thread in uploadImages and read on the handler thread by
     * uploadImageFile after message 999 is posted.
     */
    RequestEntity uploadRequsetEntity;
    /**
     * Last UPC text sent for an existence check; checkExitsByUPC skips the server call while the
     * field still equals it.
     */
    private String upcs = "";
    private String skuname = "";
    /**
     * 0 for creating a product, 1 for editing an audit record passed in the intent.
     */
    private int currentType = 0;
    /**
     * Storage method as an index into storageMethods, sent as storeWay.
     */
    private int cunchu_v = 0;
    /**
     * Brand id and display name sent with the product. The id is parsed with Long.valueOf at
     * submit, so a brand pick must return a numeric id.
     */
    private String pinpai_v = "35247";
    private String pinpai_n_v = "其他品牌";
    /**
     * 1 leaves the form editable; 0 marks an existing online product, whose shared fields are
     * locked. The value is sent as onlineProduct.
     */
    private int isOnline = 1;
    /**
     * Selected front category with an optional second-level child; finishAction sends only its
     * codes.
     */
    CategorySubmitBean csb = null;
    private Uri cropImageUri;
    /**
     * Created during field initialisation on the main thread, so its messages are handled there,
     * where the upload callback can touch views.
     */
    private MyHandler mHandler = new MyHandler(this);
    int[] checkGGPrice = {0, 0, 0};//需要填的商品规格价格是否填了， 0没填，1填了
    boolean isNoQudao = false;
    private AppOnlineProductHostDTO appOnlineProductHostDTO;
    HashMap<String, String> ggNames = new HashMap<>();
    OptPhotoDialogNew photoMenuDialog = null;
    /**
     * Fixed files in the external storage root: the camera writes to fileUri, and each crop, from
     * camera or gallery, writes to fileCropUri.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Photo flow codes: the camera or gallery result starts a crop, and the crop result
     * (CODE_RESULT_REQUEST) triggers the upload.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    private static final int SCAN_RESULT_REQUEST = 163;
    private static int popCurrentType = 0;//用于下拉多选框显示不同内容 0重量，1单位，2储存方式
    private static final int MODIFY_RESULT_REQUEST = 164;
    /**
     * Replaced by a new popup on every showPopWindows call.
     */
    SpinerPopWindow spw = null;
    /**
     * Reads the mode from the intent, binds views, wires the image grid and then loads channel
     * settings. A productAuditInfo extra switches to edit mode, and that record's skuType
     * overrides the skuType extra.
     */
    @Override
    public void init() {
        totalLayout = (LinearLayout) findViewById(R.id.totallayout);
        if (getIntent() != null) {
            appOnlineProductHostDTO = (AppOnlineProductHostDTO) getIntent().getSerializableExtra("productAuditInfo");
            skutype = getIntent().getIntExtra("skuType", 0);
            if (appOnlineProductHostDTO != null) {
                skutype = appOnlineProductHostDTO.skuType;
                currentType = 1;
                setTopTitle("修改商品");
            }
        }
        rightSearch = (ConstraintLayout) findViewById(R.id.rightSearch);
        leimu_ly = (LinearLayout) findViewById(R.id.leimu_ly);
        leimu_value = (EditText) findViewById(R.id.leimu_value);
        pinpai_value = (TextView) findViewById(R.id.pinpai_value);
        name_value = (EditText) findViewById(R.id.name_value);
        miaoshu_value = (EditText) findViewById(R.id.miaoshu_value);
        goods_icons = (MyGridView) findViewById(R.id.goods_icons);
        finishBtn = (TextView) findViewById(R.id.finishBtn);
        upc_layout = (LinearLayout) findViewById(R.id.upc_layout);
        upc_scan = (ImageView) findViewById(R.id.scanBtn);
        upc_value = (EditText) findViewById(R.id.upc_value);
        chucun_value = (TextView) findViewById(R.id.chucun_value);
        yisui = (CheckBox) findViewById(R.id.yisui);
        yeti = (CheckBox) findViewById(R.id.yeti);
        jddj = (CheckBox) findViewById(R.id.jddj);
        mtwm = (CheckBox) findViewById(R.id.mtwm);
        elm = (CheckBox) findViewById(R.id.elm);
        // Only skutype 1 shows the barcode section. checkBasicData also validates the barcode only
        // in that case.
        if (skutype == 1) {
            upc_layout.setVisibility(View.VISIBLE);
        } else {
            upc_layout.setVisibility(View.GONE);
        }
        // index 0 removes the image at position, 1 opens the add-photo menu, and 2 opens a
        // full-screen preview whose edited list comes back as MODIFY_RESULT_REQUEST with result
        // code 2.
        picAdapter = new CutPictureAdapter(NewProductActivity.this, uploadImageUrls, new OnOrderDetailListener() {
            @Override
            public void onClick(int index, int position) {
                switch (index) {
                    case 0:
                        uploadImageUrls.remove(position);
                        picAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        showPhotoMenuDialog();
                        break;
                    case 2:
                        // The preview gets every current URL as an UpLoadImageBean with flag 4,
                        // plus the tapped position, so it can show and edit the whole set.
                        Intent it = new Intent(NewProductActivity.this, ImageViewActivity.class);
                        ArrayList<UpLoadImageBean> list = new ArrayList<>();
                        for (int i = 0; i < uploadImageUrls.size(); i++) {
                            UpLoadImageBean upLoadImageBean = new UpLoadImageBean();
                            upLoadImageBean.url = uploadImageUrls.get(i);
                            upLoadImageBean.flag = 4;
                            list.add(upLoadImageBean);
                        }
                        it.putParcelableArrayListExtra("list", list);
                        it.putExtra("isCut", true);
                        it.putExtra("pos", position);
                        it.putExtra("flag", true);
                        startActivityForResult(it, MODIFY_RESULT_REQUEST);
                        break;
                }
            }
        });
        goods_icons.setAdapter(picAdapter);
        guige_layout = (LinearLayout) findViewById(R.id.guige_layout);
        // The form stays without spec rows until this request returns, because the rows depend on
        // the channel settings in initInfo.
        getInitData();
    }

    @Override
    public void setTopTitle() {
        setTopTitle("新建商品");
    }

    @Override
    public void setListenerForWidget() {
        rightSearch.setOnClickListener(this);
        leimu_ly.setOnClickListener(this);
        leimu_value.setOnClickListener(this);
        pinpai_value.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        upc_scan.setOnClickListener(this);
        chucun_value.setOnClickListener(this);
        // Checking on focus loss means the server is asked once per edit, not on every keystroke.
        upc_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkExitsByUPC();
                }
            }
        });
        // The name is remembered in skuname before the request, so leaving the field again with
        // the same text sends no second check.
        name_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = name_value.getText().toString();
                    if (!TextUtils.isEmpty(str) && !str.equals(skuname)) {
                        skuname = str;
                        getExitsProductDataName();
                    }
                }
            }
        });
        // Moves focus to the root layout on any touch so that an edited field loses focus and its
        // existence check runs. Returning false lets the touch reach child views.
        totalLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //获取焦点
                totalLayout.setFocusable(true);
                totalLayout.setFocusableInTouchMode(true);
                totalLayout.requestFocus();
                return false;
            }
        });
    }

    /**
     * upcs is updated before validation, so a UPC that fails checkUpc is not checked again on the
     * next focus loss until the text changes. checkBasicData validates it again on submit.
     */
    private void checkExitsByUPC() {
        String upc = upc_value.getText().toString();
        if (!TextUtils.isEmpty(upc) && !upc.equals(upcs)) {
            upcs = upc;
            if (!checkUpc()) {
                return;
            }
            getExitsProductDataUpc();
        }
    }

    @Override
    public void onClick(View v) {
        // The category row and its text field both open the category picker.
        switch (v.getId()) {
            case R.id.rightSearch:
                Intent it = new Intent(this, SearchCreateGoodsActivity.class);
                it.putExtra("skuType" ,skutype);
                startActivityForResult(it, KEY_SEARCH_PRODUCT_REQUEST);
                break;
            case R.id.finishBtn:
                // Rows are copied into PSIList first so that validation and the request see what
                // is on screen. The three checks short-circuit left to right.
                setProductSpecInfoList();
                if (checkBasicData() && checkGGData() && checkOtherData()) {
                    finishAction();
                }
                break;
            case R.id.scanBtn:
                goCaptureActivity();
                break;
            case R.id.leimu_ly:
                leimuClickAction();
                break;
            case R.id.leimu_value:
                leimuClickAction();
                break;
            case R.id.pinpai_value:
                pinpaiClickAction();
                break;
            case R.id.chucun_value:
                // popCurrentType must be set before showPopWindows, which reads it both when
                // building and when handling a pick.
                popCurrentType = 2;
                showPopWindows(chucun_value);
                break;
            default:
                break;
        }
    }

    /**
     * Scanner result comes back as SCAN_RESULT_REQUEST with the code in the upcCode extra.
     */
    private void goCaptureActivity() {
        Intent it = new Intent(NewProductActivity.this, CaptureActivity.class);
        it.putExtra("originFlag", 4);
        startActivityForResult(it, SCAN_RESULT_REQUEST);
    }

    private boolean checkGGData() {
        return true;
    }

    private boolean checkOtherData() {
        return true;
    }

    /**
     * Fills the form from an existing product record. It is used both for the edit-mode record and
     * for a matching online product found by the name or UPC check. A null record leaves the form
     * untouched.
     */
    private void initViewContent(boolean isOnline, AppOnlineProductHostDTO appOnlineProductHostDTO) {
        if (appOnlineProductHostDTO == null) {
            return;
        }
        // The flag is inverted into the field: an online product (true) stores isOnline 0, which
        // locks fields and spec rows below.
        if (isOnline) {
            this.isOnline = 0;
        } else {
            this.isOnline = 1;
        }
        // Any exception here skips the remaining fill steps, but the enable or disable block after
        // the try still runs.
        try {
            // The form holds one UPC, taken from the first spec; with no specs the field is
            // cleared.
            if (skutype == 1 || currentType == 1) {
                String upc = (appOnlineProductHostDTO.onlineProductSpecInfoDTOS == null || appOnlineProductHostDTO.onlineProductSpecInfoDTOS.size() <= 0) ? "" : appOnlineProductHostDTO.onlineProductSpecInfoDTOS.get(0).upc;
                upc_value.setText(upc);
            }
            if (!TextUtils.isEmpty(appOnlineProductHostDTO.spuName)) {
                name_value.setText(appOnlineProductHostDTO.spuName);
            }
            // When the brand id equals the default id in pinpai_v, the fixed default name is
            // shown; otherwise the record's brand name is used.
            pinpai_v = String.valueOf(appOnlineProductHostDTO.brandId);
            if ("35247".equals(pinpai_v)) {
                pinpai_n_v = "其他品牌";
            } else {
                pinpai_n_v = appOnlineProductHostDTO.brand;
            }
            pinpai_value.setText(pinpai_n_v);
            // The category is shown as "level1>level2", or just level1 when the second level is
            // empty. The codes are copied into csb so that submit sends the same category.
            if (appOnlineProductHostDTO.relationSkuCategoryDTO != null) {
                if (TextUtils.isEmpty(appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryNameLevel2)) {
                    leimu_value.setText(appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryName);
                } else {
                    leimu_value.setText(appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryName + ">" + appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryNameLevel2);
                }
                if (csb == null) {
                    csb = new CategorySubmitBean();
                }
                csb.code = appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryCode;
                csb.name = appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryName;
                csb.children = new CategorySubmitBean();
                csb.children.code = appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryCodeLevel2;
                csb.children.name = appOnlineProductHostDTO.relationSkuCategoryDTO.ztFrontCategoryNameLevel2;
            }
            uploadImageUrls.clear();
            // skuImg is a comma-separated URL list, e.g. "a.jpg,b.jpg" gives two images and
            // replaces the current ones. Image editing is turned off for a locked product.
            uploadImageUrls.addAll(Arrays.asList(appOnlineProductHostDTO.skuImg.split(",")));
            if (this.isOnline == 0) {
                picAdapter.setCanEditFlag(false);
            } else {
                picAdapter.setCanEditFlag(true);
            }
            picAdapter.notifyDataSetChanged();
            miaoshu_value.setText(appOnlineProductHostDTO.skuDesc);
            // storeWay is used as a position in storageMethods, the reverse of what the storage
            // picker stores.
            chucun_value.setText(storageMethods.get(appOnlineProductHostDTO.storeWay));
            cunchu_v = appOnlineProductHostDTO.storeWay;
            // The delivery string is comma-separated codes: "1" checks yisui and "2" checks yeti,
            // so "1,2" checks both. Codes not in the string do not uncheck a box.
            if (appOnlineProductHostDTO.deliveryRequire != null) {
                String[] dal = appOnlineProductHostDTO.deliveryRequire.split(",");
                for (int i = 0, length = dal.length; i < length; i++) {
                    if ("1".equals(dal[i])) {
                        yisui.setChecked(true);
                    }
                    if ("2".equals(dal[i])) {
                        yeti.setChecked(true);
                    }
                }
            }
            // Channel sale checkboxes come from the first spec only, matching
            // setProductSpecInfoList, which writes the same checkbox state into every spec.
            if (appOnlineProductHostDTO.onlineProductSpecInfoDTOS != null && appOnlineProductHostDTO.onlineProductSpecInfoDTOS.size() > 0) {
                OnlineProductSpecInfoDTO temp = appOnlineProductHostDTO.onlineProductSpecInfoDTOS.get(0);
                if (temp.djSaleStatus == 1) {
                    jddj.setChecked(true);
                } else {
                    jddj.setChecked(false);
                }
                if (temp.mtSaleStatus == 1) {
                    mtwm.setChecked(true);
                } else {
                    mtwm.setChecked(false);
                }
                if (temp.eleSaleStatus == 1) {
                    elm.setChecked(true);
                } else {
                    elm.setChecked(false);
                }
            }
            // Each server spec is converted and the rows are rebuilt; for a locked product, rows
            // are built with editing turned off.
            if (appOnlineProductHostDTO.onlineProductSpecInfoDTOS != null) {
                List<OnlineProductSpecInfoDTO> list = appOnlineProductHostDTO.onlineProductSpecInfoDTOS;
                PSIList.clear();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ProductSpecInfo psi = NewProductUtils.onlineProductSpecInfoDTO2ProductSpecInfo(this.isOnline == 0, list.get(i));
                    PSIList.add(psi);
                }
                if (this.isOnline == 0) {
                    initGGLayout(false);
                } else {
                    initGGLayout(true);
                }
            }
        } catch (Exception e) {

        }
        // Lock state follows the argument, not the field. The UPC field is only toggled for
        // standard products, where it is shown.
        if (isOnline) {
            if (skutype == 1) {
                upc_value.setEnabled(false);
            }
            yisui.setEnabled(false);
            yeti.setEnabled(false);
            name_value.setEnabled(false);
            pinpai_value.setEnabled(false);
            leimu_ly.setEnabled(false);
            leimu_value.setEnabled(false);
            miaoshu_value.setEnabled(false);
            chucun_value.setEnabled(false);
            upc_scan.setEnabled(false);
        } else {
            if (skutype == 1) {
                upc_value.setEnabled(true);
            }
            yisui.setEnabled(true);
            yeti.setEnabled(true);
            name_value.setEnabled(true);
            pinpai_value.setEnabled(true);
            leimu_value.setEnabled(true);
            leimu_ly.setEnabled(true);
            miaoshu_value.setEnabled(true);
            chucun_value.setEnabled(true);
            upc_scan.setEnabled(true);
        }
    }

    /*
     * 初始化新建商品页面
     * */
    private void initView() {
        // Create mode starts with one empty spec. Spec deletion refuses to drop below one, and
        // bkCreateProductView fills PSIList.get(0).
        ProductSpecInfo productSpecInfo = new ProductSpecInfo();
        PSIList.add(productSpecInfo);
        initCanSalePlatform();

        initGGLayout(true);
    }

    /**
     * Shows a checkbox for each channel code (1, 2, 3) the store reports; unknown codes are
     * ignored and nothing is hidden here.
     */
    private void initCanSalePlatform() {
        if (initInfo != null) {
            List<StationChannelDTO> canSaleList = initInfo.channelDTO;
            int cons = canSaleList.size();
            for (int i = 0; i < cons; i++) {
                if (canSaleList.get(i).channelCode == 1) {
                    jddj.setVisibility(View.VISIBLE);
                } else if (canSaleList.get(i).channelCode == 2) {
                    mtwm.setVisibility(View.VISIBLE);
                } else if (canSaleList.get(i).channelCode == 3) {
                    elm.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Edit mode uses the record's station, and create mode uses the selected store or 0 when none
     * is selected. A successful reply stores initInfo and then either fills the form from the
     * record or builds an empty form.
     */
    private void getInitData() {
        long stationIds = 0;
        if (currentType == 1) {
            stationIds = appOnlineProductHostDTO.stationId;
        } else {
            stationIds = CommonUtils.getSelectedStoreInfo() == null ? 0 : CommonUtils.getSelectedStoreInfo().stationId;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.auditgetStationInfo(stationIds), AuditChannelPriceResult.class, new HttpRequestCallBack<AuditChannelPriceResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(AuditChannelPriceResult result) {
                hideProgressDialog();
                // A null result and a non-zero code both end here with a toast; initInfo stays
                // unset and no spec rows are built.
                if (result != null && result.code == 0) {
                    initInfo = result.result;
                    // In edit mode the record's own price mode and online state win over the store
                    // defaults before the form is filled.
                    if (appOnlineProductHostDTO != null && currentType == 1) {
                        initInfo.channelPrice = appOnlineProductHostDTO.channelPrice;
                        isOnline = appOnlineProductHostDTO.onlineProduct;
                        if (appOnlineProductHostDTO.onlineProduct == 0) {
                            initCanSalePlatform();
                            initViewContent(true, appOnlineProductHostDTO);
                        } else {
                            initCanSalePlatform();
                            initViewContent(false, appOnlineProductHostDTO);
                        }
                    } else {
                        initView();
                    }
                } else {
                    AlertToast(result == null ? "网络请求失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String smg) {
                hideProgressDialog();
                AlertToast(smg);
            }
        });

    }

    /**
     * 检测是否可新建商品
     */
    private void getExitsProductDataName() {
        // Asks the server whether a product with this name exists for the current skutype. The
        // same three outcomes apply as in the UPC check below.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.auditCheckProductSkuName(skuname, skutype), ProductExistResult.class, new HttpRequestCallBack<ProductExistResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ProductExistResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    if (result.result != null) {
                        // The store already has the product: the name is cleared, and skuname is
                        // reset so that typing the same name again is rechecked.
                        if (result.result.haveStationSku) {
                            AlertToast("门店存在此商品");
                            skuname = "";
                            name_value.setText("");
                        } else {
                            // Only a known online product matters. If skuTypeStatus is false,
                            // creation is refused and the field is cleared; if true, its data is
                            // loaded and the shared fields are locked.
                            if (result.result.haveOnlineSku) {
                                if (!result.result.skuTypeStatus) {
                                    //该商品不能创建
                                    AlertToast("不能创建此商品");
                                    name_value.setText("");
                                    skuname = "";
                                } else {
                                    initViewContent(true, result.result.appOnlineProductHostDTO);
                                }
                            }
                        }
                    }
                } else {
                    AlertToast(result == null ? "网络请求失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String smg) {
                hideProgressDialog();
                AlertToast(smg);
            }
        });
    }

    /**
     * 检测是否可新建商品
     */
    private void getExitsProductDataUpc() {
        // Same flow as the name check, keyed on the last remembered UPC text in upcs.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.auditCheckProductSkuUpc(upcs, skutype), ProductExistResult.class, new HttpRequestCallBack<ProductExistResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ProductExistResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    if (result.result != null) {
                        if (result.result.haveStationSku) {
                            AlertToast("门店存在此商品");
                            upc_value.setText("");
                            upcs = "";
                        } else {
                            if (result.result.haveOnlineSku) {
                                if (!result.result.skuTypeStatus) {
                                    //不允许创建该商品
                                    AlertToast("不能创建此商品");
                                    upc_value.setText("");
                                    upcs = "";
                                } else {
                                    initViewContent(true, result.result.appOnlineProductHostDTO);
                                }

                            }
                        }
                    }
                } else {
                    AlertToast(result == null ? "网络请求失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String smg) {
                hideProgressDialog();
                AlertToast(smg);
            }
        });
    }

    /**
     * Sends the request prepared by uploadImages. Nothing is shown on start because uploadImages
     * already opened the progress dialog, which both callbacks close.
     */
    public void uploadImageFile() {
        if (uploadRequsetEntity != null) {
            WebApiFactory.getWebApiImpl().netRequest(uploadRequsetEntity, UploadFileResult.class, new HttpRequestCallBack<UploadFileResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(UploadFileResult result) {
                    hideProgressDialog();
                    if (result != null && result.code == 0) {
                        // The server returns the stored image URL, which is appended to the grid
                        // list.
                        uploadImageUrls.add(result.result);
                        if (picAdapter != null)
                            picAdapter.notifyDataSetChanged();
                    } else {
                        AlertToast(result == null ? "网络请求失败" : result.msg);
                    }
                }

                @Override
                public void onFailure(Throwable error, int code, String smg) {
                    hideProgressDialog();
                    AlertToast(smg);
                }
            });
        }
    }

    /**
     * Posts upload work back to the main thread. The weak reference keeps a pending message from
     * holding the activity, and a collected activity makes the message a no-op.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message code is not checked; any message starts an upload of the current
            // uploadRequsetEntity.
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                if (activity instanceof NewProductActivity) {
                    ((NewProductActivity) activity).uploadImageFile();
                }
            }
        }
    }

    /**
     * Builds the publish request from the form and the spec list. In create mode it reads the
     * selected store, if one is selected. The brand id must be numeric for Long.valueOf to
     * succeed.
     */
    private void finishAction() {
        IssueProductRequest ipr = new IssueProductRequest();
        ipr.channelPrice = initInfo.channelPrice;
        ipr.onlineProduct = isOnline;
        if (appOnlineProductHostDTO != null && currentType == 1) {
            ipr.stationId = appOnlineProductHostDTO.stationId;
            ipr.stationName = appOnlineProductHostDTO.stationName;
        } else if (CommonUtils.getSelectedStoreInfo() != null) {
            ipr.stationId = CommonUtils.getSelectedStoreInfo().stationId;
            ipr.stationName = CommonUtils.getSelectedStoreInfo().stationName;
        }
        ipr.spuName = name_value.getText().toString();
        ipr.upcs = upc_value.getText().toString();
        ipr.skuImg = NewProductUtils.list2String(uploadImageUrls);
        ipr.skuDesc = miaoshu_value.getText().toString();
        ipr.skuType = skutype;
        ipr.brandId = Long.valueOf(pinpai_v);
        ipr.brand = pinpai_n_v;
        ipr.storeWay = cunchu_v;
        ipr.deliveryRequire = getDelivery();
        // Only category codes are sent. With no category chosen, both codes are empty strings, and
        // a missing second level gives an empty level-2 code.
        RelationSkuCategoryDTO rscd = new RelationSkuCategoryDTO();
        rscd.ztFrontCategoryCode = csb != null ? csb.code : "";
        rscd.ztFrontCategoryCodeLevel2 = csb != null && csb.children != null ? csb.children.code : "";
        ipr.relationSkuCategoryDTO = rscd;

        // Each spec without its own UPC gets the form's UPC text, so a single-UPC product carries
        // it on every spec.
        List<OnlineProductSpecInfoDTO> specInfoList = new ArrayList<>();
        int size = PSIList.size();
        for (int i = 0; i < size; i++) {
            OnlineProductSpecInfoDTO specInfo = NewProductUtils.productSpecInfo2OnlineProductSpecInfoDTO(PSIList.get(i));
            if (TextUtils.isEmpty(specInfo.upc)) {
                specInfo.upc = upc_value.getText().toString();
            }
            specInfoList.add(specInfo);
        }
        ipr.onlineProductSpecInfoDTOS = specInfoList;
        // Edit mode adds the record's auditId and uses the modify endpoint; otherwise a new
        // product is issued.
        if (currentType == 1) {
            ipr.auditId = appOnlineProductHostDTO.auditId;
            issueModifyProduct(ipr);
        } else {
            issueProduct(ipr);
        }
    }

    /*
     * 配送要求，多选时以逗号分隔，如 "1,2"
     * */
    private String getDelivery() {
        // Builds the delivery codes in a fixed order, e.g. both boxes give "1,2", only yeti gives
        // "2", and neither gives "".
        String result = "";
        if (yisui.isChecked()) {
            result = "1";
        }
        if (yeti.isChecked()) {
            if ("1".equals(result)) {
                result = result + ",2";
            } else {
                result = "2";
            }
        }
        return result;
    }

    /**
     * Success shows the server message or a default and closes the screen. A server error opens
     * the failure dialog, while a transport failure only toasts.
     */
    private void issueProduct(final IssueProductRequest ipr) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.issueProduct(ipr), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    AlertToast(TextUtils.isEmpty(result.msg) ? "创建商品成功" : result.msg);
                    NewProductActivity.this.finish();
                } else {
                    showCreateFaileDialog(result == null ? "网络请求失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String smg) {
                hideProgressDialog();
                AlertToast(smg);
            }
        });
    }

    /**
     * Copies each on-screen row into the PSIList entry with the same index, using the keys in
     * itemList. It must run before any rebuild or submit, since initGGLayout discards the row
     * views.
     */
    private void setProductSpecInfoList() {
        Iterator<Integer> iter = itemList.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            ProductSpecInfo productSpecInfo = PSIList.get(key);
            ViewHolder vh = itemList.get(key);
            productSpecInfo.weight = vh.unin_value.getText().toString();
            productSpecInfo.gkg = vh.text_weight_choose.getText().toString();
            productSpecInfo.unit = vh.text_spec_choose.getText().toString();
            productSpecInfo.basicSpec = vh.guige_value.getText().toString();
            productSpecInfo.unifyPrice = vh.price_value.getText().toString();
            productSpecInfo.djPrice = vh.price_jddj_value.getText().toString();
            productSpecInfo.mtPrice = vh.price_mtwm_value.getText().toString();
            productSpecInfo.elePrice = vh.price_elm_value.getText().toString();
            productSpecInfo.stock = vh.kucun_value.getText().toString();
            // Channel sale status is screen-wide, so every spec gets the same three values from
            // the top checkboxes.
            productSpecInfo.djSaleStatus = jddj.isChecked() ? 1 : 0;
            productSpecInfo.mtSaleStatus = mtwm.isChecked() ? 1 : 0;
            productSpecInfo.eleSaleStatus = elm.isChecked() ? 1 : 0;
        }
    }

    /**
     * Left button leaves the screen, and the right button only closes the dialog so the form can
     * be edited and resubmitted.
     */
    private void showCreateFaileDialog(String msg) {
        CommonTitleDialog ctd = new CommonTitleDialog(NewProductActivity.this, "发布失败", msg, "退出建品", "重新编辑", new DialogTwoBtnListener() {
            @Override
            public void leftBtnOnClick() {
                NewProductActivity.this.finish();
            }

            @Override
            public void rightBtnOnClick() {

            }
        });
        ctd.show();
    }

    /**
     * Same result handling as issueProduct, except that success sets result code 8988 for the
     * calling screen before closing.
     */
    private void issueModifyProduct(final IssueProductRequest ipr) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.issueModifyProduct(ipr), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    AlertToast(TextUtils.isEmpty(result.msg) ? "修改商品成功" : result.msg);
                    setResult(8988);
                    NewProductActivity.this.finish();
                } else {
                    showCreateFaileDialog(result == null ? "网络请求失败" : result.msg);
                }

            }

            @Override
            public void onFailure(Throwable error, int code, String smg) {
                hideProgressDialog();
                AlertToast(smg);
            }
        });
    }

    private void clearCheckGGPrice() {
        checkGGPrice[0] = 0;
        checkGGPrice[1] = 0;
        checkGGPrice[2] = 0;
    }

    /**
     * Checks in order barcode (standard products only), name, brand, category text and at least
     * one image. The first failure toasts and stops.
     */
    private boolean checkBasicData() {
        if (skutype == 1 && !checkUpc()) {
            return false;
        }
        if (TextUtils.isEmpty(name_value.getText().toString())) {
            AlertToast("请输入商品名称");
            return false;
        }
        if (TextUtils.isEmpty(pinpai_value.getText().toString())) {
            AlertToast("请输入商品品牌");
            return false;
        }
        // Only the shown text is checked here; the codes actually sent come from csb.
        if (TextUtils.isEmpty(leimu_value.getText().toString())) {
            AlertToast("请输入前台类目");
            return false;
        }
        if (uploadImageUrls.size() <= 0) {
            AlertToast("请上传商品图片");
            return false;
        }
        return true;
    }

    /**
     * 多个UPC码使用英文逗号分隔
     */
    private boolean checkUpc() {
        // The UPC field may hold several codes separated by commas. At most 5 entries are allowed,
        // each no longer than 20 characters.
        if (TextUtils.isEmpty(upc_value.getText().toString())) {
            AlertToast("请输入商品条码");
            return false;
        }
        // E.g. "111,222" gives two entries. A trailing comma adds no entry because String.split
        // drops trailing empty strings.
        String[] upcs = upc_value.getText().toString().split(",");
        if (upcs.length > 5) {
            AlertToast("商品条码最多5个");
            return false;
        }
        boolean isUpcOK = true;
        for (int i = 0; i < upcs.length; i++) {
            if (upcs[i].length() > 20) {
                isUpcOK = false;
                break;
            }
        }
        if (!isUpcOK) {
            AlertToast("商品条码长度不超过20位");
            return false;
        }
        return isUpcOK;
    }

    private void pinpaiClickAction() {
        startActivityForResult(new Intent(this, GoodsBrandSearchActivity.class), KEY_GOODS_BRAND_SEARCH_REQUEST);
    }

    private void leimuClickAction() {
        startActivityForResult(new Intent(this, GoodsCategoryActivity.class), KEY_GOODS_CATEGORY_REQUEST);
    }

    /**
     * The menu is built once and reused. Option 0 takes a photo, 1 picks from the device gallery,
     * and 2 opens the online gallery; the visibility call below runs on every show.
     */
    private void showPhotoMenuDialog() {
        if (photoMenuDialog == null) {
            photoMenuDialog = new OptPhotoDialogNew(NewProductActivity.this, new OnItemClickListener() {
                @Override
                public void onClick(int type) {
                    switch (type) {
                        case 0:
                            // The camera needs both permissions. If both are already granted the
                            // callback runs at once; otherwise it runs from
                            // onRequestPermissionsResult.
                            requestPermissions(NewProductActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                                @Override
                                public void granted() {
                                    if (hasSdcard()) {
                                        imageUri = Uri.fromFile(fileUri);
                                        //通过FileProvider创建一个content类型的Uri
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            imageUri = FileProvider.getUriForFile(NewProductActivity.this, getApplicationContext().getPackageName() + ".fileprovider", fileUri);
                                        }
                                        PhotoUtils.takePicture(NewProductActivity.this, imageUri, CODE_CAMERA_REQUEST);
                                    } else {
                                        AlertToast("设备没有SD卡！");
                                    }
                                }

                                @Override
                                public void denied() {
                                    AlertToast("部分权限获取失败，正常功能受到影响");
                                }
                            });

                            break;
                        case 1:
                            // The gallery path needs only read access; the picked image comes back
                            // as CODE_GALLERY_REQUEST.
                            requestPermissions(NewProductActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                                @Override
                                public void granted() {
                                    PhotoUtils.openPic(NewProductActivity.this, CODE_GALLERY_REQUEST);
                                }

                                @Override
                                public void denied() {
                                    AlertToast("部分权限获取失败，正常功能受到影响");
                                }
                            });
                            break;
                        case 2:
                            // Online gallery picks return comma-separated URLs under
                            // KEY_ONLINE_GALLERY_REQUEST.
                            Intent it = new Intent(NewProductActivity.this, GoodsGalleryActivity.class);
                            startActivityForResult(it, KEY_ONLINE_GALLERY_REQUEST);
                            break;
                    }
                }
            });
        }
        if (uploadImageUrls.size() > 0) {
            //有照片时隐藏相册入口
            photoMenuDialog.setHibootAlbumVisibility(View.GONE);
        } else {
            photoMenuDialog.setHibootAlbumVisibility(View.VISIBLE);
        }
        photoMenuDialog.show();
    }

    /**
     * 检测sd卡是否存在
     */
    private boolean hasSdcard() {
        // True only when external storage is MEDIA_MOUNTED. The camera and gallery paths check it
        // before using the fixed files.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
    }

    /**
     * The switch only handles RESULT_OK. The blocks after it compare custom result codes (2 and
     * 8988) and run whatever the switch did.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera wrote to imageUri; it is cropped into fileCropUri, and the crop
                // returns as CODE_RESULT_REQUEST.
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 800, 800, CODE_RESULT_REQUEST);
                    break;
                // The gallery URI is resolved to a file path, then rewrapped through FileProvider
                // on API 24+ before cropping, the same as the camera path.
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 800, 800, CODE_RESULT_REQUEST);
                    } else {
                        AlertToast("设备没有SD卡!");
                    }
                    break;
                // Reads the cropped file back and starts the upload; if no bitmap can be read,
                // nothing is uploaded.
                case CODE_RESULT_REQUEST:
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        uploadImages(bitmap);
                    }
                    break;
                // A scanned code is appended to what is already typed, so several codes can build
                // up in one field, which checkUpc limits to 5.
                case SCAN_RESULT_REQUEST:
                    String upc = data.getStringExtra("upcCode");
                    String oldUpc = upc_value.getText().toString();
                    if (TextUtils.isEmpty(oldUpc)) {
                        upc_value.setText(upc);
                    } else {
                        // A field that already ends with a comma gets no extra separator, e.g.
                        // "111," plus "222" gives "111,222", and "111" plus "222" also gives
                        // "111,222".
                        if (oldUpc.lastIndexOf(",") == oldUpc.length() - 1) {
                            upc_value.setText(oldUpc + upc);
                        } else {
                            upc_value.setText(oldUpc + "," + upc);
                        }
                    }
                    // The new text differs from upcs, so this validates the UPC and queries the
                    // server right away instead of waiting for focus loss.
                    checkExitsByUPC();
                    break;
                default:
                    break;
            }
        }
        // A locked product keeps its images, so an edited list from the preview is dropped.
        // Otherwise it replaces uploadImageUrls in full, in the returned order.
        if (requestCode == MODIFY_RESULT_REQUEST && resultCode == 2) {
            if (isOnline == 0) {
                AlertToast("已存在商品信息不可修改");
                return;
            }
            uploadImageUrls.clear();
            ArrayList<UpLoadImageBean> list = data.getParcelableArrayListExtra("list");
            if (list != null) {
                for (int i = 0, length = list.size(); i < length; i++) {
                    uploadImageUrls.add(list.get(i).url);
                }
            }
            picAdapter.notifyDataSetChanged();
        }

        // A chosen search entry fills the form through bkCreateProductView.
        if (requestCode == KEY_SEARCH_PRODUCT_REQUEST && resultCode == 8988) {
            SearchGoodsCreateData.Goods goods = (SearchGoodsCreateData.Goods) data.getSerializableExtra("searchCreateResult");
            bkCreateProductView(goods);
        }

        // Brand id and name are stored as returned; the id is later parsed as a long at submit.
        if (requestCode == KEY_GOODS_BRAND_SEARCH_REQUEST && resultCode == 8988) {
            String bid = data.getStringExtra("bid");
            String bnam = data.getStringExtra("bnam");
            pinpai_v = bid;
            pinpai_n_v = bnam;
            pinpai_value.setText(bnam);
        }

        // The picked category is kept whole in csb and shown as "name>child" when a child exists.
        if (requestCode == KEY_GOODS_CATEGORY_REQUEST && resultCode == 8988) {
            csb = (CategorySubmitBean) data.getSerializableExtra("categoryResult");
            StringBuffer sb = new StringBuffer();
            sb.append(csb.name);
            if (csb.children != null) {
                sb.append(">");
                sb.append(csb.children.name);
            }
            leimu_value.setText(sb.toString());
        }

        // Online gallery URLs are appended after any existing images, not replacing them.
        if (requestCode == KEY_ONLINE_GALLERY_REQUEST && resultCode == 8988) {
            String urlString = data.getStringExtra("urlResult");
            uploadImageUrls.addAll(Arrays.asList(urlString.split(",")));
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the form from a search result and unlocks it as a new, editable product. It writes
     * into the first spec, so PSIList must hold at least one entry, then rebuilds the rows.
     */
    private void bkCreateProductView(SearchGoodsCreateData.Goods goods) {
        if (skutype == 1) {
            upc_layout.setVisibility(View.VISIBLE);
        } else {
            upc_layout.setVisibility(View.GONE);
        }
        name_value.setText(goods.standardName);
        pinpai_v = String.valueOf(goods.brandId);
        if ("35247".equals(pinpai_v)) {
            pinpai_n_v = "其他品牌";
        } else {
            pinpai_n_v = goods.brandName;
        }
        upc_value.setText(goods.upcCode);
        pinpai_value.setText(pinpai_n_v);
        skutype = goods.skuType;
        uploadImageUrls.clear();
        uploadImageUrls.addAll(goods.productImageList);
        ProductSpecInfo psi = PSIList.get(0);
        // The weight is cut to a whole number, not rounded, e.g. 500.7 gives "500". The unit is
        // then forced to grams with weightUnit 1.
        psi.weight = String.valueOf((int) goods.weight.floatValue());
        psi.weightUnit = 1;
        psi.gkg = "g";
        psi.unit = goods.unit;
        // Search results are treated as new products, so isOnline goes back to 1 and every shared
        // field is enabled again.
        isOnline = 1;
        upc_value.setEnabled(true);
        name_value.setEnabled(true);
        pinpai_value.setEnabled(true);
        leimu_value.setEnabled(true);
        leimu_ly.setEnabled(true);
        picAdapter.setCanEditFlag(true);
        miaoshu_value.setEnabled(true);
        chucun_value.setEnabled(true);
        yisui.setEnabled(true);
        yeti.setEnabled(true);
        picAdapter.notifyDataSetChanged();
        initGGLayout(true);
    }

    /**
     * Compression and Base64 encoding run on a worker thread; the request is then handed to
     * mHandler, which sends it from the main thread.
     */
    private void uploadImages(final Bitmap bp) {
        showProgressDialog();
        new Thread() {
            public void run() {
                super.run();
                try {
                    // The request carries the Base64 bytes, the byte count of the compressed data
                    // and the fixed ".jpg" name under the "image" directory.
                    byte[] bt = BitmapUtils.compressImage(bp);
                    UploadFileRequest ufr = new UploadFileRequest();
                    ufr.bytes = Base64Utils.encode(bt);
                    ufr.dirName = "image";
                    ufr.fileName = ".jpg";
                    ufr.fileSize = bt.length;
                    uploadRequsetEntity = PlatformNetRequest.fileUploadFile(ufr);
                    mHandler.sendEmptyMessage(999);
                } catch (Exception e) {
                    hideProgressDialog();
                }
            }
        }.start();
    }

    /**
     * Handles the system reply to requestPermissions. Only the first denied permission is acted
     * on. If every entry is granted, or grantResults is empty, the stored callback's granted() is
     * called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StringBuilder sb = new StringBuilder();
        boolean isAllGranted = true;
        for (String s : permissions) {
            sb.append(s + "\r\n");
        }
        if (requestCode == mRequestCode) {
            // If request is cancelled, the result arrays are empty. 拒绝或被其他安全软件取消了权限
            for (int i = 0; i < grantResults.length; i++) {
                // shouldShowRequestPermissionRationale returning false after a denial is how this
                // code detects "don't ask again"; then it offers the app settings page instead of
                // asking again.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    //用户选择了禁止不再提示后执行的方法,如果用户选择了不再提示，申请该权限会无法弹出请求授权的弹框
                    //在申请权限前调用shouldShowRequestPermissionRationale如果用户选择了不再提示那返回false，前提是用户选择了拒绝授权
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!b) {
                        // 用户选择了不再提示，或者系统会默认不再提示(如MIUI)。需要用户去设置手动授权
                        new android.app.AlertDialog.Builder(this).setTitle("PermissionTest").setMessage("【用户选择了不再提示按钮，或者系统默认不在提示（如MIUI）。" +
                                "引导用户到应用设置页去手动授权,注意提示用户具体需要哪些权限】" +
                                "获取相关权限失败:" + sb + "将导致部分功能无法正常使用，需要到设置页面手动授权")
                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到手机原生设置页面
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Only cancelling this dialog reports denied. The two buttons dismiss
                            // it, and dismiss() does not fire the cancel listener.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mRequestPermissionCallBack.denied();
                            }
                        }).show();
                    } else {
                        mRequestPermissionCallBack.denied();
                    }
                    break;
                }
            }
            if (isAllGranted) {
                mRequestPermissionCallBack.granted();
            }
        }
    }

    /**
     * 用于申请权限
     */
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack requestPermissionCallBack) {
        // Stores the callback, then checks each permission. At the first one not granted it asks
        // the system, after an explanation dialog if the user denied before, and stops looping. If
        // all are already granted, granted() runs at once with no system call.
        mRequestPermissionCallBack = requestPermissionCallBack;
        boolean isAllGranted = true;
        StringBuilder sb = new StringBuilder();
        for (String s : permissions) {
            sb.append(s + "\r\n");
        }
        for (String per : permissions) {
            //PERMISSION_DENIED未授权，PERMISSION_GRANTED已授权,有安全软件没有授权时也可以返回false
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                // 上次用户拒绝了权限返回true,首次进来返回false,另外如果用户选了禁止并不再提示那也返回false
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, per)) {
                    // 注意提示用户具体需要哪些权限
                    new android.app.AlertDialog.Builder(NewProductActivity.this).setTitle("PermissionTest").setMessage("【用户曾经拒绝过你的请求，所以这次发起请求时解释一下】您好，需要如下权限：" + sb + " 请允许，否则将影响部分功能的正常使用。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request fires only when the explanation is confirmed;
                                    // dismissing the dialog leaves the callback without any
                                    // result.
                                    ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
                                }
                            }).show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
                }
                break;
            }
        }
        // isAllGranted is still true only when no permission needed asking, so the callback is
        // never called twice for one request.
        if (isAllGranted) {
            mRequestPermissionCallBack.granted();
        }
    }

    /**
     * Rebuilds every spec row from PSIList, discarding the old views and their unsaved text.
     * isRemoveAllow false keeps every row read-only, as for a locked product.
     */
    private void initGGLayout(boolean isRemoveAllow) {
        guige_layout.removeAllViews();
        itemList.clear();
        for (int i = 0; i < PSIList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_gg_listitem, null, false);
            ViewHolder vh = new ViewHolder(view);
            // The row index is both the itemList key and the view tag, which is how the shared
            // listeners find their row and model.
            itemList.put(i, vh);
            // Standard products and edit mode get a single compact row; non-standard creation
            // shows spec headers and puts the add button only on the last row.
            if (skutype == 1 || currentType == 1) {
                vh.guige_tip.setVisibility(View.GONE);
                vh.add_gg_btn.setVisibility(View.GONE);
                vh.gg_total_layout.setVisibility(View.GONE);
            } else {
                vh.guige_tip.setVisibility(View.VISIBLE);
                if (i == PSIList.size() - 1) {
                    vh.add_gg_btn.setVisibility(View.VISIBLE);
                } else {
                    vh.add_gg_btn.setVisibility(View.GONE);
                }
                vh.gg_total_layout.setVisibility(View.VISIBLE);
            }

            // Tags must be set before the listeners below read them with view.getTag().
            setViewTag(vh, i);
            // Price inputs are given a filter with 9999.99. With per-channel pricing, only the
            // price fields of channels the store offers are shown.
            if (initInfo.channelPrice == 1) {// 一口价
                vh.price_list.setVisibility(View.GONE);
                vh.price_value.setVisibility(View.VISIBLE);
                vh.price_value.setFilters(new InputFilter[]{new PriceInputTypeFilter(9999.99)});
            } else {// 分别标价
                vh.price_list.setVisibility(View.VISIBLE);
                vh.price_value.setVisibility(View.GONE);
                vh.price_jddj_value.setFilters(new InputFilter[]{new PriceInputTypeFilter(9999.99)});
                vh.price_mtwm_value.setFilters(new InputFilter[]{new PriceInputTypeFilter(9999.99)});
                vh.price_elm_value.setFilters(new InputFilter[]{new PriceInputTypeFilter(9999.99)});
                initCanSalePlatformGG(vh);

            }
            vh.guige_name.setText("规格" + (i + 1));
            // Model values are written back into the fresh views; an empty unit keeps the layout's
            // default text.
            ProductSpecInfo tempPsi = PSIList.get(i);
            if (tempPsi != null) {
                vh.text_weight_choose.setText(tempPsi.gkg);
                if (!TextUtils.isEmpty(tempPsi.unit)) {//兼容以前的。没有单位
                    vh.text_spec_choose.setText(tempPsi.unit);
                }
                vh.guige_value.setText(tempPsi.basicSpec);
                // The weight field's filter follows the stored unit: gram values use GInputFilter,
                // and anything else uses the default price filter.
                if ("g".equals(tempPsi.gkg)) {
                    vh.unin_value.setFilters(new InputFilter[]{new GInputFilter()});
                } else {
                    vh.unin_value.setFilters(new InputFilter[]{new PriceInputTypeFilter()});
                }
                vh.unin_value.setText(tempPsi.weight);
                vh.price_value.setText(tempPsi.unifyPrice);
                vh.price_jddj_value.setText(tempPsi.djPrice);
                vh.price_mtwm_value.setText(tempPsi.mtPrice);
                vh.price_elm_value.setText(tempPsi.elePrice);
                vh.kucun_value.setText(tempPsi.stock);
            }

            // Spec text and unit pickers are editable only when the caller allows it and that
            // spec's canDelete is true.
            if (isRemoveAllow && tempPsi.canDelete) {
                vh.guige_value.setEnabled(true);
                vh.unin_value.setEnabled(true);
                vh.text_weight_choose.setEnabled(true);
                vh.text_spec_choose.setEnabled(true);
            } else {
                vh.guige_value.setEnabled(false);
                vh.unin_value.setEnabled(false);
                vh.text_weight_choose.setEnabled(false);
                vh.text_spec_choose.setEnabled(false);
            }
            // Both pickers set popCurrentType and then open the popup on this row's view, found
            // again through its tag.
            vh.text_weight_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popCurrentType = 0;
                    showPopWindows(itemList.get((int) (view.getTag())).text_weight_choose);
                }
            });
            vh.text_spec_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popCurrentType = 1;
                    showPopWindows(itemList.get((int) (view.getTag())).text_spec_choose);
                }
            });
            // At least one spec must remain, and specs with canDelete false cannot be removed.
            vh.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PSIList.size() == 1) {
                        AlertToast("至少保留1个规格信息");
                    } else {
                        if (!PSIList.get((int) v.getTag()).canDelete) {
                            AlertToast("存在商品的规格不可删除");
                        } else {
                            // Typed values are saved first because the confirm action rebuilds the
                            // rows from PSIList.
                            setProductSpecInfoList();
                            showDeleteGGDialog((int) v.getTag());
                        }
                    }
                }
            });
            // Caps the list at 5 specs. The current text is saved before the new empty spec is
            // added and all rows are rebuilt.
            vh.add_gg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PSIList.size() == 5) {
                        AlertToast("最多可创建5个规格信息");
                    } else {
                        setProductSpecInfoList();
                        ProductSpecInfo productSpecInfo = new ProductSpecInfo();
                        PSIList.add(productSpecInfo);
                        initGGLayout(true);
                    }
                }
            });
            guige_layout.addView(view);
        }

    }

    /**
     * Per-row version of initCanSalePlatform that shows the price field for each channel code the
     * store reports.
     */
    private void initCanSalePlatformGG(ViewHolder vh) {
        if (initInfo != null) {
            List<StationChannelDTO> canSaleList = initInfo.channelDTO;
            int cons = canSaleList.size();
            for (int i = 0; i < cons; i++) {
                if (canSaleList.get(i).channelCode == 1) {
                    vh.price_jddj_layout.setVisibility(View.VISIBLE);
                } else if (canSaleList.get(i).channelCode == 2) {
                    vh.price_mtwm_layout.setVisibility(View.VISIBLE);
                } else if (canSaleList.get(i).channelCode == 3) {
                    vh.price_elm_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Opens a dropdown whose contents depend on popCurrentType, which the caller sets first: 0 is
     * weight unit (weightUnits), 1 is sale unit (saleUnits), 2 is storage method (storageMethods). popCurrentType is
     * static and is read again when an item is picked, so the caller must set it right before this
     * call.
     */
    private void showPopWindows(final TextView textView) {
        spw = new SpinerPopWindow(this, new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A weight pick updates the model and the filter, then resets the weight to "1" so
                // the value matches the new unit's input rules.
                if (popCurrentType == 0) {
                    String strunit1 = weightUnits.get(position);
                    PSIList.get((int) textView.getTag()).gkg = strunit1;
                    if ("g".equals(strunit1)) {
                        itemList.get((int) (textView.getTag())).unin_value.setFilters(new InputFilter[]{new GInputFilter()});
                    } else {
                        itemList.get((int) (textView.getTag())).unin_value.setFilters(new InputFilter[]{new PriceInputTypeFilter()});
                    }
                    textView.setText(strunit1);
                    itemList.get((int) (textView.getTag())).unin_value.setText("1");// 重量默认1
                    PSIList.get((int) textView.getTag()).weight = "1";
                    // weightUnit is 1 for "g" and 2 for anything else, e.g. picking "kg" sets
                    // weightUnit 2 and weight "1".
                    PSIList.get((int) textView.getTag()).weightUnit = "g".equals(strunit1) ? 1 : 2;
                } else if (popCurrentType == 1) {
                    // A sale unit pick stores the unit string in the row's spec.
                    String strunit2 = saleUnits.get(position);
                    textView.setText(strunit2);
                    PSIList.get((int) textView.getTag()).unit = strunit2;
                } else if (popCurrentType == 2) {
                    String strunit3 = storageMethods.get(position);
                    // The storage method is saved as the list position, so 0 means "请选择".
                    // initViewContent reverses this with storageMethods.get(storeWay), which means the
                    // server's storeWay must stay within 0..3.
                    cunchu_v = position;
                    textView.setText(strunit3);
                }
            }
        });
        // Width is fixed, and the height is chosen per list size before the popup is anchored
        // below the tapped view.
        spw.setWidth(DPPXUtils.dip2px(this, 110));
        if (popCurrentType == 0) {
            spw.setDatas(weightUnits);
            spw.setHeight(DPPXUtils.dip2px(this, 160));
        } else if (popCurrentType == 1) {
            spw.setDatas(saleUnits);
            spw.setHeight(DPPXUtils.dip2px(this, 300));
        } else if (popCurrentType == 2) {
            spw.setHeight(DPPXUtils.dip2px(this, 260));
            spw.setDatas(storageMethods);
        }
        spw.showAsDropDown(textView);
    }

    /**
     * Tags every row control with its spec index. The weight and unit pickers and the delete
     * button read it back; the other tags are not read in this screen.
     */
    private void setViewTag(ViewHolder vh, int i) {
        vh.text_weight_choose.setTag(i);
        vh.text_spec_choose.setTag(i);
        vh.add_gg_btn.setTag(i);
        vh.deleteBtn.setTag(i);
        vh.guige_name.setTag(i);
        vh.guige_value.setTag(i);
        vh.unin_value.setTag(i);
        vh.price_value.setTag(i);
        vh.price_jddj_value.setTag(i);
        vh.price_mtwm_value.setTag(i);
        vh.price_elm_value.setTag(i);
        vh.price_jddj_layout.setTag(i);
        vh.price_mtwm_layout.setTag(i);
        vh.price_elm_layout.setTag(i);
        vh.kucun_value.setTag(i);
        vh.price_list.setTag(i);
        vh.guige_tip.setTag(i);
    }

    /**
     * 显示删除规格的dialog
     */
    private void showDeleteGGDialog(final int pos) {
        // Confirming removes the spec and rebuilds the rows, which renumbers the remaining "规格"
        // labels from 1; cancel does nothing.
        CommonDialog cd = new CommonDialog(this, "确认删除规格？", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {
                PSIList.remove(pos);
                initGGLayout(true);
            }
        });
        cd.show();
    }

    /**
     * Built once and reused. Leaving through it discards all unsaved input.
     */
    private void showQuitDialog() {
        if (mQuitDialog == null) {
            mQuitDialog = new CommonDialog(this, "退出后修改内容将不被保存，是否退出？", "取消", "退出", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {

                }

                @Override
                public void rightBtnInterface() {
                    NewProductActivity.this.finish();
                }
            });
        }
        mQuitDialog.show();
    }

    /**
     * The title bar back action and the hardware back key both go through the quit dialog.
     */
    @Override
    protected void goBack() {
        showQuitDialog();
    }

    /**
     * Returning true for the back key stops the default finish so the dialog can confirm first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_product;
    }

    /**
     * Holds the views of one inflated spec row, looked up once so initGGLayout and the listeners
     * reach fields without repeated lookups.
     */
    static final class ViewHolder {
        TextView text_weight_choose;//重量
        TextView text_spec_choose;//单位
        LinearLayout add_gg_btn;//添加规格
        ImageView deleteBtn;
        TextView guige_name;
        EditText guige_value;
        EditText unin_value;
        EditText price_value;//一口价
        EditText price_jddj_value;
        EditText price_mtwm_value;
        EditText price_elm_value;
        LinearLayout price_jddj_layout;
        LinearLayout price_mtwm_layout;
        LinearLayout price_elm_layout;
        EditText kucun_value;
        LinearLayout price_list;
        TextView guige_tip;
        LinearLayout gg_total_layout;

        public ViewHolder(View view) {
            text_weight_choose = view.findViewById(R.id.text_weight_choose);
            text_spec_choose = view.findViewById(R.id.text_spec_choose);
            add_gg_btn = view.findViewById(R.id.add_gg_btn);
            deleteBtn = view.findViewById(R.id.deletebtn);
            guige_name = view.findViewById(R.id.guige_name);
            guige_value = view.findViewById(R.id.guige_value);
            unin_value = view.findViewById(R.id.unin_value);
            price_value = view.findViewById(R.id.price_value);
            price_jddj_value = view.findViewById(R.id.price_jddj_value);
            price_mtwm_value = view.findViewById(R.id.price_mtwm_value);
            price_elm_value = view.findViewById(R.id.price_elm_value);
            price_jddj_layout = view.findViewById(R.id.price_jddj_layout);
            price_mtwm_layout = view.findViewById(R.id.price_mtwm_layout);
            price_elm_layout = view.findViewById(R.id.price_elm_layout);
            kucun_value = view.findViewById(R.id.kucun_value);
            price_list = view.findViewById(R.id.price_list);
            guige_tip = view.findViewById(R.id.guige_tip);
            gg_total_layout = view.findViewById(R.id.gg_total_layout);
        }
    }
}
