/*
 * Holds one share target: a platform code, an image resource id, a label and the callback to run;
 * the one-argument constructor leaves text and callback null and imageId at -1.
 */
package com.baidu.duer.share.model;

import androidx.annotation.Keep;

import sharekit.PlatformCallback;

@Keep
public class PlatformModel {
    public int platform;
    public int imageId;
    public String text;
    public PlatformCallback callback;

    public PlatformModel(int platform, int imageId, String text, PlatformCallback callback) {
        this.platform = platform;
        this.imageId = imageId;
        this.text = text;
        this.callback = callback;
    }

    public PlatformModel(int platform) {
        this.platform = platform;
        this.text = null;
        this.imageId = -1;
        this.callback = null;
    }
}
