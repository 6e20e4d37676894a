/* Stand-in for the PhotoView library (com.github.chrisbanes.photoview, not served): told where on the photo a tap
 * fell, as fractions of the shown image's width and height. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
