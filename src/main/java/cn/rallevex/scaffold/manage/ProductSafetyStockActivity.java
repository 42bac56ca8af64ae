/*
 * Edits one product's safety stock. It shows the product name and the erpStkSafe value already on
 * the passed product. It reads a whole number from the input and sends it as a one-item batch
 * update for the selected store. ProductEditSaveCallBack gets a null position and an update step
 * that copies the new value into the product on success.
 */
package cn.rallevex.scaffold.manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.manage.entity.SafetyStockUpdateRequest;
import cn.rallevex.scaffold.manage.entity.SafetyStockVO;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;

import java.util.Collections;

/**
 * 安全库存：由商品管理的商品行查过安全库存后打开（extra ProductInfo 所点的商品，erpStkSafe 为查到的安全库存）；
 * 没有行位置，保存后商品列表整体刷新
 */
public class ProductSafetyStockActivity extends BaseActivity {

    /**
     * Supplies skuId and the displayed current value; its erpStkSafe is overwritten after a
     * successful save.
     */
    private ProductInfoVO productInfo;
    private EditText safetyStockEt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_safety_stock;
    }

    @Override
    protected void handleIntent(Intent intent) {
        productInfo = (ProductInfoVO) intent.getSerializableExtra("ProductInfo");
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("安全库存");
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.productNameTv)).setText(productInfo.productName);
        ((TextView) findViewById(R.id.safetyStockTv)).setText("当前安全库存：" + productInfo.erpStkSafe);
        safetyStockEt = findViewById(R.id.safetyStockEt);
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.saveBtn).setOnClickListener(v -> save());
    }

    private void save() {
        String stock = safetyStockEt.getText().toString();
        // An empty box shows a toast and sends nothing.
        if (TextUtils.isEmpty(stock)) {
            AlertToast("请输入安全库存");
            return;
        }
        SafetyStockVO safetyStock = new SafetyStockVO();
        safetyStock.skuId = productInfo.skuId;
        // Integer.parseInt turns "15" into 15; the box content is parsed as a plain integer.
        safetyStock.erpStkSafe = Integer.parseInt(stock);
        SafetyStockUpdateRequest request = new SafetyStockUpdateRequest();
        request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        // The batch endpoint receives a list of exactly one item.
        request.list = Collections.singletonList(safetyStock);
        // The lambda captures safetyStock, so the value copied back is the one that was sent.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchUpdateErpSafeStock(request), BaseResult.class,
                new ProductEditSaveCallBack(this, productInfo, null, () -> productInfo.erpStkSafe = safetyStock.erpStkSafe));
    }
}
