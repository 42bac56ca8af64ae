/*
 * Shows one goods item full-screen from the "Sku" extra, with its image, name and barcode and no
 * title bar; tapping the image closes the page.
 */
package com.rallevex.scaffold.combine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.rallevex.scaffold.combine.entity.SkuInfo;

/**
 * 合单拣货商品大图：extra "Sku"（SkuInfo），显示大图、商品名和条码，点击图片关闭
 */
public class CombineLargeImgShowActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_large_img_show;
    }

    @Override
    public void init() {
        setTitleVisibility(View.GONE);
        SkuInfo sku = (SkuInfo) getIntent().getSerializableExtra("Sku");
        ImageView largeImg = findViewById(R.id.largeImg);
        // Without the extra, the views keep their layout defaults, but tapping the image still
        // closes the page.
        if (sku != null) {
            GlideImageLoader.getInstance().displayImage(sku.getIconUrl(), R.mipmap.ic_default_goods_img, largeImg, 0);
            ((TextView) findViewById(R.id.skuNameTV)).setText(sku.skuName);
            ((TextView) findViewById(R.id.upcNoTV)).setText(sku.upcCode);
        }
        largeImg.setOnClickListener(v -> finish());
    }
}
