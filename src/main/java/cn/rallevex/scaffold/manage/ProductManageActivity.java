/*
 * Sets up the shared product management base screen for the main management entry: batch
 * management is on, the page-mode value is 1, and scan and SKU callbacks do nothing.
 */
package cn.rallevex.scaffold.manage;

import android.view.View;

import cn.rallevex.scaffold.R;

/**
 * 商品管理：按品类和售卖状态浏览门店商品，逐个设置售卖状态/永久停售等，可进入批量管理
 */
public class ProductManageActivity extends BaseProductManageActivity {

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("商品管理");
    }

    @Override
    protected boolean batchManageViewEnable() {
        return true;
    }

    /**
     * 1: 可进入批量管理，商品行显示操作按钮
     */
    @Override
    protected int pageOnlyRead() {
        return 1;
    }

    @Override
    protected int getProductManageContentViewId() {
        return R.layout.activity_product_manage;
    }

    @Override
    protected boolean selectTopFilterOptionSkip(int optionType) {
        // Returns true for every option type.
        return true;
    }

    @Override
    protected View threeCategoryShowView() {
        // Hands the base class the title layout as its third-category view.
        return findViewById(R.id.titleLayout);
    }

    @Override
    public void handleScanResult(String str) {
        //Nothing to do
    }

    @Override
    public void handleSkuId(String skuId) {

    }
}
