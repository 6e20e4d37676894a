/*
 * Provides empty defaults for the three IImageLoader.Callback methods, so a caller such as
 * NemoAvatarLoader overrides only the ones it needs.
 */
package com.valvirex.vulture.utils.imagecache;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoaderCallback<T extends View> implements IImageLoader.Callback<T> {

    @Override
    public boolean handleDownloaded(String uri, String filePath) {
        return false;
    }

    @Override
    public void onLoadFailed(String uri, T v) {

    }

    @Override
    public void onLoaded(String uri, T view,Bitmap bitmap) {

    }
}
