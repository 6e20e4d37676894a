package com.baidu.duer.share.share;

/**
 * Told which share platform the user picked in a share sheet (the platform codes of the share service).
 */
public interface OnItemSelectedListener {
    void onPlatformSelected(int platform);
}
