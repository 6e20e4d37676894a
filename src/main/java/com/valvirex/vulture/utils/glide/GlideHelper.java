package com.valvirex.vulture.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.duer.superapp.core.utils.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/** Glide loads of the call app: avatars (plain, round, uncached) and blurred backgrounds. */
public final class GlideHelper {

    private GlideHelper() {
    }

    public static void setImageResource(ImageView view, String url, int defaultRes) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(view);
    }

    public static void setCircleImageResource(ImageView view, String url, int defaultRes) {
        Glide.with(view.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes))
                .into(view);
    }

    /** The picture at this address changes in place (a new capture), so neither cache is used. */
    public static void setAvatorImageNoCacheResource(ImageView view, String url, int defaultRes) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

    /** A local drawable, blurred with the given radius. */
    public static void setBlurImageResource(ImageView view, int res, float radius) {
        Glide.with(view.getContext()).load(res)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation((int) radius)))
                .into(view);
    }

    /**
     * A remote picture, blurred; defaultRes stands while loading and on failure. sampling 0 means no
     * down-sampling.
     */
    public static void setBlurImageResource(ImageView view, String url, int defaultRes, boolean skipMemoryCache,
            int radius, int sampling, RequestListener<Drawable> listener) {
        Glide.with(view.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, Math.max(1, sampling)))
                        .placeholder(defaultRes).error(defaultRes).skipMemoryCache(skipMemoryCache))
                .listener(listener)
                .into(view);
    }

    /** A remote picture blurred at the given size and handed to target; errorRes on failure. */
    public static void setBlurImageResource(Context context, String url, float radius, int width, int height,
            int errorRes, BitmapTarget target) {
        Glide.with(context).asBitmap().load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation((int) radius))
                        .override(width, height).error(errorRes))
                .into(target);
    }
}
