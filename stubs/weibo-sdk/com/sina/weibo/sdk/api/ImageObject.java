/* Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): the image part of a share message. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap imageData;

    public void setImageData(Bitmap bitmap) {
        imageData = bitmap;
    }
}
