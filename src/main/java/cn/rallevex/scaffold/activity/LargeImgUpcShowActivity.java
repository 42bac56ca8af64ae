/*
 * Shows one product enlarged (image, name, code, barcode, price and a spec/unit/weight line) and
 * closes on any tap. handleIntent fills the display fields either from a serialized Sku extra or
 * from separate string extras. onCreate then shows the price, renders the rest through updateView,
 * and asks the server for fresher barcode data. A successful reply overwrites most of those same
 * fields and calls updateView again, so the fields are the state shared between the intent path
 * and the network path.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.PickingGoodsUpcInfo;
import cn.rallevex.scaffold.entity.PickingGoodsUpcInfoResult;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;

public class LargeImgUpcShowActivity extends BaseActivity implements View.OnClickListener {

    private ImageView photoView;
    private TextView skuPriceTV, upcCodeTV, skuNameTV;
    /**
     * Display state shared by handleIntent, the network callback and updateView; a null or empty
     * value leaves the matching view untouched.
     */
    private String skuId, skuName, skuPrice, skuImageUrl, skuUpcCode, outSkuId, orderId, goodsId;
    private double skuWeight;
    private TextView basicDescTv, skuNoTv;
    private String basicSpec, unit;
    private Sku sku;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The price is set only here and is never refreshed by the server reply; skuPriceTV must
        // already be bound by init when this runs.
        skuPriceTV.setText(skuPrice);
        updateView();
        getGoodsUpcInfo();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_large_img_upc_show;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        sku = (Sku) intent.getSerializableExtra("Sku");
        if (sku != null) {
            skuId = sku.skuId;
            // The Sku price is divided by 100 and shown with two decimals, so 1999 becomes
            // "¥19.99"; on the string-extra path below the price text is used as given.
            skuPrice = "¥" + String.format("%.2f", Double.valueOf(sku.skuPrice) / 100);
            skuName = sku.skuName;
            skuImageUrl = sku.iconUrl;
            // Only the first bought-order entry supplies outSkuId and orderId; an empty or null
            // list leaves them unset so the orderId fallback below can apply.
            if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
                OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(0);
                if (orderBoughtAmount != null) {
                    outSkuId = orderBoughtAmount.outSkuId;
                    orderId = orderBoughtAmount.orderId;
                }
            }
            skuUpcCode = sku.upcCode;
            goodsId = sku.goodsId;
            // 规格
            basicSpec = sku.basicSpec;
            // 单位
            unit = sku.unit;
            // 重量
            skuWeight = sku.skuWeight;
        } else {
            skuId = intent.getStringExtra("skuId");
            skuPrice = intent.getStringExtra("skuPrice");
            skuName = intent.getStringExtra("skuName");
            skuImageUrl = intent.getStringExtra("skuImageUrl");
            outSkuId = intent.getStringExtra("outSkuId");
        }
        // Covers both the string-extra path and a Sku without order info, taking orderId from its
        // own extra.
        if (TextUtils.isEmpty(orderId)) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    /**
     * 从接口获取条形码信息（商品信息）
     */
    private void getGoodsUpcInfo() {
        // Without a selected store no request is sent and the screen keeps showing the intent
        // data.
        if (CommonUtils.getSelectedStoreInfo() == null) {
            AlertToast(SSApplication.getInstance().getString(R.string.no_station_alert));
            return;
        }
        RequestEntity requestEntity = PlatformNetRequest.queryPickingGoodsUpcInfo(skuId, orderId);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, PickingGoodsUpcInfoResult.class, new HttpRequestCallBack<PickingGoodsUpcInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(PickingGoodsUpcInfoResult result) {
                hideProgressDialog();
                if (result != null) {
                    // Code 0 with a body replaces the fields and re-renders. A non-zero code only
                    // shows the server message, and a null result is ignored apart from closing
                    // the progress dialog. goodsId and the price are not in the reply, so they
                    // keep their intent values.
                    if (result.code == 0) {
                        PickingGoodsUpcInfo goodsUpcInfo = result.result;
                        if (goodsUpcInfo != null) {
                            skuName = goodsUpcInfo.skuName;
                            skuImageUrl = goodsUpcInfo.imgUrl;
                            skuUpcCode = goodsUpcInfo.upc;
                            outSkuId = goodsUpcInfo.outSkuId;
                            skuWeight = goodsUpcInfo.skuWeight;
                            basicSpec = goodsUpcInfo.basicSpec;
                            unit = goodsUpcInfo.unit;
                            updateView();
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    @Override
    public void init() {
        rootView = findViewById(R.id.rootView);
        photoView = findViewById(R.id.photoView);
        upcCodeTV = findViewById(R.id.upcCodeTV);
        skuNameTV = findViewById(R.id.skuNameTV);
        skuPriceTV = findViewById(R.id.skuPriceTV);
        basicDescTv = findViewById(R.id.basicDescTv);
        skuNoTv = findViewById(R.id.skuNoTv);
    }

    private void updateView() {
        if (!TextUtils.isEmpty(skuName)) {
            skuNameTV.setText(skuName);
        }
        // goodsId wins over outSkuId for the code label, so an outSkuId from the server shows only
        // when the Sku had no goodsId.
        if (!TextUtils.isEmpty(goodsId)) {
            skuNoTv.setText("商品编码：" + goodsId);
        } else if (!TextUtils.isEmpty(outSkuId)) {
            skuNoTv.setText("商品编码：" + outSkuId);
        }
        if (!TextUtils.isEmpty(skuUpcCode)) {
            upcCodeTV.setText(skuUpcCode);
        }
        if (!TextUtils.isEmpty(skuImageUrl)) {
            Glide.with(this)
                    .load(skuImageUrl)
                    .placeholder(R.mipmap.ic_default_goods_img)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoView);
        }
        // Builds "spec/unit" with "-" for a missing part: spec "500ml" and no unit gives
        // "500ml/-". When both parts are missing, "-/-" collapses to an empty string.
        String basicDesc = "";
        if (!TextUtils.isEmpty(basicSpec)) {
            basicDesc = basicDesc + basicSpec + "/";
        } else {
            basicDesc = basicDesc + "-/";
        }
        if (!TextUtils.isEmpty(unit)) {
            basicDesc = basicDesc + unit;
        } else {
            basicDesc = basicDesc + "-";
        }
        basicDesc = "-/-".equals(basicDesc) ? "" : basicDesc;
        // XC 模式下不显示重量
        if (!CommonUtils.isXCModel() && skuWeight > 0) {
            // The double is concatenated as is, so 250 gives "  重量250.0g"; with no spec or unit
            // the text starts with the two spaces.
            basicDesc = basicDesc + "  " + "重量" + skuWeight + "g";
        }
        // The view is only made visible here and is never hidden, so an empty description leaves
        // the visibility set by the layout.
        if (!TextUtils.isEmpty(basicDesc)) {
            basicDescTv.setText(basicDesc);
            basicDescTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    public void setListenerForWidget() {
        // Both the image and the root layout share onClick, which closes the screen on any tap.
        photoView.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
