/*
 * Events a preview page forwards from its pager items to the fragment that hosts them.
 */
package com.baidu.duer.superapp.album.ui.preview;

/**
 * Preview页面事件回调
 */
public interface PreviewCallback {

    void onVideoPlayClicked();

    void onPhotoTaped();
}
