/*
 * A camera scanner screen whose behaviour depends on the integer originFlag extra. initCameraView
 * reads the extras that flag needs and shows the matching widgets, then the camera permission is
 * checked before the preview surface is wired to CaptureActivityHandler. Each decoded text reaches
 * handleDecode, and typed text reaches the manual-input dialog handlers and checkUpc. The code is
 * then either forwarded and the screen closed, or checked against expected codes. Forwarding is a
 * FlutterBoost event, an EventBus event, an activity result or a network request. The surface
 * callbacks, onResume and onPause share hasSurface, handler and paused, so the camera opens only
 * once a surface exists and every pause drops the handler.
 */
package cn.rallevex.scaffold.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ChannelInfoVO;
import cn.rallevex.scaffold.entity.CombineSku;
import cn.rallevex.scaffold.entity.FinishedOrderResult;
import cn.rallevex.scaffold.entity.PickOrderResult;
import cn.rallevex.scaffold.flutter.bh.ScanBhMethod;
import cn.rallevex.scaffold.flutter.exchangegoods.CombineExchangeGoodsMethod;
import cn.rallevex.scaffold.flutter.exchangegoods.ExchangeGoodsMethod;
import cn.rallevex.scaffold.flutter.inventorymanager.StocktakingHomePageMethod;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.listener.RegressionBarCodeEvent;
import cn.rallevex.scaffold.listener.ScanCodeEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickmode5.entity.SkuOperationEventMode5;
import cn.rallevex.scaffold.pickorder.window.SingleOrderActivity;
import cn.rallevex.scaffold.util.PermissionUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.widget.PermissionExplainDialog;
import cn.rallevex.scaffold.zxing.camera.CameraManager;
import cn.rallevex.scaffold.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.idlefish.flutterboost.FlutterBoost;
import com.rallevex.scaffold.combine.entity.EventPickOperation;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself on the preview SurfaceHolder, so surface creation and destruction drive when
 * the camera opens, through hasSurface.
 */
