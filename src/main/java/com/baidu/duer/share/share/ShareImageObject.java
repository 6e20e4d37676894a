/*
 * Wraps an image to share, either as an in-memory Bitmap or as a path/URL string. Each constructor
 * sets only one of the two and leaves the other null; the setters can fill in both.
 */
package com.baidu.duer.share.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareImageObject implements Serializable {
    private Bitmap mBitmap;
    private String mPathOrUrl;


    public ShareImageObject(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    /**
     * SaveAlbumInstance treats a value starting with http as remote and downloads it before
     * saving.
     */
    public ShareImageObject(String pathOrUrl) {
        this.mPathOrUrl = pathOrUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getPathOrUrl() {
        return mPathOrUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setPathOrUrl(String pathOrUrl) {
        this.mPathOrUrl = pathOrUrl;
    }
}
