/*
 * Sets per-channel selling prices for one product in the selected store. init shows the store
 * price converted from fen, then asks the server for the store's channel list. Each returned
 * channel is kept in channelList and gets one input row appended to channelPriceLL, in the same
 * order. save walks both together by index, turns each filled price from yuan to fen and sends
 * every filled channel in one request; blank channels are not sent. ProductEditSaveCallBack
 * handles the reply with an empty update step, since no product field changes.
 */
package cn.rallevex.scaffold.manage;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.ChannelInfoVO;
import cn.rallevex.scaffold.manage.entity.ChannelListResult;
import cn.rallevex.scaffold.manage.entity.ChannelPriceSettingRequest;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.newproduct.PriceInputTypeFilter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 经营渠道售价：由商品管理的商品行打开（extra currentProductInfo 所点的商品，currentClickPosition 其位置）；
 * 列出门店的经营渠道，填了售价的渠道一起保存
 */
public class ProductChannelPriceActivity extends BaseActivity {

    /**
     * Supplies the name, the store price and skuId; handed unchanged to the save callback.
     */
    private ProductInfoVO productInfo;
    private int position;
    private LinearLayout channelPriceLL;
    /**
     * Holds channels in the order their rows were added, so index i here matches child i of
     * channelPriceLL; save relies on this pairing.
     */
    private final List<ChannelInfoVO> channelList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_channel_price;
    }

    @Override
    protected void handleIntent(Intent intent) {
        productInfo = (ProductInfoVO) intent.getSerializableExtra("currentProductInfo");
        position = intent.getIntExtra("currentClickPosition", 0);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("经营渠道售价");
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.productNameTv)).setText(productInfo.productName);
        // Fen to yuan to two places, e.g. "2550" shows 25.50; empty shows 0.00.
        String price = TextUtils.isEmpty(productInfo.unifyPrice) ? "0.00"
                : String.format("%.2f", Arith.div(productInfo.unifyPrice, "100", 2, BigDecimal.ROUND_HALF_UP));
        ((TextView) findViewById(R.id.productPriceTv)).setText("门店售价：￥" + price);
        channelPriceLL = findViewById(R.id.channelPriceLL);
        // Called after channelPriceLL is found, because the reply appends rows to it.
        queryChannelList();
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.saveBtn).setOnClickListener(v -> save());
    }

    private void queryChannelList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryChannelList(), ChannelListResult.class, new HttpRequestCallBack<ChannelListResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ChannelListResult result) {
                hideProgressDialog();
                // A null reply only closes the progress dialog and leaves the list empty.
                if (result == null) {
                    return;
                }
                // Rows are built only for code 0 with a non-null list; any other code shows the
                // server message. With no rows, save finds channelList empty and asks for a price.
                if (result.code == 0 && result.result != null) {
                    channelList.addAll(result.result);
                    for (ChannelInfoVO channel : result.result) {
                        // Inflated with attachToRoot false and then added, so the row takes the
                        // container's layout params without being added twice.
                        View row = LayoutInflater.from(ProductChannelPriceActivity.this).inflate(R.layout.item_product_channel_price, channelPriceLL, false);
                        ((TextView) row.findViewById(R.id.channelNameTv)).setText(channel.channelName);
                        ((EditText) row.findViewById(R.id.channelPriceEt)).setFilters(new InputFilter[]{new PriceInputTypeFilter(9999.99)});
                        channelPriceLL.addView(row);
                    }
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String msg) {
                // On network failure no rows are added.
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    private void save() {
        List<ChannelPriceSettingRequest.ChannelPrice> prices = new ArrayList<>();
        // E.g. three channels with prices typed only in the first and third give a two-entry list.
        for (int i = 0; i < channelList.size(); i++) {
            String price = ((EditText) channelPriceLL.getChildAt(i).findViewById(R.id.channelPriceEt)).getText().toString();
            // Blank fields are skipped rather than sent as zero.
            if (!TextUtils.isEmpty(price)) {
                ChannelPriceSettingRequest.ChannelPrice channelPrice = new ChannelPriceSettingRequest.ChannelPrice();
                // Pairs the typed price with the channel at the same index; the price is
                // multiplied by 100 and rounded, so 8.8 is sent as "880".
                channelPrice.channelCode = channelList.get(i).channelCode;
                // 元转分
                channelPrice.price = String.valueOf(Math.round(Arith.mul(price, "100")));
                prices.add(channelPrice);
            }
        }
        // Nothing is sent unless at least one channel has a price.
        if (prices.isEmpty()) {
            AlertToast("请输入渠道售价");
            return;
        }
        ChannelPriceSettingRequest request = new ChannelPriceSettingRequest();
        request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        request.skuId = productInfo.skuId;
        // The whole filled list goes in one request keyed by store and skuId.
        request.channelPriceList = prices;
        // 列表行不显示渠道售价，商品原样替换
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setStationChannelPrice(request), BaseResult.class,
                new ProductEditSaveCallBack(this, productInfo, position, () -> { }));
    }
}