public final class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class
            .getSimpleName();
    /**
     * Drives the decode loop. It is created by initCamera or by the delayed restart, and onPause
     * quits it and sets it to null, so any code that reaches it, including callers of getHandler,
     * must allow null.
     */
    private CaptureActivityHandler handler;
    /**
     * Chooses the whole mode: which extras initCameraView reads, which widgets show, and where
     * handleDecode, checkUpc and the manual-input dialog send a code. It defaults to 0 when the
     * extra is absent, and 0 routes decoded text to queryOrderByDeliveryNo.
     */
    int originFlag = 0;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. startCameraScan opens the camera directly
     * only when it is set and otherwise registers for the surface callback. onPause removes that
     * callback only when it is clear.
     */
    private boolean hasSurface;
    /**
     * These two, and characterSet below, are passed to every CaptureActivityHandler built here.
     * Their only assignments are the nulls in startCameraScan, so each handler receives null for
     * both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private TextView handinputTv, capture_skip;
    private LinearLayout handinput_upc;
    private ImageButton imageButton_back;
    private TextView captureTitle;
    private String goodsId, pickNo, orderNo, skuId, outSkuId;
    private TextView goodsCountTV, dueCheckNumTv, realCheckNumTv, skipScanCodeTV, titleTV;
    private TextView goodsNameTV;
    private RecyclerView combineGoodsRV;
    private ScanCodeCombineGoodsAdapter scanCodeCombineGoodsAdapter;
    /**
     * Extra codes that count as a match. With flag 33 they are the only accepted codes. With other
     * flags they are one of four alternatives, next to upc, outSkuId and goodsId.
     */
    private ArrayList<String> upcList;
    /**
     * skuCount is the number of scans flag 5 expects. section and position, and parentPosition and
     * childPosition for flag 15, are only copied into the events posted back and are never used
     * here as indexes.
     */
    private int skuCount, section, position, childPosition, parentPosition;
    private int skuNum;//拣货箱数/数量
    /**
     * Counts matched camera scans for flag 5. handleScanSuccessAction compares it with skuCount
     * after each increment.
     */
    private int realCheckSkuNum = 0;
    /**
     * Counts failed checks for flags 3 and 33. capture_skip becomes visible when it reaches
     * exactly 5, and later failures leave the button shown.
     */
    private int upcCheckFailureIndex = 0;
    /**
     * upc is the main expected code for flags 3 and 5. purchaseScanAction is sent unchanged as the
     * scanAction value for flag 101.
     */
    private String upc, purchaseScanAction;

    private View scanCheckLayout, channelListLayout, combineGoodsLayout, inputUPCRL;
    private TextView leftChannelTv, rightChannelTv;

    private ImageView light_btn;
    private boolean isLightOnFlag = false;

    /**
     * A value of 1 switches checkUpc to the multi-item path and shows the combine panel. The list
     * then holds the main item at index 0 and the other items after it.
     */
    private int combineGoodsFlag = 0;
    private List<CombineSku> combineGoodsInfoList;
    /**
     * Channel picked for flag 12. It stays null when the channel list is null or empty, and then
     * handleScanSelfLiftingCode sends no channelCode.
     */
    private ChannelInfoVO channelInfoVO;
    /**
     * scanAction for flag 8001 and scanType for flag 70 are copied from the intent and sent
     * unchanged as event values.
     */
    private String scanAction;
    private String scanType;
    /**
     * Flutter channel that flags 11 and 12 send to. Unlike the other forwarding handlers, the
     * caller chooses this target channel.
     */
    String channelName;
    private String taskId;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must run first. It calls setContentView and CameraManager.init and creates beepManager
        // and inactivityTimer, and startCameraScan uses all of them.
        initCameraView();

        // With the permission already held this starts the scan at once, and onResume, which runs
        // afterwards, calls startCameraScan again.
        checkCameraPermission();

    }

    private void initCameraView() {
        // Both flags default to 0, which means order lookup for scans and single-item code
        // checking.
        originFlag = getIntent().getIntExtra("originFlag", 0);
        combineGoodsFlag = getIntent().getIntExtra("combineGoodsFlag", 0);
        if (combineGoodsFlag == 1) {
            // Unchecked cast of a serializable extra. A missing extra leaves the list null, and
            // handleCombineGoods then shows the panel without filling it.
            combineGoodsInfoList = (List<CombineSku>) getIntent().getSerializableExtra("combineGoodsInfoList");
        }
        // middleTip is static on ViewfinderView, so the text set here, and for flags 6 and 12
        // below, outlives this instance and stays for later instances that set none.
        if (originFlag == 3 || originFlag == 5 || originFlag == 13 || originFlag == 15 || originFlag == 33) {
            ViewfinderView.middleTip = "请扫描条形码";
        }

        // Keeps the display awake while the camera frames a code.
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.capture);
        // Must come before every CameraManager.get() call below, including the flash lookups at
        // the end of this method.
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        handinputTv = (TextView) this.findViewById(R.id.handinputTv);
        capture_skip = (TextView) this.findViewById(R.id.capture_skip);
        handinput_upc = (LinearLayout) this.findViewById(R.id.handinput_upc);
        captureTitle = (TextView) this.findViewById(R.id.capture_title);
        initProgressDialog();
        scanCheckLayout = findViewById(R.id.scanCheckLayout);

        dueCheckNumTv = (TextView) findViewById(R.id.dueCheckNumTv);
        realCheckNumTv = (TextView) findViewById(R.id.realCheckNumTv);
        light_btn = (ImageView) findViewById(R.id.light_btn);
        scanCheckLayout = findViewById(R.id.scanCheckLayout);
        dueCheckNumTv = (TextView) findViewById(R.id.dueCheckNumTv);
        realCheckNumTv = (TextView) findViewById(R.id.realCheckNumTv);
        LinearLayout chooseOrderInfoLL = (LinearLayout) this.findViewById(R.id.chooseOrderInfoLL);
        TextView thirdTipTV = (TextView) findViewById(R.id.thirdTipTV);
        TextView orderNumTV = (TextView) findViewById(R.id.orderNumTV);
        // Hidden by default; only flag 6 shows the order info row.
        chooseOrderInfoLL.setVisibility(View.GONE);
        // Each case reads only the extras its flag uses, and all other fields keep their defaults;
        // for example, upc stays null unless the flag is 3 or 5. Flags with no case here, such as
        // 0, 2, 4, 7 and 10, keep the default widgets and read no extras.
        switch (originFlag) {
            case 1:
                pickNo = getIntent().getStringExtra("pickNo");
                orderNo = getIntent().getStringExtra("orderNo");
                break;
            case 3:
            case 5:
                captureTitle.setText("扫描条码");
                upc = getIntent().getStringExtra("pickUpc");
                outSkuId = getIntent().getStringExtra("outSkuId");
                upcList = getIntent().getStringArrayListExtra("upcList");
                goodsId = getIntent().getStringExtra("goodsId");
                skuCount = getIntent().getIntExtra("skuCount", 0);
                section = getIntent().getIntExtra("section", 0);
                position = getIntent().getIntExtra("position", 0);
                handinput_upc.setVisibility(View.VISIBLE);
                if (originFlag == 5) {
                    captureTitle.setText("扫码复核");
                    scanCheckLayout.setVisibility(View.VISIBLE);
                    // The nested big tags enlarge only the number. The second line starts at 0 and
                    // handleScanSuccessAction rewrites it after each counted match.
                    dueCheckNumTv.setText(Html.fromHtml("应拣 " + "<big><big><font>" + skuCount + "</font></big></big>" + " 件"));
                    realCheckNumTv.setText(Html.fromHtml("已拣 " + "<big><big><font>" + realCheckSkuNum + "</font></big></big>" + " 件"));
                    // Flag 5 shows the skip button from the start, while flag 3 gets it only after
                    // five failed checks.
                    capture_skip.setVisibility(View.VISIBLE);
                } else {
                    scanCheckLayout.setVisibility(View.GONE);
                    capture_skip.setVisibility(View.GONE);
                }
                break;
            case 33:
                captureTitle.setText("扫描条码");
                upcList = getIntent().getStringArrayListExtra("upcList");
                skuId = getIntent().getStringExtra("skuId");
                skuNum = getIntent().getIntExtra("skuNum", 0);
                section = getIntent().getIntExtra("section", 0);
                position = getIntent().getIntExtra("position", 0);
                handinput_upc.setVisibility(View.VISIBLE);
                break;
            case 6:
                captureTitle.setText("扫描条码");
                ViewfinderView.middleTip = "支持条形码+二维码";
                chooseOrderInfoLL.setVisibility(View.VISIBLE);
                handinput_upc.setVisibility(View.VISIBLE);
                handinputTv.setText("手动输入条码");

                final Intent startIntent = getIntent();
                String thirdTip = startIntent.getStringExtra("thirdTip");
                String sOrderId = startIntent.getStringExtra("sOrderId");
                thirdTipTV.setText(thirdTip);
                orderNumTV.setText("#" + sOrderId);
                break;
            case 11:
                channelName = getIntent().getStringExtra("channelName");
                break;
            case 12:
                captureTitle.setText("扫描条码");
                ViewfinderView.middleTip = "支持条形码+二维码";
                handinput_upc.setVisibility(View.VISIBLE);
                handinputTv.setText("手动输入条码");

                channelName = getIntent().getStringExtra("channelName");
                channelListLayout = findViewById(R.id.channelListLayout);
                leftChannelTv = (TextView) findViewById(R.id.leftChannelTv);
                rightChannelTv = (TextView) findViewById(R.id.rightChannelTv);
                channelListLayout.setVisibility(View.VISIBLE);
                // Only the first two channels are ever offered. With one channel it is preselected
                // and the right label hides. With none both labels hide. With two or more the
                // first is preselected, and tap listeners swap the highlighted background and
                // channelInfoVO between the two.
                final List<ChannelInfoVO> channelList = CommonUtils.getYz2EleChannelList();
                if (channelList != null) {
                    int size = channelList.size();
                    if (size == 1) {
                        channelInfoVO = channelList.get(0);
                        leftChannelTv.setVisibility(View.VISIBLE);
                        rightChannelTv.setVisibility(View.GONE);
                        leftChannelTv.setText(channelInfoVO.channelName);
                    } else if (size == 0) {
                        leftChannelTv.setVisibility(View.GONE);
                        rightChannelTv.setVisibility(View.GONE);
                    } else {
                        leftChannelTv.setVisibility(View.VISIBLE);
                        rightChannelTv.setVisibility(View.VISIBLE);
                        channelInfoVO = channelList.get(0);
                        leftChannelTv.setText(channelInfoVO.channelName);
                        rightChannelTv.setText(channelList.get(1).channelName);
                        rightChannelTv.setBackground(null);
                        leftChannelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                leftChannelTv.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                                rightChannelTv.setBackground(null);
                                channelInfoVO = channelList.get(0);
                            }
                        });

                        rightChannelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                leftChannelTv.setBackground(null);
                                rightChannelTv.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                                channelInfoVO = channelList.get(1);
                            }
                        });
                    }
                }
                break;
            case 13:
                captureTitle.setText("扫描条码");
                handinput_upc.setVisibility(View.VISIBLE);
                break;
            case 15:
                captureTitle.setText("扫描条码");
                handinput_upc.setVisibility(View.VISIBLE);
                parentPosition = getIntent().getIntExtra("parentPosition", 0);
                childPosition = getIntent().getIntExtra("childPosition", 0);
                break;
            case 101:
                purchaseScanAction = getIntent().getStringExtra("purchaseScanAction");
                break;
            case 70:
                captureTitle.setText("请扫描容器码");
                handinput_upc.setVisibility(View.VISIBLE);
                scanType = getIntent().getStringExtra("scanType");
                break;
            case 30:
                // Manual input for flag 30 is opt-in: the extra showHandInput must be 1.
                if (getIntent().getIntExtra("showHandInput", 0) == 1) {
                    handinput_upc.setVisibility(View.VISIBLE);
                    handinputTv.setText("手动输入条码");
                }
                break;
            case 8001:
                scanAction = getIntent().getStringExtra("scanAction");
                capture_skip.setVisibility(View.GONE);
        }

        // Starts false; surfaceCreated sets it once the preview surface exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        imageButton_back = (ImageButton) this.findViewById(R.id.capture_imageview_back);
        // Back closes without calling setResult, so a caller waiting for a result gets the default
        // cancelled result.
        imageButton_back.setOnClickListener((View.OnClickListener) v -> finish());
        // The skip button asks for confirmation before it reports the item as done.
        capture_skip.setOnClickListener((View.OnClickListener) v -> {
            handleSkipScanAction();
        });
        // Typed text skips handleDecode, so it gets no beep and no inactivity timer reset. Flags
        // 15, 70 and 8001 go straight to their handlers, and all others go through checkUpc with
        // isClickCommit true, which for flag 5 bypasses the per-scan counting.
        handinput_upc.setOnClickListener((View.OnClickListener) v -> {
            InputUpcBagNoDialog inputUpcBagNoDialog = new InputUpcBagNoDialog(CaptureActivity.this, getHintMsgByOrginFlag(originFlag),
                    "取消", "确定", new InputUpcBagNoDialogInterface() {
                @Override
                public void rightBtnInterface(String et_upc) {
                    if (originFlag == 15) {
                        handleScanRegression(et_upc);
                    } else if (originFlag == 70) {
                        handleXCSortingBindBagScanCode(et_upc);
                    } else if (originFlag == 8001) {
                        handleCommonBusinessScanCode(et_upc);
                    } else {
                        checkUpc(et_upc, true);
                    }
                }

                @Override
                public void leftBtnInterface() {

                }
            });
            // Neither the back key nor an outside tap dismisses the dialog.
            inputUpcBagNoDialog.setCancelable(false);
            if (originFlag == 70) {
                inputUpcBagNoDialog.setEditTextHint(true);
            }

            inputUpcBagNoDialog.setCanceledOnTouchOutside(false);
            inputUpcBagNoDialog.show();
        });

        combineGoodsLayout = findViewById(R.id.combineGoodsLayout);
        inputUPCRL = findViewById(R.id.inputUPCRL);
        goodsNameTV = (TextView) findViewById(R.id.goodsNameTV);
        goodsCountTV = (TextView) findViewById(R.id.goodsCountTV);
        skipScanCodeTV = (TextView) findViewById(R.id.skipScanCodeTV);
        titleTV = (TextView) findViewById(R.id.titleTV);
        combineGoodsRV = (RecyclerView) findViewById(R.id.combineGoodsRV);
        // Needs the combine panel views found just above, so it must follow those lookups.
        handleCombineGoods();
        //闪光灯
        light_btn.setOnClickListener(v -> {
            isLightOnFlag = !isLightOnFlag;
            setLightBtnIcon();
        });
        // The starting state is read from CameraManager rather than set to false, and
        // setLightBtnIcon below applies it to both the icon and the flash.
        isLightOnFlag = CameraManager.get().isOpenFlash();
        // The button is shown only when the device lists the camera flash feature.
        if (hasFlash(CameraManager.get().getContext())) {
            light_btn.setVisibility(View.VISIBLE);
        } else {
            light_btn.setVisibility(View.GONE);
        }

        setLightBtnIcon();
    }

    /**
     * Chooses the hint for the manual-entry dialog. Flags 6 and 12 share one string resource, flag
     * 70 uses a literal, and every other flag gets the default UPC hint.
     */
    private String getHintMsgByOrginFlag(int orginFlag) {

        String hintMsg;

        switch (orginFlag) {
            case 12:
            case 6:
                hintMsg = getString(R.string.input_self_lifting_code);
                break;
            case 70://手动输入容器码
                hintMsg = "手动输入容器码";
                break;
            default:
                hintMsg = getString(R.string.input_upc);
                break;
        }

        return hintMsg;
    }

    /**
     * Shows the combine panel only when combineGoodsFlag is 1. The input row is lifted 180 dp so
     * it sits above the panel. The main item at index 0 fills the header with its name and count,
     * and items 1 to n-1 fill the list. For example, four items give a title counter of 0/3 and a
     * list of three rows.
     */
    private void handleCombineGoods() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputUPCRL.getLayoutParams();
        if (combineGoodsFlag == 1) {
            layoutParams.setMargins(0, 0, 0, DPPXUtils.dip2px(this, 180));
            inputUPCRL.setLayoutParams(layoutParams);
            combineGoodsLayout.setVisibility(View.VISIBLE);
            if (combineGoodsInfoList != null && combineGoodsInfoList.size() > 0) {
                String title = "请扫描其他商品条码（0/" + (combineGoodsInfoList.size() - 1) + "）";
                titleTV.setText(title);
                goodsNameTV.setText(combineGoodsInfoList.get(0).skuName);
                goodsCountTV.setText(String.format(SSApplication.getInstance().getString(R.string.count_tip_2), combineGoodsInfoList.get(0).skuCount));
                if (combineGoodsInfoList.size() > 1) {
                    combineGoodsRV.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    combineGoodsRV.setLayoutManager(linearLayoutManager);
                    combineGoodsRV.addItemDecoration(new MyItemDecoration(this, 5, R.color.white));
                    // subList is a view of the same list, so scanState marks set later in checkUpc
                    // show in the adapter after notifyDataSetChanged, with no copy kept in step.
                    scanCodeCombineGoodsAdapter = new ScanCodeCombineGoodsAdapter(combineGoodsInfoList.subList(1, combineGoodsInfoList.size()));
                    combineGoodsRV.setAdapter(scanCodeCombineGoodsAdapter);
                } else {
                    combineGoodsRV.setVisibility(View.GONE);
                }
                // The panel's skip text shares handleSkipScanAction with capture_skip. It is wired
                // only when the list has at least one item.
                skipScanCodeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleSkipScanAction();
                    }
                });
            }
        } else {
            // Without the panel the input row keeps no bottom margin.
            layoutParams.setMargins(0, 0, 0, 0);
            inputUPCRL.setLayoutParams(layoutParams);
            combineGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirms skipping the code check. On confirm, flag 33 takes the combine success path with an
     * empty code. Every other flag posts the same event values (2, 0, 1) as a matched scan in
     * handleScanSuccessAction, then shows a toast and closes. When CommonUtils.getTypeMode() is 5
     * or 6, the event is SkuOperationEventMode5 and carries the expected upc from the intent, not
     * a scanned code.
     */
    private void handleSkipScanAction() {
        CommonDialog commonDialog = null;
        commonDialog = new CommonDialog(CaptureActivity.this, SSApplication.getInstance().getString(R.string.skip_upc),
                "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                if (originFlag == 33) {
                    handleCombineScanSuccessAction("", false);
                } else {
                    if (CommonUtils.getTypeMode() == 5
                            || CommonUtils.getTypeMode() == 6) {
                        EventBus.getDefault().post(new SkuOperationEventMode5(upc, section, position, 2, 0, 1));
                    } else {
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
                    }
                    ToastUtil.show(SSApplication.getInstance().getString(R.string.goods_upc_success));
                    finish();
                }
            }

            @Override
            public void leftBtnInterface() {
            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Applies isLightOnFlag to both the icon and the camera. On pairs icon_light_off with
     * openFlash, and off pairs icon_light_on with closeFlash. It runs after each tap flips the
     * flag and once at the end of initCameraView.
     */
    private void setLightBtnIcon() {
        if (isLightOnFlag) {
            light_btn.setImageResource(R.mipmap.icon_light_off);
            CameraManager.get().openFlash();
        } else {
            light_btn.setImageResource(R.mipmap.icon_light_on);
            CameraManager.get().closeFlash();
        }
    }

    /**
     * Below API 23 the permission is granted at install, so the scan starts directly. From API 23
     * on, the state PermissionUtil reports leads to one of three paths. Granted starts the camera.
     * Denied shows the settings warning dialog. Any other state shows an explanation dialog while
     * the system request runs, and the answer comes back in onRequestPermissionsResult.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int state = PermissionUtil.verifyPermissionsState(this, Manifest.permission.CAMERA);
            if (state == PermissionUtil.PERMISSION_GRANTED) {
                startCameraScan();
            } else if (state == PermissionUtil.PERMISSION_DENIED) {
                showNoCameraPermissionWaringDialog();
            } else {
                showPermissionExplainDialog(0);
                PermissionUtil.requestPermissions(this, PermissionUtil.PERMISSIONS_CAMERA);
            }
        } else {
            startCameraScan();
        }
    }

    /**
     * Kept so the permission answer handlers can dismiss it. Each call to
     * showPermissionExplainDialog replaces it.
     */
    private PermissionExplainDialog permissionExplainDialog;

    private void showPermissionExplainDialog(int type) {
        permissionExplainDialog = new PermissionExplainDialog(this, type);
        permissionExplainDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing.
     */
    private void hidePermissionExplainDialog() {
        if (permissionExplainDialog != null && permissionExplainDialog.isShowing()) {
            permissionExplainDialog.dismiss();
        }
    }


    /**
     * 处理扫描结果
     *
     * @param rawResult
     * @param barcode
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Every result, even an empty one, counts as activity for the inactivity timer.
        inactivityTimer.onActivity();
        String resultString = "";
        if (rawResult != null) {
            resultString = rawResult.getText();
        }
        // An empty or null result is dropped: no beep, no routing and no decode restart.
        if (!TextUtils.isEmpty(resultString)) {
            beepManager.playBeepSoundAndVibrate();
            // Most branches forward the text and finish. Flags 0, 3, 5, 33 and the final default
            // instead keep the screen open on a mismatch or a failed request and resume decoding.
            if (originFlag == 0) {
                queryOrderByDeliveryNo(resultString);
            } else if (originFlag == 2) {
                // Flags 2 and 4 return the text to the caller as an activity result.
                setIntentData(resultString);
            } else if (originFlag == 3 || originFlag == 5 || originFlag == 33) {
                checkUpc(resultString, false);
            } else if (originFlag == 4) {
                setIntentData(resultString);
            } else if (originFlag == 11) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", resultString);
                // Flag 11 notifies both the caller's Flutter channel and ScanBhMethod before
                // closing.
                FlutterBoost.instance().sendEventToFlutter(channelName, map);
                ScanBhMethod.handleScanResult(resultString);
                finish();
            } else if (originFlag == 12) {
                handleScanSelfLiftingCode(resultString);
            } else if (originFlag == 6) {
                handleScanSelfCode(resultString);
            } else if (originFlag == 7) {
                ExchangeGoodsMethod.handleScanResult(resultString);
                finish();
            } else if (originFlag == 71) {
                CombineExchangeGoodsMethod.handleScanResult(resultString);
                finish();
            } else if (originFlag == 10) {
                // Flag 10 broadcasts the code over EventBus instead of returning an activity
                // result.
                ScanCodeEvent scanCodeEvent = new ScanCodeEvent();
                scanCodeEvent.setCode(resultString);
                EventBus.getDefault().post(scanCodeEvent);
                finish();
            } else if (originFlag == 13) {
                setIntentData2(resultString);
            } else if (originFlag == 15) {
                handleScanRegression(resultString);
            } else if (originFlag == 16) {
                StocktakingHomePageMethod.handleScanResult(resultString);
                finish();
            } else if (originFlag == 18) {
                handleXCScanCode(resultString);
            } else if (originFlag == 19 || originFlag == 30 || originFlag == 40 || originFlag == 41) {// 乡村通用入库 门店入库 商品损耗
                handleXCEnterScanCode(resultString);
            } else if (originFlag == 20) {
                handleXCOutScanCode(resultString);
            } else if (originFlag == 21) {//商品盘点货位码
                handleGoodsCheckScanCode(resultString);
            } else if (originFlag == 22) {
                handleXCTransferStorageScanCode(resultString);
            } else if (originFlag == 25) {//出库首页 扫码
                handleOutStoreHomeScanCode(resultString);
            } else if (originFlag == 26) {//乡村管理商品详情页 导航栏货位码
                handleXCGoodsDetailScanCode(resultString);
            } else if (originFlag == 28) {
                handleXCLabelPrintScanCode(resultString);
            } else if (originFlag == 50) {
                handleXCSaleReturnScanCode(resultString);
            } else if (originFlag == 60) {//乡村拣货集合单
                handleXCSortingDetailScanCode(resultString);
            } else if (originFlag == 70) {//绑定/解绑周转箱
                handleXCSortingBindBagScanCode(resultString);
            } else if (originFlag == 8001) {
                handleCommonBusinessScanCode(resultString);
            } else if (originFlag == 101) {
                handleXCStorePurchaseScanCode(resultString);
            }else if (originFlag == 201) {
                handleIMScanCode(resultString);
            }else {
                // Any flag not listed above, including 1, submits the code to finishPackPickOrder
                // with pickNo and orderNo. Those two are read from the intent only for flag 1, so
                // other flags pass null for both.
                finishPackPickOrder(resultString, pickNo, orderNo);
            }
        }
    }

    /**
     * Like the forwarding handlers below, this builds a small map with an action key and the
     * scanned text, sends it to a fixed Flutter channel through FlutterBoost, then finishes.
     */
    private void handleIMScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "imRecomendGoodsScanAction");
        params.put("scanResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelIM", params);

        finish();
    }

    /**
     * Unlike most forwarding handlers, the action value comes from the intent, not from a literal;
     * a missing extra sends null.
     */
    private void handleXCStorePurchaseScanCode(String resultString) {

        Map<String, Object> params = new HashMap<>(2);
        params.put("scanAction", purchaseScanAction);
        params.put("scanCodeInfo", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelStorePurchaseHome", params);

        finish();
    }

    private void handleXCSortingDetailScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "xcSortingDetailScanResultAction");
        params.put("xcSortingDetailScanCodeResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelAggregateBill", params);

        finish();
    }
    /**
     * Also reached from the manual-input dialog. It sends scanType and scanContent keys, and the
     * scan type comes from the String intent extra read for flag 70.
     */
    final void handleXCSortingBindBagScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);

        params.put("scanType", scanType);
        params.put("scanContent", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelAggregateBill", params);

        finish();
    }

    /**
     * Route for flag 8001, from both camera and manual input. The caller's scanAction becomes the
     * action value.
     */
    final void handleCommonBusinessScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", scanAction);
        params.put("scanContent", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channel_common_business", params);

        finish();
    }

    private void handleXCSaleReturnScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "salesReturnSearchScan");
        params.put("scanResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelSalesReturn", params);

        finish();
    }

    /**
     * Reached by flag 6 from handleDecode and also from checkUpc for typed input.
     */
    private void handleScanSelfCode(String resultString) {

        Map<String, Object> params = new HashMap<>(1);
        params.put("action", "scanResultAction");
        params.put("bootstrapCodeResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelOrderListSearchPage", params);


        finish();
    }

    private void handleXCScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "xcScanResultAction");
        params.put("xcScanCodeResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelXCGoodsManagerPage", params);

        finish();
    }

    /**
     * One entry for four flags. Flags 40 and 41 share one channel but use different action and key
     * names. Flag 30, and flag 19 through the final else, share another channel, again with
     * different action and key names.
     */
    private void handleXCEnterScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        if (originFlag == 40) {
            params.put("action", "xcGoodsLossScanResultAction");
            params.put("xcGoodsLossScanCodeResult", resultString);
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelProductLoss", params);
        } else if (originFlag == 41) {
            params.put("action", "productLossHomeScan");
            params.put("scanResult", resultString);
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelProductLoss", params);
        } else if (originFlag == 30) {
            params.put("action", "xcScanResultAction");
            params.put("xcScanCodeResult", resultString);
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelRetailEnterHouse", params);
        } else {
            params.put("action", "xcEnterScanResultAction");
            params.put("xcEnterScanCodeResult", resultString);
            FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelRetailEnterHouse", params);
        }
        finish();
    }

    private void handleXCOutScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "xcOutScanResultAction");
        params.put("xcOutScanCodeResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelRetailOutHouse", params);

        finish();
    }

    private void handleGoodsCheckScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "goodsCheckScanResultAction");
        params.put("goodsCheckScanCodeResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelGoodsCheckHomePage", params);

        finish();
    }

    private void handleXCTransferStorageScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "storageAreaHomeScan");
        params.put("scanResult", resultString);
        // This scanType is read as an int extra and sent as text, separate from the String
        // scanType field used by flag 70. When the extra is absent it sends "0".
        params.put("scanType", String.valueOf(getIntent().getIntExtra("scanType", 0)));

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelStorageArea", params);

        finish();
    }

    private void handleOutStoreHomeScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "outHouseHomeScanAction");
        params.put("scanResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelRetailOutHouse", params);

        finish();
    }

    private void handleXCGoodsDetailScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "xcScanStorageCode");
        params.put("xcScanCodeResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelXCGoodsManagerPagePopView", params);

        finish();
    }

    private void handleXCLabelPrintScanCode(String resultString) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("action", "labelPrintSearchScan");
        params.put("scanResult", resultString);

        FlutterBoost.instance().sendEventToFlutter("com.dj.flutter/channelLabelPrint", params);

        finish();
    }


    /**
     * channelCode is added only when a channel was selected, and the target channel name comes
     * from the intent.
     */
    private void handleScanSelfLiftingCode(String resultString) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "handleScanResult");
        params.put("code", resultString);
        if (channelInfoVO != null) {
            params.put("channelCode", channelInfoVO.channelCode + "");
        }
        FlutterBoost.instance().sendEventToFlutter(channelName, params);
        finish();
        // This still runs after finish(), because finish only schedules the activity to close.
        LogUtils.i("ghy1111", "handleScanResult  code：" + resultString);
    }

    /**
     * Sends parentPosition and childPosition back unchanged with the code. No comparison against
     * expected codes is made here.
     */
    final void handleScanRegression(String resultString) {
        RegressionBarCodeEvent regressionBarCodeEvent = new RegressionBarCodeEvent(parentPosition, childPosition, resultString);
        EventBus.getDefault().post(regressionBarCodeEvent);
        finish();
    }

    /**
     * Shared check for camera scans with flags 3, 5 and 33 and for all manual input sent here.
     * Flags 13, 6, 12, 18, 19, 30, 40, 41, 50 and 60 are handed to their forwarding handlers
     * untouched. Every other flag compares the text with the expected codes, checking the combine
     * list when combineGoodsFlag is 1. The result is one of three: a success action that closes,
     * an error action that resumes decoding, or a plain restart for partial combine progress.
     */
    final void checkUpc(String resultString, boolean isClickCommit) {
        if (originFlag == 13) {
            setIntentData2(resultString);
        } else if (originFlag == 6) {
            handleScanSelfCode(resultString);
        } else if (originFlag == 12) {
            handleScanSelfLiftingCode(resultString);
        } else if (originFlag == 18) {
            handleXCScanCode(resultString);
        } else if (originFlag == 19 || originFlag == 30 || originFlag == 40 || originFlag == 41) {
            handleXCEnterScanCode(resultString);
        } else if (originFlag == 50) {
            handleXCSaleReturnScanCode(resultString);
        } else if (originFlag == 60) {
            handleXCSortingDetailScanCode(resultString);
        } else {
            // Only typed input can be empty here, and it counts as a failed check.
            if (!TextUtils.isEmpty(resultString)) {
                if (combineGoodsFlag == 1) {//多合一单
                    if (combineGoodsInfoList != null) {
                        int size = combineGoodsInfoList.size();
                        int combineSuccessCount = 0;
                        // Index 0 is the main item. A code from its scanCodeList accepts the whole
                        // set at once and sets the counter to size - 1.
                        if (size > 0) {
                            CombineSku firstCombineSku = combineGoodsInfoList.get(0);
                            if (firstCombineSku != null && firstCombineSku.scanCodeList != null && firstCombineSku.scanCodeList.contains(resultString)) {
                                combineSuccessCount = size - 1;
                                if (originFlag == 33) {
                                    handleCombineScanSuccessAction(resultString, isClickCommit);
                                } else {
                                    handleScanSuccessAction(resultString, isClickCommit);
                                }
                            } else {
                                // With exactly two items, either item's code completes the set,
                                // and no per-item state is kept.
                                if (size == 2) {//2合1商品结构
                                    CombineSku combineSku = combineGoodsInfoList.get(1);
                                    if (combineSku != null && combineSku.scanCodeList != null && combineSku.scanCodeList.contains(resultString)) {
                                        combineSuccessCount = size - 1;
                                        if (originFlag == 33) {
                                            handleCombineScanSuccessAction(resultString, isClickCommit);
                                        } else {
                                            handleScanSuccessAction(resultString, isClickCommit);
                                        }
                                    } else {
                                        if (originFlag == 33) {
                                            handleCombineScanErrorAction();
                                        } else {
                                            handleScanErrorAction();
                                        }
                                    }
                                } else {//大于2合1商品结构
                                    // With three or more items, each scan sets scanState to 1 on
                                    // every extra item whose codes match, then counts all items
                                    // already marked. Marks live on the list objects, so earlier
                                    // scans in this screen keep counting. Example with four items:
                                    // item 2 gives 1/3 and a restart, item 1 gives 2/3, and item 3
                                    // gives 3/3 and success. A one-item list also reaches this
                                    // loop, which then never runs.
                                    for (int i = 1; i < size; i++) {
                                        CombineSku combineSku = combineGoodsInfoList.get(i);
                                        if (combineSku != null) {
                                            if (combineSku.scanCodeList != null && combineSku.scanCodeList.contains(resultString)) {
                                                combineSku.scanState = 1;
                                            }
                                            if (combineSku.scanState == 1) {
                                                combineSuccessCount++;
                                            }
                                        }
                                    }

                                    // An unmatched code shows the error only when no item has been
                                    // marked yet. After earlier marks the count stays above zero,
                                    // so decoding simply restarts without an error toast.
                                    if (combineSuccessCount > 0) {
                                        if (combineSuccessCount == size - 1) {
                                            if (originFlag == 33) {
                                                handleCombineScanSuccessAction(resultString, isClickCommit);
                                            } else {
                                                handleScanSuccessAction(resultString, isClickCommit);
                                            }
                                        } else {//继续扫描
                                            ThreadPool.postOnUiDelayed(() -> restartPreviewAndDecode(), 2000);
                                        }
                                    } else {
                                        if (originFlag == 33) {
                                            handleCombineScanErrorAction();
                                        } else {
                                            handleScanErrorAction();
                                        }
                                    }
                                }
                            }

                            // The title updates after every branch, including after a success
                            // action has asked the screen to finish. Error branches leave
                            // combineSuccessCount at 0, so the counter reads 0/(size - 1) there.
                            String title = "请扫描其他商品条码（" + combineSuccessCount + "/" + (size - 1) + "）";
                            titleTV.setText(title);
                            if (scanCodeCombineGoodsAdapter != null) {
                                scanCodeCombineGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {//单单
                    // A single-item flag 33 accepts only codes in upcList.
                    if (originFlag == 33) {
                        if (upcList != null && upcList.contains(resultString)) {
                            handleCombineScanSuccessAction(resultString, isClickCommit);
                        } else {
                            handleCombineScanErrorAction();
                        }
                    } else {
                        // Other flags accept any of four expected values. resultString is
                        // non-empty here, so a null field never matches.
                        if (resultString.equals(upc) || resultString.equals(outSkuId) || resultString.equals(goodsId) || (upcList != null && upcList.contains(resultString))) {
                            handleScanSuccessAction(resultString, isClickCommit);
                        } else {
                            handleScanErrorAction();
                        }
                    }

                }
            } else {
                handleScanErrorAction();
            }
        }

    }

    /**
     * Error path for flag 33. The toast shows at once, and decoding resumes after the 2000 delay
     * given to ThreadPool plus restartPreviewAndDecode's own 1000 ms. The fifth failure reveals
     * the skip button.
     */
    private void handleCombineScanErrorAction() {
        ThreadPool.postOnUiDelayed(() -> restartPreviewAndDecode(), 2000);
        ToastUtil.show(SSApplication.getInstance().getString(R.string.goods_upc_error), Toast.LENGTH_SHORT);
        if (originFlag == 33) {
            upcCheckFailureIndex++;
            if (upcCheckFailureIndex == 5) {
                capture_skip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same delayed restart serves all other flags. Flag 5 gets its own mismatch toast, and
     * only flag 3 counts toward the skip button because flag 5 shows it from the start.
     */
    private void handleScanErrorAction() {
        ThreadPool.postOnUiDelayed(() -> restartPreviewAndDecode(), 2000);
        if (originFlag == 5) {
            ToastUtil.show("商品条码不匹配");
        } else {
            ToastUtil.show(SSApplication.getInstance().getString(R.string.goods_upc_error), Toast.LENGTH_SHORT);
        }

        if (originFlag == 3) {
            upcCheckFailureIndex++;
            if (upcCheckFailureIndex == 5) {
                capture_skip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports the combine-pick item as done with an EventPickOperation built from the skuId,
     * section, position and skuNum extras, then closes.
     */
    private void handleCombineScanSuccessAction(String upc, boolean isClickCommit) {
        EventPickOperation event = new EventPickOperation(skuId, section, position, 2, skuNum);
        EventBus.getDefault().post(event);
        ToastUtil.show(SSApplication.getInstance().getString(R.string.goods_upc_success));
        finish();
    }

    /**
     * In type mode 5 or 6, one SkuOperationEventMode5 carrying the matched code ends the screen.
     * Otherwise camera scans under flag 5 are counted. With skuCount 3, the first two matches
     * update the label to 1 and 2 and restart decoding, and the third posts SkuOperationEvent and
     * closes. Manual input and all other flags post at once.
     */
    private void handleScanSuccessAction(String upc, boolean isClickCommit) {
        if (CommonUtils.getTypeMode() == 5
                || CommonUtils.getTypeMode() == 6) {
            EventBus.getDefault().post(new SkuOperationEventMode5(upc, section, position, 2, 0, 1));
        } else {
            if (originFlag == 5 && !isClickCommit) {
                realCheckSkuNum++;
                realCheckNumTv.setText(Html.fromHtml("已拣 " + "<big><big><font>" + realCheckSkuNum + "</font></big></big>" + " 件"));
                if (skuCount == realCheckSkuNum) {
                    EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
                } else {
                    restartPreviewAndDecode();
                    // Returns before the toast and finish, so the screen stays open for the next
                    // unit.
                    return;
                }
            } else {
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
            }
        }
        ToastUtil.show(SSApplication.getInstance().getString(R.string.goods_upc_success));
        finish();
    }

    /**
     * -1 is Activity.RESULT_OK, and the caller reads the code from the upcCode extra.
     */
    private void setIntentData(String resultString) {
        Intent intent = new Intent();
        intent.putExtra("upcCode", resultString);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("upcCode", resultString);
        this.setResult(-1, intent);
        this.finish();
    }

    /**
     * Used by flag 13, whether the code comes from the camera or from typed input through
     * checkUpc.
     */
    private void setIntentData2(String resultString) {
        Intent intent = new Intent();
        intent.putExtra("upcCode", resultString);
        this.setResult(-1, intent);
        this.finish();
    }

    /**
     * Opens the camera on the given surface. If opening fails with an I/O or runtime error, an
     * error dialog shows and the method returns without creating a decode handler. The handler is
     * created only once and is cleared in onPause.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
            return;
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * The guard opens the camera once per surface. onPause does not clear hasSurface, so when the
     * screen resumes with its surface intact, startCameraScan opens the camera directly instead.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only marks the surface as gone; onPause closes the camera itself.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Size changes are ignored; the camera is opened only when the surface is created or on
     * resume.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * May return null between onPause and the next camera start.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Clears paused first so delayed restarts can run again. The camera then restarts only when
     * the permission is already held, and otherwise the permission flow started in
     * checkCameraPermission takes over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(CaptureActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCameraScan();
            }
        } else {
            startCameraScan();
        }

    }

    /**
     * Opens the camera now when the surface already exists; otherwise it registers this activity
     * so surfaceCreated opens it. beepManager and inactivityTimer are resumed on every call,
     * including the two calls made on a first start.
     */
    private void startCameraScan() {
        SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
        if (surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceHolder != null) {
                if (hasSurface) {
                    initCamera(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(this);
                }
            }
        }
        beepManager.updatePrefs();
        inactivityTimer.onResume();
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * Order matters. paused is set before the handler is dropped, so a restart posted earlier sees
     * it and builds no new handler. The handler is quit before the camera driver closes. Without a
     * surface, the pending surface callback is removed so it cannot open the camera while the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        paused = true;
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (beepManager != null) {
            beepManager.close();
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }

        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = null;
            if (surfaceView != null) {
                surfaceHolder = surfaceView.getHolder();
            }
            if (surfaceHolder != null) {
                surfaceHolder.removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer is shut down only here, because onPause just pauses it.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed on the main thread, so its postDelayed restarts
     * run there; it is used only by restartPreviewAndDecode.
     */
    Handler mHandler = new Handler();

    /**
     * Set in onPause and cleared in onResume. The delayed restart reads it, so a restart posted
     * before a pause does nothing while the screen is in the background.
     */
    private boolean paused;

    /**
     * Resumes decoding after 1s, unless the screen is paused by then. If onPause dropped the
     * handler, a new one is built. Otherwise the existing handler restarts its preview.
     */
    private void restartPreviewAndDecode() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                if (handler == null) {
                    handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats,
                            characterSet);
                } else {
                    handler.restartPreviewAndDecode();
                }
            }
        }, 1000);
    }

    /**
     * Both the OK button and cancelling the dialog are handled by FinishListener, so they behave
     * alike.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton("OK", new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }


    //根据配送单号查询订单
    private void queryOrderByDeliveryNo(final String paramDeliveryNo) {
        // Without a selected store no request is sent and decoding is not restarted here.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryOrderByDeliveryNo(CommonUtils.getSelectedStoreInfo().stationNo, paramDeliveryNo),
                PickOrderResult.class,
                new HttpRequestCallBack<PickOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PickOrderResult result) {
                        hideProgressDialog();
                        // On code 0 the first order is passed as JSON to SingleOrderActivity and
                        // this screen closes. Code 0 with no orders leaves the screen as it is,
                        // without restarting decoding.
                        if (result.code == 0) {
                            if (result.result != null && result.result.orders != null && result.result.orders.size() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(CaptureActivity.this, SingleOrderActivity.class);
                                intent.putExtra("singleOrder", GsonUtil.objectToJson(result.result.orders.get(0)));
                                startActivity(intent);
                                CaptureActivity.this.finish();
                            }
                        } else {
                            // Any non-zero code shows the server message and scans again.
                            restartPreviewAndDecode();
                            ToastUtil.show(result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        restartPreviewAndDecode();
                        ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Submits the scanned code with the pick and order numbers. Code 0 sets result 100 and closes.
     * Codes 4 and 14 show the message and close without setting a result. Any other code, or a
     * network failure, shows the message and resumes decoding.
     */
    private void finishPackPickOrder(final String paramDeliveryNo, final String pickNo, final String orderNo) {
        if (CommonUtils.getSelectedStoreInfo() == null) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.finishPackPickOrder(CommonUtils.getSelectedStoreInfo().stationNo, pickNo, orderNo, paramDeliveryNo),
                FinishedOrderResult.class,
                new HttpRequestCallBack<FinishedOrderResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(FinishedOrderResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            setResult(100);
                            finish();
                        } else if (result.code == 4 || result.code == 14) {
                            ToastUtil.show(result.msg, Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            restartPreviewAndDecode();
                            ToastUtil.show(result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        restartPreviewAndDecode();
                        ToastUtil.show(strMsg, Toast.LENGTH_SHORT);

                    }
                });
    }


    //*******************************************对话框操作**********************************
    private MyProgressDialog mProgressDig = null;

    /**
     * Built in initCameraView, before any scan can start a request. Neither the back key nor an
     * outside tap dismisses it, so it stays up until hideProgressDialog runs.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(this);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);//(false)点击外部不消失 (true)点击外部消失
    }

    /**
     * Shows only when the dialog is not already showing and its owner activity exists and is not
     * finishing. Exceptions from show are printed and swallowed.
     */
    public void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dismisses under the same owner-activity conditions as showProgressDialog, and swallows
     * exceptions the same way.
     */
    protected void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Activity activity = mProgressDig.getOwnerActivity();
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        mProgressDig.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Only request code 111 with a non-empty result is handled. A denial runs
     * checkCameraPermission again, which, depending on the state PermissionUtil reports, asks
     * again or shows the settings warning. A grant calls recreate(), so onCreate runs again and
     * opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 111) {
            if (grantResults != null && grantResults.length > 0) {
                hidePermissionExplainDialog();
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                } else {
                    recreate();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 is the request code the warning dialog uses to open the app settings page. On return
        // the permission is checked again, whatever resultCode says.
        if (requestCode == 111) {
            hidePermissionExplainDialog();
            checkCameraPermission();
        }

    }

    /**
     * A dialog that neither the back key nor an outside tap dismisses. Cancel closes the scanner.
     * The other button opens this app's system details page under request code 111, which
     * onActivityResult matches.
     */
    private void showNoCameraPermissionWaringDialog() {
        CommonDialog commonDialog = null;
        commonDialog = new CommonDialog(CaptureActivity.this,
                "请在" + CommonUtils.getAppName() + "->应用权限中打开相机权限，否则功能无法正常运行！", "取消", "去设置",
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        CaptureActivity.this.finish();
                    }

                    @Override
                    public void rightBtnInterface() {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 111);
                    }
                });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * Walks the system feature list looking for FEATURE_CAMERA_FLASH by name, and returns false
     * when the list is empty.
     */
    private boolean hasFlash(Context context) {
        PackageManager pm = context.getPackageManager();
        FeatureInfo[] featuresList = pm.getSystemAvailableFeatures();
        for (FeatureInfo f : featuresList) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {//判断设备是否支持闪光灯
                return true;
            }
        }
        return false;
    }
}
