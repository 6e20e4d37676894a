package com.valvirex.vulture.utils.imagecache;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Loads the video-call screens' pictures (avatars, thumbnails) by URI.
 */
public interface IImageLoader {

    /** What a load reports; SimpleImageLoaderCallback leaves each step empty. */
    interface Callback<T extends View> {

        /** The picture of uri is on disk at filePath; true when the callback has used it itself. */
        boolean handleDownloaded(String uri, String filePath);

        void onLoadFailed(String uri, T view);

        void onLoaded(String uri, T view, Bitmap bitmap);
    }
}
