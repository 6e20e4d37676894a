/*
 * Blurs each bitmap the image loader delivers into its ImageView, running Blurry asynchronously
 * with radius 10 and sampling 1 and using the preview view's context. Any exception raised while
 * setting up the blur is printed and swallowed.
 */
package com.valvirex.vulture.business.call.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valvirex.vulture.utils.imagecache.SimpleImageLoaderCallback;

import jp.wasabeef.blurry.Blurry;

class BlurImageCallback extends SimpleImageLoaderCallback<ImageView> {
    final VideoPreView videoPreView;

    BlurImageCallback(VideoPreView videoPreView) {
        this.videoPreView = videoPreView;
    }

    @Override
    public void onLoaded(String url, ImageView into, Bitmap bitmap) {
        try {
            Blurry.with(this.videoPreView.getContext()).radius(10).sampling(1).async().from(bitmap).into(into);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
