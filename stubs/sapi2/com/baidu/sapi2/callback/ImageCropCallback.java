/* Stand-in for the Baidu passport (sapi2) sign-in SDK: avatar crop delegated to the host. */
package com.baidu.sapi2.callback;

import android.content.Context;
import android.net.Uri;

public interface ImageCropCallback {
    void onImageCrop(Context context, Uri imgUri, int width, int height, ImageCropResult result);

    interface ImageCropResult {
        void onImageResult(String base64Image);
    }
}
