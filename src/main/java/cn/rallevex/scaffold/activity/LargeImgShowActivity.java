/*
 * Shows the image from the url extra full screen with Glide and closes when the image is tapped.
 */
package cn.rallevex.scaffold.activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.rallevex.scaffold.R;

import com.bumptech.glide.Glide;

/**
 * 商品大图：extra url，点击图片关闭
 */
public class LargeImgShowActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_img_show);
        ImageView largeImg = findViewById(R.id.largeImg);
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).into(largeImg);
        largeImg.setOnClickListener(v -> finish());
    }
}
