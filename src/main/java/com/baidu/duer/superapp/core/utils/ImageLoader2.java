/*
 * Wraps Glide for loading images into ImageViews. Static helpers cover one-shot loads of
 * resources, URLs and byte arrays, optionally with centre-crop or centre-inside plus rounded
 * corners, or with a circle crop; buildAuthenticatedUrl produces a GlideUrl that carries a Cookie
 * header. Builder collects the context, view, url, placeholder and circle-crop settings, and
 * build2 wraps it in an ImageLoader2 whose loadInto starts the request and can report success or
 * failure through Callback2. Every request is tied to the application context, not to an Activity
 * lifecycle.
 */
package com.baidu.duer.superapp.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import account.AccountService;

public class ImageLoader2 {

    /**
     * Holds the builder by reference, so changes made to it later are seen by later loads.
     */
    public Builder config;
    /**
     * Reads the bduss value from the account service on each call and sends it as a BDUSS cookie
     * with the request.
     */
    public static GlideUrl buildAuthenticatedUrl(String url) {
        String bduss = Skeleton.getInstance().generateServiceInstance(AccountService.class).getBduss();
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", "BDUSS=" + bduss)
                .build());
    }
    /**
     * Because the application context is used, the load is not paused or cleared with the view's
     * Activity.
     */
    public static void loadResource(Context context, int res, ImageView targetView) {
        Glide.with(context.getApplicationContext())
                .load(res)
                .into(targetView);
    }

    public static void loadUrl(Context context, String url, ImageView targetView) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .into(targetView);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
     * image; radius is in pixels.
     */
    public static void loadCenterCropRounded(Context context,int res,ImageView targetView,int radius){
        Glide.with(context.getApplicationContext())
                .load(res)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),new RoundedCorners(radius)))
                .into(targetView);
    }

    public static void loadUrlCenterCropRounded(Context context,String url,ImageView imageView,int radius){
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * CenterInside fits the image within the target size without cropping before the corners are
     * rounded.
     */
    public static void loadUrlCenterInsideRounded(Context context,String url,ImageView imageView,int radius){
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new CenterInside(),new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void loadUrlCircle(Context context, String url, ImageView targetView) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(targetView);
    }

    public static void loadCircleResource(Context context,Integer res,ImageView targetView){
        Glide.with(context.getApplicationContext())
                .load(res)
                .apply(RequestOptions.circleCropTransform())
                .into(targetView);
    }

    public static void loadBytesCircle(Context context, byte[] data, ImageView targetView) {
        Glide.with(context.getApplicationContext())
                .load(data)
                .apply(RequestOptions.circleCropTransform())
                .into(targetView);
    }

    public ImageLoader2(Builder builder) {
        this.config = builder;
    }

    /**
     * Behaves like loadInto with no callback.
     */
    public void loadWithoutCallback() {
        loadInto(null);
    }

    public void loadInto(final Callback2 callback) {
        RequestOptions options = new RequestOptions();
        // The field defaults to 0, so a placeholder of 0 means none is shown.
        if (config.getPlaceholder() != 0) {
            options.apply(RequestOptions.placeholderOf(config.getPlaceholder()));
        }
        if (config.isCircleCrop()) {
            options.apply(RequestOptions.circleCropTransform());
        }
        // Without a callback no listener is attached; with one, Glide calls it on success or on
        // failure.
        if (callback == null) {
            Glide.with(config.getContext())
                    .load(config.getUrl())
                    .apply(options)
                    .into(config.getView());
        } else {
            Glide.with(config.getContext())
                    .load(config.getUrl())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onReady(resource);
                            }
                            // Returning false lets Glide still set the drawable on the target
                            // view, so the callback only observes.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onError();
                            }
                            // Returning false leaves Glide's normal failure handling on the target
                            // in place.
                            return false;
                        }
                    })
                    .into(config.getView());
        }
    }

    /**
     * Receives the loaded drawable, or a failure notice, from loadInto.
     */
    public interface Callback2 {
        void onReady(Drawable drawable);

        void onError();
    }

    /**
     * Builder
     */
    public static class Builder {
        public Context context;
        public ImageView view;
        public String url;
        public int placeholder;
        public boolean circleCrop;

        /**
         * Falls back to the view's context when none was set, so the view must then be non-null;
         * the application context is always returned.
         */
        public Context getContext() {
            Context context = this.context;
            if (context == null) {
                context = view.getContext();
            }
            return context.getApplicationContext();
        }


        public Builder setView(ImageView view) {
            this.view = view;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }


        public ImageView getView() {
            return view;
        }

        /**
         * Stores the application context, so the context passed in must be non-null.
         */
        public Builder setContext(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public int getPlaceholder() {
            return placeholder;
        }

        public boolean isCircleCrop() {
            return circleCrop;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The loader keeps a reference to this builder, not a copy.
         */
        public ImageLoader2 build2() {
            return new ImageLoader2(this);
        }
    }

}
