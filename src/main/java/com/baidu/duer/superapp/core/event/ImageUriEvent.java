/*
 * Wraps one Android Uri in a public field set at construction, null included.
 */
package com.baidu.duer.superapp.core.event;

import android.net.Uri;

public class ImageUriEvent {

    public Uri imageUri;

    public ImageUriEvent(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
