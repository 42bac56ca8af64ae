/*
 * Shows the stock, price, sales and location details of one SKU and lets the user change them,
 * loading the data with getWarehouseSkuInfo in init and drawing it with setGoodsInfo. The loaded
 * record is kept in skuInfo, which is null until the first successful load, so every action checks
 * it before use. Edits go through dialogs or other screens. A successful update, a returning
 * screen or an UpdateStatusEvent each fetch the SKU again and redraw everything. A scan hands the
 * code back over EventBus and closes the screen. EventBus registration made in init is undone in
 * onDestroy.
 */
package cn.rallevex.stockmanager.replenishment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.GoodsInfoEntity;
import cn.rallevex.stockmanager.entity.WarehouseSkuInfoResult;
import cn.rallevex.stockmanager.entity.WarehouseSkuInfoVO;
import cn.rallevex.stockmanager.event.UpdateStatusEvent;
import cn.rallevex.stockmanager.listener.GoodsSettingListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.ReQueryGoodsListEvent;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;
import cn.rallevex.stockmanager.widget.DragImageView;
import cn.rallevex.stockmanager.widget.GoodsDetailSettingDialog;
import cn.rallevex.stockmanager.widget.GoodsInfoDialog;
import cn.rallevex.stockmanager.widget.ModifyOneEtDialog;
import cn.rallevex.stockmanager.widget.OnlyLookDialog;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsQueryInfomationActivity extends StockBaseScanActivity {

    TextView tvgoodsName,tvPrice,upc_skuid,chuwei_bumen;
    //条形码，点击upc可复制
    String upcCode = null;
    TextView tvStockQty,tvWmsOrderQty,tvCanSaleQty,tvkcsdQty,tvaqkcQty,tvyichangQty;
    TextView saleYes_7day,goodsLocationTV,goodsSaleLevelTV,saleStatusTV;
    TextView storeStockTV,storeStockLocationTV;
    TextView storePreTV,storeVendTV;
    ImageView goodsImg,storeStockChangeIV,goodsInfoMoreIV;
    LinearLayout warehouseGridLayout2,warehouseGridLayout1,stockQtyLayout;
    //最大库存设置，安全库存设置
    View maxStockLayout,securityStockLayout;
    /**
     * Holds the option last picked in the settings dialog (2 = back to sales floor, 3 = into
     * warehouse). Either confirm dialog's cancel button resets it to 0.
     * updateProductLocationSuccessImpl reads it to decide which location to redraw in that dialog.
     */
    int settingClickType;
    /**
     * A new instance is created each time the settings are opened, so it always gets the current
     * stationType and skuLocation.
     */
    GoodsDetailSettingDialog settingDialog;
    /**
     * Each is built on first use and then reused. Their buttons read skuInfo at click time, so
     * they still act on the latest loaded record.
     */
    CommonTitleDialog addDialog,backDialog;
    TextView goodsSettingTV;
    /**
     * Replaced each time a quantity is edited, so every dialog is pre-filled with the current
     * skuInfo value.
     */
    ModifyOneEtDialog modifyOneEtDialog;
    OnlyLookDialog dialog;
    DragImageView scanImgIv;
    GoodsInfoDialog goodsInfoDialog;
    View lineStockQty,fenge3;

    /**
     * Taken from the launching intent and used only for the first load. Later reloads use
     * skuInfo.skuId instead.
     */
    String skuId;
    /**
     * Whole record from the last successful load, replaced only when a response has code 0 and a
     * non-null result.
     */
    WarehouseSkuInfoVO skuInfo;
    TextView stockQtyLocationTV;

    /**
     * Read in handleIntent, which falls back to 1 when the extra is missing, so the 0 here only
     * holds until then. Values 0 and 2 hide the scan button in init.
     */
    int fromType=0;
    RecyclerView thirdChannelRV;
    GoodsThirdChannelAdapter thirdChannelAdapter;
    ImageView securityimgDefault,maxStockimgDefault;
    Group bh_info;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_query_infomation;
    }
    @Override
    protected void handleIntent(Intent intent) {
        // Runs before init, which uses both values.
        skuId= intent.getStringExtra("skuId");
        fromType=intent.getIntExtra("fromType",1);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("商品详情");
    }

    @Override
    public void init() {
        // The guard keeps a second call to init from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvgoodsName = (TextView) findViewById(R.id.tvgoodsName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        saleYes_7day = (TextView) findViewById(R.id.saleYes_7day);
        upc_skuid = (TextView) findViewById(R.id.upc_skuid);
        thirdChannelRV = findViewById(R.id.thirdChannelRV);
        thirdChannelAdapter = new GoodsThirdChannelAdapter();
        thirdChannelRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thirdChannelRV.setAdapter(thirdChannelAdapter);

       // Each grid cell reuses one layout holding a name and a value view. The label is set here
       // and the value view is kept for setGoodsInfo.
       View warehouseOrder = findViewById(R.id.wmsOrderQtyLayout);
        TextView tvOrder=warehouseOrder.findViewById(R.id.goodsDetailGridNameTV);
        tvOrder.setText("仓内预占");
        tvWmsOrderQty = warehouseOrder.findViewById(R.id.goodsDetailGridValueTV);

        View canSale = findViewById(R.id.canSaleQtyLayout);
        TextView tvCanSale=canSale.findViewById(R.id.goodsDetailGridNameTV);
        tvCanSale.setText("仓内可售");
        tvCanSaleQty = canSale.findViewById(R.id.goodsDetailGridValueTV);


        maxStockLayout = findViewById(R.id.maxStockLayout);
        TextView tvSd=maxStockLayout.findViewById(R.id.goodsDetailGridNameTV);
        tvSd.setText("库存深度");
        tvkcsdQty = maxStockLayout.findViewById(R.id.goodsDetailGridValueTV);
        // Only the stock-depth and safety-stock cells show the edit icon. The whole cell is the
        // click target, set in setListenerForWidget.
        maxStockLayout.findViewById(R.id.goodsDetailGridValueModifyIV).setVisibility(View.VISIBLE);
        maxStockimgDefault = maxStockLayout.findViewById(R.id.imgGoodDefault);


        securityStockLayout = findViewById(R.id.securityStockLayout);
        TextView tvQc=securityStockLayout.findViewById(R.id.goodsDetailGridNameTV);
        tvQc.setText("安全库存");
        tvaqkcQty = securityStockLayout.findViewById(R.id.goodsDetailGridValueTV);
        securityStockLayout.findViewById(R.id.goodsDetailGridValueModifyIV).setVisibility(View.VISIBLE);
        securityimgDefault = securityStockLayout.findViewById(R.id.imgGoodDefault);
        View yichangLayout = findViewById(R.id.abnormalNumLayout);
        TextView tvYc=yichangLayout.findViewById(R.id.goodsDetailGridNameTV);
        tvYc.setText("异常库存");
        tvyichangQty = yichangLayout.findViewById(R.id.goodsDetailGridValueTV);
        tvStockQty = (TextView) findViewById(R.id.tvStockQty);

        View storePre = findViewById(R.id.storePreLayout);
        TextView tvStorePre=storePre.findViewById(R.id.goodsDetailGridNameTV);
        tvStorePre.setText("门店预占");
        storePreTV = storePre.findViewById(R.id.goodsDetailGridValueTV);

        View storeVend = findViewById(R.id.storeVendLayout);
        TextView tvStoreVend=storeVend.findViewById(R.id.goodsDetailGridNameTV);
        tvStoreVend.setText("门店可售");
        storeVendTV = storeVend.findViewById(R.id.goodsDetailGridValueTV);

        storeStockLocationTV = (TextView) findViewById(R.id.storeStockLocationTV);
        stockQtyLocationTV = (TextView) findViewById(R.id.stockQtyLocationTV);
        saleStatusTV = (TextView) findViewById(R.id.saleStatusTV);
        fenge3=findViewById(R.id.fenge3);
        lineStockQty=findViewById(R.id.lineStockQty);
        warehouseGridLayout2= (LinearLayout) findViewById(R.id.warehouseGridLayout2);
        warehouseGridLayout1= (LinearLayout) findViewById(R.id.warehouseGridLayout1);
        stockQtyLayout= (LinearLayout) findViewById(R.id.stockQtyLayout);

        goodsInfoMoreIV = (ImageView)findViewById(R.id.goodsInfoMoreIV);
        goodsSettingTV = (TextView) findViewById(R.id.goodsSettingTV);
        storeStockTV = (TextView)findViewById(R.id.storeStockTV);
        goodsSaleLevelTV = (TextView) findViewById(R.id.goodsSaleLevelTV);

        goodsLocationTV = (TextView)findViewById(R.id.goodsLocationTV);
        storeStockChangeIV = (ImageView)findViewById(R.id.storeStockChangeIV);
        goodsImg = (ImageView)findViewById(R.id.goodsImg);
        scanImgIv = (DragImageView) findViewById(R.id.scanImgIv);
        chuwei_bumen= (TextView) findViewById(R.id.chuwei_bumen);
        bh_info= (Group) findViewById(R.id.bh_info_layout);
        dialog=new OnlyLookDialog(this);
        // The replenishment info group is hidden here and nothing in this class shows it again.
        bh_info.setVisibility(View.GONE);

        // With the default fromType of 1, the scan button stays visible.
        if(fromType==2 || fromType == 0){
            scanImgIv.setVisibility(View.GONE);
        }
        // The first fetch must come after every view is bound, because a successful response goes
        // straight into setGoodsInfo, which writes to all of them.
        getWarehouseSkuInfo(skuId);
    }

    @Override
    public void setListenerForWidget() {
        // One listener serves every clickable view except the scan button, choosing the action by
        // view id. Actions that need data do nothing before the first load.
        View.OnClickListener clickListener = view -> {
            switch (view.getId()) {
                case R.id.goodsInfoMoreIV:
                    showGoodsInfoDialog();
                    break;

                case R.id.goodsSettingTV:

                    showSettingDialog();
                    break;

                case R.id.tvStockQty:

                    // Cases 1 to 4 open the matching quantity editor in showModifyStock: stock in
                    // warehouse, stock depth, safety stock and store total stock.
                    showModifyStock(1);
                    break;
                case R.id.maxStockLayout:

                    showModifyStock(2);
                    break;
                case R.id.securityStockLayout:
                    showModifyStock(3);
                    break;
                case R.id.storeStockChangeIV:
                    showModifyStock(4);
                    break;
                case R.id.stockQtyLocationTV:
                    // Opens the Flutter transfer page with the SKU id passed as skuUpc. Request
                    // code 102 makes onActivityResult reload the SKU when the page returns OK.
                    if (skuInfo != null&&!TextUtils.isEmpty(skuInfo.skuId)) {
                        PageRouter.openPageByUrl(this, "openPage://flutterPage_transfer_store_page" +
                                "?skuUpc=" + skuInfo.skuId, 102);
                    }
                    break;

                case R.id.storeStockLocationTV:
                    if (skuInfo != null) {
                        // Request code 101 makes onActivityResult reload the SKU after the subarea
                        // screen returns OK.
                        Intent intent = new Intent(this, StoreSubareaSettingActivity.class);
                        intent.putExtra("sku_id", skuInfo.skuId);
                        intent.putExtra("sku_subarea", skuInfo.marketArea);
                        startActivityForResult(intent, 101);
                    }
                    break;
                case R.id.tvPrice:
                    if (skuInfo != null) {
                        // Started without a request code, so returning from the price screen does
                        // not reload anything here.
                        Intent intent = new Intent(this, GoodsPriceSettingActivity.class);
                        intent.putExtra("sku_id", skuInfo.skuId);
                        startActivity(intent);
                    }
                    break;
                case R.id.upc_skuid://点击之后复制条形码
                    // upcCode is set only by setGoodsInfo when the record has a barcode. Before
                    // that, or for an SKU with no barcode, the click does nothing.
                    if (!TextUtils.isEmpty(upcCode)){
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //设置剪切板内容
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, upcCode));

                        AlertToast("条形码复制成功");}
                    break;

            }
        };
        // Scanning is handled apart from the shared listener and opens the capture screen with
        // request code 99.
        scanImgIv.setOnClickListener(view -> {
            goCaptureActivity();
        });
        tvStockQty.setOnClickListener(clickListener);
        upc_skuid.setOnClickListener(clickListener);
        maxStockLayout.setOnClickListener(clickListener);
        securityStockLayout.setOnClickListener(clickListener);
        goodsInfoMoreIV.setOnClickListener(clickListener);
        goodsSettingTV.setOnClickListener(clickListener);
        tvPrice.setOnClickListener(clickListener);
        storeStockLocationTV.setOnClickListener(clickListener);
        storeStockChangeIV.setOnClickListener(clickListener);
        stockQtyLocationTV.setOnClickListener(clickListener);
    }

    //点击商品详情中的商品 更多
    private void showSettingDialog() {
        if(skuInfo!=null) {
            // Options from the dialog: 1 opens the sale-status screen with channelSaleList passed
            // as JSON, 2 asks to move the goods back to the sales floor, and 3 asks to move them
            // into the warehouse. The choice is stored first so a later location update knows
            // which view to redraw.
            settingDialog = new GoodsDetailSettingDialog(this, skuInfo.stationType, skuInfo.skuLocation, new GoodsSettingListener() {
                @Override
                public void onCallback(int clickType) {
                    settingClickType = clickType;
                    if (clickType == 1) {//商品状态
                        Intent intent = new Intent(GoodsQueryInfomationActivity.this, GoodsSaleStatusSettingActivity.class);
                        intent.putExtra("sku_sale_status", GsonUtil.objectToJson(skuInfo.channelSaleList));
                        intent.putExtra("sku_id", skuInfo.skuId);
                        // No result is awaited. A later refresh comes only through
                        // handleUpdateStatusEvent.
                        startActivity(intent);
                    } else if (clickType == 2) {//退回卖场
                        showBackDialog();
                    } else if (clickType == 3) {//商品入仓
                        showAddDialog();
                    }
                }
            });
            settingDialog.show();
        }
    }

    //点击商品详情中的商品信息图标
    private void showGoodsInfoDialog() {
        if (skuInfo != null) {
            // The whole upc string goes into the dialog. Only the barcode label keeps just the
            // first entry of a comma list.
            GoodsInfoEntity goodsInfoEntity = new GoodsInfoEntity();
            goodsInfoEntity.upcCode = skuInfo.upc;
            goodsInfoEntity.goodsCode = skuInfo.skuId;
            goodsInfoEntity.goodsClassify = skuInfo.venderCategory;
            goodsInfoDialog = new GoodsInfoDialog(this, goodsInfoEntity);
            goodsInfoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Code 99 comes from goCaptureActivity, and the scanned code is handled the same way
            // as one from the base scan flow.
            if (requestCode == 99) { //扫码返回
                String upcCode = data.getStringExtra("upcCode");
                handleScanResult(upcCode);
            }
            else if (requestCode == 101||requestCode == 102) {
                if (skuInfo != null) {
                    getWarehouseSkuInfo(String.valueOf(skuInfo.skuId));
                }
            }
        }
    }

    private void showBackDialog() {
        if (backDialog == null) {
            // The last argument is an extra text shown in this dialog. The add dialog is built
            // without it.
            backDialog = new CommonTitleDialog(this,
                    "退回卖场",
                    "请确认是否将商品位置由拣货仓变更为卖场？",
                    "取消",
                    "确定", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    // Cancelling clears the stored option, so a later location update will not
                    // redraw the settings dialog.
                    settingClickType=0;
                }

                @Override
                public void rightBtnInterface() {
                    if (skuInfo != null) {
                        // Location code 20 is the one setGoodsInfo shows as the sales floor.
                        updateProductLocation(skuInfo.skuId, 20);
                    }
                }
            },"商品库存不为0，请及时将商品退回卖场"
            );
            // Neither the back key nor a tap outside closes it, so only one of the two buttons
            // ends the dialog.
            backDialog.setCancelable(false);
            backDialog.setCanceledOnTouchOutside(false);
        }
        backDialog.show();
    }

    private void showAddDialog() {
        if (addDialog == null) {
            addDialog = new CommonTitleDialog(this,
                    "商品入仓",
                    "请确认是否将商品位置由卖场变更为拣货仓？",
                    "取消",
                    "确定", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    settingClickType=0;
                }

                @Override
                public void rightBtnInterface() {
                    if (skuInfo != null) {
                        // Location code 10 is the one setGoodsInfo shows as in the warehouse.
                        updateProductLocation(skuInfo.skuId, 10);
                    }
                }
            }
            );
            addDialog.setCancelable(false);
            addDialog.setCanceledOnTouchOutside(false);
        }
        addDialog.show();
    }

    private void goCaptureActivity() {
        // Request code 99 routes the scanned upcCode back through onActivityResult into
        // handleScanResult.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    /**
     * Each type opens an editor pre-filled with the current value and sends a different update
     * code: 1 sends code 10 (from totalGoodQty), 2 sends 20 (from maxStock), 3 sends 30 (from
     * safeStock) and 4 sends 70 (from totalQty). Any other type does nothing. In each case, input
     * that is not a number or overflows int shows an error toast, and zero or negative values are
     * refused. For example, "0" is rejected, while "15" with type 1 calls updateProductQty(skuId,
     * 10, 15).
     */
    public void showModifyStock(int type) {//1仓内现货2库存深度3安全库存4店总库存
        if(skuInfo==null)return;
        if (type == 1) {
            // Only this editor is given an upper limit, through setMaxValue with the store total
            // stock totalQty.
            modifyOneEtDialog = new ModifyOneEtDialog(GoodsQueryInfomationActivity.this, "修改仓内现货", skuInfo.totalGoodQty + "",
                    "取消", "确定", new HandleStringListener() {

                @Override
                public void handleString(String num) {
                    try {
                        int modifyGoodsNum = Integer.parseInt(num);
                        if (modifyGoodsNum <= 0) {
                            AlertToast("仓内现货需要大于零");
                            return;
                        }
                        updateProductQty(skuInfo.skuId, 10, Integer.parseInt(num));
                    } catch (Exception e) {
                        AlertToast("输入错误，请重新输入");
                    }
                }
            }
            ).setMaxValue(true,skuInfo.totalQty);
            modifyOneEtDialog.show();
        } else if (type == 2) {
            modifyOneEtDialog = new ModifyOneEtDialog(GoodsQueryInfomationActivity.this,
                    "修改库存深度",
                    skuInfo.maxStock + "",
                    "取消",
                    "确定",
                    new HandleStringListener() {
                        @Override
                        public void handleString(String num) {
                            try {
                                int modifyGoodsNum = Integer.parseInt(num);
                                if (modifyGoodsNum <= 0) {
                                    AlertToast("库存深度需要大于零");
                                    return;
                                }
                                updateProductQty(skuInfo.skuId, 20, Integer.parseInt(num));
                            } catch (Exception e) {
                                AlertToast("输入错误，请重新输入");
                            }
                        }
                    }
            );
            modifyOneEtDialog.show();
        } else if (type == 3) {
            modifyOneEtDialog = new ModifyOneEtDialog(GoodsQueryInfomationActivity.this,
                    "修改安全库存",
                    skuInfo.safeStock + "",
                    "取消",
                    "确定",
                    new HandleStringListener() {

                        @Override
                        public void handleString(String num) {
                            try {
                                int modifyGoodsNum = Integer.parseInt(num);
                                if (modifyGoodsNum <= 0) {
                                    AlertToast("安全库存需要大于零");
                                    return;
                                }
                                updateProductQty(skuInfo.skuId, 30, Integer.parseInt(num));
                            } catch (Exception e) {
                                AlertToast("输入错误，请重新输入");
                            }
                        }
                    }
            );
            modifyOneEtDialog.show();
        }else if(type == 4){
            modifyOneEtDialog = new ModifyOneEtDialog(GoodsQueryInfomationActivity.this,
                    "修改店总库存",
                    skuInfo.totalQty + "",
                    "取消",
                    "确定",
                    new HandleStringListener() {

                        @Override
                        public void handleString(String num) {
                            try {
                                int modifyGoodsNum = Integer.parseInt(num);
                                if (modifyGoodsNum <= 0) {
                                    AlertToast("店总库存需要大于零");
                                    return;
                                }
                                updateProductQty(skuInfo.skuId, 70, Integer.parseInt(num));
                            } catch (Exception e) {
                                AlertToast("输入错误，请重新输入");
                            }
                        }
                    }
            );
            modifyOneEtDialog.show();
        }
    }
    @Override
    public void updateProductQtySuccessImpl() {
        if (skuInfo != null) {
            getWarehouseSkuInfo(String.valueOf(skuInfo.skuId));
        }
    }

    /**
     * Writes every field of the record into the views. The default-value markers, the image and
     * the channel list are read from the skuInfo field rather than from item, so the field must
     * hold the same record, as it does when this is called from getWarehouseSkuInfo.
     */
    public void setGoodsInfo(WarehouseSkuInfoVO item) {
        String str = "昨日销量 "+item.yestodaySale+" | 7日销量 "+item.perSevenDay;
        saleYes_7day.setText(str);
        if(TextUtils.isEmpty(item.upc)){
            upc_skuid.setText("条形码 无");
        }else {
            // Only the first barcode of a comma list is shown and copied. For example, "6901,6902"
            // gives upcCode "6901".
            if (item.upc.contains(",")) {
                upcCode = item.upc.split(",")[0];
            } else {
                upcCode = item.upc;
            }
            // The last two characters, the copy word, are colored blue. The prefix makes the text
            // always longer than two characters, so start is length minus 2.
            String text = "条形码 " + upcCode + " ｜ 复制";
            // 末尾的“复制”两字标蓝
            int start = text.length() <= 2 ? 0 : text.length() - 2;
            upc_skuid.setText(CommonUtils.getTextColor(text, start, text.length(),
                    ContextCompat.getColor(SSApplication.getInstance(), com.jd.appbase.R.color.txt_color_blue)));
        }
        tvkcsdQty.setText(item.maxStock + "");

        tvaqkcQty.setText(item.safeStock + "");

        // SKUs of type 1 get their name through StringUtil.getSpan and their abnormal quantity
        // through Arith.div1000. Other types show both values as they are.
        if (item.skuType == 1) {
            tvgoodsName.setText(StringUtil.getSpan(item.skuName));

            tvyichangQty.setText(Arith.div1000(item.totalAbnormalQty + "") + "");
        } else {
            tvgoodsName.setText(item.skuName);
            tvyichangQty.setText(item.totalAbnormalQty + "");
        }

        tvPrice.setText("￥" + item.salesPrice);

        tvStockQty.setText(item.stationQty + "");
        tvWmsOrderQty.setText(item.wmsOrderQty + "");
        tvCanSaleQty.setText(item.wmsCanSaleQty + "");

        // The edit icon for store total stock appears only when the user has the
        // func_App_EditTotalStock authority and stationType is 2 or 3.
        storeStockTV.setText(String.valueOf(item.totalQty));
        //店总库存的权限
        if(CommonUtils.isHaveAuthority("func_App_EditTotalStock") && ((item.stationType == 2) || (item.stationType == 3))){
            storeStockChangeIV.setVisibility(View.VISIBLE);
        }else {
            storeStockChangeIV.setVisibility(View.GONE);
        }
        // 10 marks a system default value. These lines show the marker for it and hide it otherwise.
        if(skuInfo.isMaxStockDefault == 10){
            maxStockimgDefault.setVisibility(View.VISIBLE);
        }else {
            maxStockimgDefault.setVisibility(View.GONE);
        }
        if(skuInfo.isSafeStockDefault == 10){
            securityimgDefault.setVisibility(View.VISIBLE);
        }else {
            securityimgDefault.setVisibility(View.GONE);
        }
        String saleLevelText = null;
        // Levels 10 to 60 map in steps of 10 to grades A to F, so 30 shows as C.
        if (item.skuLevel == 10) {
            saleLevelText = "A级";
        } else if (item.skuLevel == 20) {
            saleLevelText = "B级";
        } else if (item.skuLevel == 30) {
            saleLevelText = "C级";
        } else if (item.skuLevel == 40) {
            saleLevelText = "D级";
        } else if (item.skuLevel == 50) {
            saleLevelText = "E级";
        } else if (item.skuLevel == 60) {
            saleLevelText = "F级";
        }
        // Levels other than 10–60 leave saleLevelText null, so the text is cleared.
        goodsSaleLevelTV.setText(saleLevelText);

        String locationText = null;
        // Only codes 10 (in warehouse) and 20 (sales floor) have text. Any other code clears the
        // view.
        if (item.skuLocation == 10) {
            locationText = "在仓";
        } else if (item.skuLocation == 20) {
            locationText = "卖场";
        }
        goodsLocationTV.setText(locationText);

        // goods_default is shown while the image loads and when there is no image.
        GlideImageLoader.getInstance().displayImage(skuInfo.skuImgUrl, R.mipmap.goods_default, goodsImg);

        if(thirdChannelAdapter != null){
            thirdChannelAdapter.setDate(skuInfo.sourceTitleList);
        }
        // Type modes 1 and 2 hide the sales-floor subarea entry, and so also its click to the
        // subarea screen.
        int type = CommonUtils.getTypeMode();
        if (type == 1 ||
                type == 2) {
            storeStockLocationTV.setVisibility(View.GONE);
        } else {
            storeStockLocationTV.setVisibility(View.VISIBLE);
            storeStockLocationTV.setText(TextUtils.isEmpty(item.marketAreaName)?"未知分区":item.marketAreaName);
        }
        // Missing subarea or cell codes show placeholder text instead of an empty label.
        stockQtyLocationTV.setText(TextUtils.isEmpty(item.storeCellCode)?"未知储位":item.storeCellCode);

        // The sale-status label is shown only when isSale is 20.
        if (item.isSale == 20) {
            saleStatusTV.setVisibility(View.VISIBLE);
        } else {
            saleStatusTV.setVisibility(View.GONE);
        }

        storePreTV.setText(String.valueOf(item.storePre));
        storeVendTV.setText(String.valueOf(item.storeCanSale));

        // Station type 3 hides the warehouse grid rows, their dividers and the in-warehouse stock
        // count with its edit click. All other types show them again, which matters when a reload
        // changes the type.
        if(item.stationType==3){
            fenge3.setVisibility(View.GONE);//分割线
            lineStockQty.setVisibility(View.GONE);//库存线
            warehouseGridLayout2.setVisibility(View.GONE);
            warehouseGridLayout1.setVisibility(View.GONE);
            stockQtyLayout.setVisibility(View.GONE);
            tvStockQty.setVisibility(View.GONE);
        }else{
            fenge3.setVisibility(View.VISIBLE);//分割线
            lineStockQty.setVisibility(View.VISIBLE);//库存线
            warehouseGridLayout2.setVisibility(View.VISIBLE);
            warehouseGridLayout1.setVisibility(View.VISIBLE);
            stockQtyLayout.setVisibility(View.VISIBLE);
            tvStockQty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every reload in this class goes through here. A progress dialog covers the request and is
     * hidden on both success and failure.
     */
    private void getWarehouseSkuInfo(final String skuNo) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getWarehouseSkuInfo(skuNo),
                WarehouseSkuInfoResult.class, new HttpRequestCallBack<WarehouseSkuInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(WarehouseSkuInfoResult response) {
                hideProgressDialog();
                // A null response, or code 0 with a null result, only hides the progress dialog
                // and leaves the previous data on screen.
                if (response != null) {
                    if (response.code == 0) {
                        if (response.result != null) {
                            skuInfo = response.result;
                            setGoodsInfo(skuInfo);
                        }
                    } else {
                        // A non-zero code keeps the old data and shows the server message with an
                        // alert sound.
                        AlertToast(response.msg);
                        MediaPlayerUtils.getInstanse().play(10000);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String errMsg) {
                hideProgressDialog();
                AlertToast(errMsg);
            }
        });
    }
    @Override
    public void updateProductLocationSuccessImpl(){
        if(skuInfo!=null){
            getWarehouseSkuInfo(String.valueOf(skuInfo.skuId));
            if(settingDialog!=null&&settingDialog.isShowing()){
                if(settingClickType==2){
                    settingDialog.refreshSkuLocationView(20);
                }else if(settingClickType==3){
                    settingDialog.refreshSkuLocationView(10);
                }
            }
        }
    }
    @Override
    public void handleScanResult(String upcCode) {
        // Empty or null codes are dropped without feedback.
        if (!TextUtils.isEmpty(upcCode)) {
            goUp(upcCode);
        }
    }
    private void goUp(String upcCode){
        // The code is posted for ReQueryGoodsListEvent subscribers, and the screen closes right
        // after posting.
        EventBus.getDefault().post(new ReQueryGoodsListEvent(upcCode));
        finish();
    }

    @Override
    public void handleSkuId(String skuId) {

    }
    @Override
    protected void onDestroy() {
        // The guard mirrors the one in init, so unregistering happens only if registration did.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Runs on the main thread because it may lead to view updates. Before the first successful
     * load there is no SKU id to reload, so the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateStatusEvent(UpdateStatusEvent event) {
        if (skuInfo != null && !TextUtils.isEmpty(skuInfo.skuId)) {
            getWarehouseSkuInfo(skuInfo.skuId);
        }
    }

}
