package com.valvirex.vulture.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvirex.vulture.utils.ContextUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The video-call screens' image loader (one instance, over Glide): shows a picture in an
 * ImageView with a placeholder, or hands the bitmap to a callback.
 */
public class ImageLoader implements IImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static Context sContext;

    /** The latest load started for each view. */
    private static final Map<View, WeakReference<CustomTarget<Bitmap>>> sTargets = new WeakHashMap<>();

    private static Context context() {
        return sContext != null ? sContext : ContextUtil.getContext();
    }

    /** Keeps the application context for loads that have no view. */
    public void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Lets go of the pictures held in memory (at the application's end). */
    public void close() {
        Context context = context();
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    public void loadImage(String uri, ImageView view, int defaultRes) {
        loadImage(uri, view, defaultRes, null);
    }

    /** Shows uri in view (defaultRes until it loads, or when it fails) and tells callback. */
    public <T extends View> void loadImage(final String uri, final T view, int defaultRes, final Callback<T> callback) {
        if (view != null) {
            WeakReference<CustomTarget<Bitmap>> previousRef = sTargets.remove(view);
            CustomTarget<Bitmap> previous = previousRef != null ? previousRef.get() : null;
            if (previous != null) {
                Glide.with(view.getContext()).clear(previous);
            }
        }
        if (view instanceof ImageView && defaultRes != 0) {
            ((ImageView) view).setImageResource(defaultRes);
        }
        Context context = view != null ? view.getContext() : context();
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(uri);
        if (defaultRes != 0) {
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onLoaded(uri, view, bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onLoadFailed(uri, view);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(placeholder);
                }
            }
        };
        if (view != null) {
            sTargets.put(view, new WeakReference<>(target));
        }
        request.into(target);
    }

    /** Loads uri for callback only, with no view to show it in. */
    public void loadImage(String uri, Callback<View> callback) {
        loadImage(uri, (View) null, 0, callback);
    }

    /** The local file of uri's picture, downloading it first; null when it can't be had. Not on the main thread. */
    public String getFilePathByUri(String uri) {
        try {
            File file = Glide.with(context()).asFile().load(uri).submit().get();
            return file == null ? null : file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
