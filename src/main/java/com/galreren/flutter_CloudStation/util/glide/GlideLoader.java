/*
 * Wraps Glide for two picture styles and for preloading. initLoadImage picks request options from
 * LoadOption: a circle crop with the default head for LOAD_AVATAR, and a blur otherwise. It then
 * loads the URL into the view, while loadImagePre only fetches a URL without a view. getInstance
 * creates one shared instance on first use.
 */
package com.galreren.flutter_CloudStation.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qualeria.culturalShanghai.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 加载: blurred covers, round avatars, and preloading into the cache.
 */
public class GlideLoader {

    public enum LoadOption {
        LOAD_BLUR,
        LOAD_AVATAR
    }

    private static GlideLoader instance;

    public static GlideLoader getInstance() {
        if (instance == null) {
            instance = new GlideLoader();
        }
        return instance;
    }

    private GlideLoader() {
    }

    public void initLoadImage(Context context, String url, ImageView imageView, LoadOption option) {
        // Any option other than LOAD_AVATAR, null included, gets the blur. Only avatars show the
        // default head while loading and on failure.
        RequestOptions options = option == LoadOption.LOAD_AVATAR
                ? new RequestOptions().transform(new CircleCrop()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head)
                : new RequestOptions().transform(new BlurTransformation());
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    //预加载
    public void loadImagePre(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    /**
     * Blurs by shrinking the picture to an eighth and scaling it back with filtering.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final byte[] ID = "GlideLoader.BlurTransformation".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // For example, an 800x600 picture shrinks to 100x75 and is scaled back to 800x600, so
            // fine detail is lost. Math.max keeps each side at least 1 px for pictures under 8 px.
            // outWidth and outHeight are not used.
            Bitmap small = Bitmap.createScaledBitmap(toTransform,
                    Math.max(1, toTransform.getWidth() / 8), Math.max(1, toTransform.getHeight() / 8), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        /**
         * Glide compares transformations when keying its memory cache. Every BlurTransformation
         * has no settings, so all count as equal, which matches the shared hashCode and the fixed
         * disk cache key.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return BlurTransformation.class.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
