/*
 * Wraps Glide in a lazily created singleton that loads an image URL into an ImageView. It can use
 * one resource as both placeholder and error image and round the corners by a radius given in dp.
 * A null ImageView is ignored.
 */
package com.jd.appbase.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jd.appbase.utils.DPPXUtils;

/**
 * 用 Glide 加载网络图片，可带占位图和圆角（圆角单位 dp，0 为直角）。
 */
public class GlideImageLoader {

    private static volatile GlideImageLoader instance;

    public static GlideImageLoader getInstance() {
        // Double-checked locking: the volatile field makes the instance written inside the lock
        // visible to threads that read it without locking.
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void displayImage(String url, int defaultResId, ImageView imageView) {
        displayImage(url, defaultResId, imageView, 0);
    }

    public void displayImage(String url, int defaultResId, ImageView imageView, int roundDp) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultResId).error(defaultResId);
        // A radius of 0 or less skips both transforms, so no crop or rounding is applied. A
        // positive radius center-crops first, then rounds corners using the pixel value from
        // DPPXUtils.dip2px.
        if (roundDp > 0) {
            options = options.transforms(new CenterCrop(),
                    new RoundedCorners(DPPXUtils.dip2px(imageView.getContext(), roundDp)));
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
