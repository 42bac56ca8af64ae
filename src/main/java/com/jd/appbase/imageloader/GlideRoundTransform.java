/*
 * Center-crops a bitmap to the requested size and rounds its corners as a Glide transformation.
 * The radius is converted from dp to pixels once, in the constructor. equals, hashCode and
 * updateDiskCacheKey all depend only on that pixel radius, so Glide treats instances with the same
 * radius as the same transformation when caching.
 */
package com.jd.appbase.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.jd.appbase.utils.DPPXUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再按 radius（dp）切圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int radiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        radiusPx = DPPXUtils.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the final output size, not on the source
        // bitmap's edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ("com.jd.appbase.imageloader.GlideRoundTransform" + radiusPx).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name followed by the radius, so a 12 px radius gives text ending in
        // "GlideRoundTransform12". Changing this text makes earlier disk cache entries
        // unreachable.
        messageDigest.update(("com.jd.appbase.imageloader.GlideRoundTransform" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
