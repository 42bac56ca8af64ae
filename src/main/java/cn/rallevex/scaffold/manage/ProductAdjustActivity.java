/*
 * Lets the user change a product's price, its stock, or both, from one screen. handleIntent reads
 * the product and its list position and works out which of the two values may be edited.
 * setTopTitle, init and save all branch on those two flags. init shows the current price converted
 * from fen to yuan and shows only the editable boxes. save checks those boxes and builds one
 * request holding just the editable fields. ProductEditSaveCallBack then writes the sent values
 * back into the product once the save succeeds.
 */
package cn.rallevex.scaffold.manage;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.manage.entity.PriceToStockRequest;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.newproduct.PriceInputTypeFilter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;

import java.math.BigDecimal;

/**
 * 商品改价/改库存：由商品管理的商品行打开（extra ProductInfo 所点的商品，currerntClickProductPosi 其位置）
 */
public class ProductAdjustActivity extends BaseActivity {

    /**
     * Product passed in by the opener; it is changed in place after a successful save, so the
     * posted event carries the new values.
     */
    private ProductInfoVO productInfo;
    /**
     * Row index in the product list, 0 when the extra is absent; handed on to the save callback.
     */
    private int position;
    /**
     * True only when the user holds the price-edit authority and syncPriceFlag is 2; it decides
     * the title, the box visibility, the check and the request field.
     */
    private boolean priceEditable;
    private boolean stockEditable;
    private EditText priceEt;
    private EditText stockEt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_adjust;
    }

    @Override
    protected void handleIntent(Intent intent) {
        productInfo = (ProductInfoVO) intent.getSerializableExtra("ProductInfo");
        position = intent.getIntExtra("currerntClickProductPosi", 0);
        // 与商品行的按钮一致：有权限且标识为 2 时才可改
        priceEditable = CommonUtils.isHaveManagementAuthority("func_app_upd_price") && productInfo.syncPriceFlag == 2;
        // Same rule for stock, using the stock authority and syncStockFlag.
        stockEditable = CommonUtils.isHaveManagementAuthority("func_app_upd_stock") && productInfo.syncStockFlag == 2;
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        // Both editable gives the combined title and only stock gives the stock title; every other
        // case, including neither editable, falls to the price title.
        if (priceEditable && stockEditable) {
            setTopTitle("价格/库存");
        } else if (stockEditable) {
            setTopTitle(getString(R.string.product_stock));
        } else {
            setTopTitle(getString(R.string.product_price));
        }
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.productNameTv)).setText(productInfo.productName);
        // unifyPrice is held in fen: "1999" divided by 100 to two places with half-up rounding
        // prints as 19.99; an empty or null value shows 0.00.
        String price = TextUtils.isEmpty(productInfo.unifyPrice) ? "0.00"
                : String.format("%.2f", Arith.div(productInfo.unifyPrice, "100", 2, BigDecimal.ROUND_HALF_UP));
        ((TextView) findViewById(R.id.productPriceTv)).setText("当前价格：￥" + price);
        ((TextView) findViewById(R.id.productNumTv)).setText("当前库存：" + productInfo.stock + "件");
        priceEt = findViewById(R.id.priceEt);
        stockEt = findViewById(R.id.stockEt);
        // The price filter is given 9999.99 as its bound; the stock box gets no filter here.
        priceEt.setFilters(new InputFilter[]{new PriceInputTypeFilter(9999.99)});
        // save skips the checks for hidden boxes, so an empty hidden box never blocks saving.
        priceEt.setVisibility(priceEditable ? View.VISIBLE : View.GONE);
        stockEt.setVisibility(stockEditable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.saveBtn).setOnClickListener(v -> save());
    }

    private void save() {
        String price = priceEt.getText().toString();
        String stock = stockEt.getText().toString();
        // Only visible boxes are required; an empty one shows a toast and sends nothing.
        if (priceEditable && TextUtils.isEmpty(price)) {
            AlertToast("请输入商品价格");
            return;
        }
        if (stockEditable && TextUtils.isEmpty(stock)) {
            AlertToast("请输入商品库存");
            return;
        }
        PriceToStockRequest request = new PriceToStockRequest();
        // Targets the store currently selected in CommonUtils.
        request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        request.skuId = productInfo.skuId;
        // Fields for values that cannot be edited are left unset; an entered price of 12.5 is
        // multiplied by 100 and rounded to "1250".
        if (priceEditable) {
            // 元转分
            request.unifyPrice = String.valueOf(Math.round(Arith.mul(price, "100")));
        }
        if (stockEditable) {
            // Integer.valueOf parses the typed stock, e.g. "30" becomes 30.
            request.stock = Integer.valueOf(stock);
        }
        // The callback runs the lambda only on a zero result code and before posting the product
        // to the list, so the list row shows the saved values; a failed save leaves productInfo
        // unchanged.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setStationPriceAndStock(request), BaseResult.class,
                new ProductEditSaveCallBack(this, productInfo, position, () -> {
                    // A null field means that value was not sent, so the product keeps its old
                    // value.
                    if (request.unifyPrice != null) {
                        productInfo.unifyPrice = request.unifyPrice;
                    }
                    if (request.stock != null) {
                        productInfo.stock = request.stock;
                    }
                }));
    }
}
