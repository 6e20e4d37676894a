package com.baidu.duer.superapp.album.ui.phone.interfaces;

import com.baidu.duer.superapp.album.vo.MediaItem;

/**
 * 媒体文件相关操作回调；
 * 如点击选中、取消选中、预览
 */
public interface PhoneMediaCallback {

    /**
     * 选中回调
     */
    void selectMediaItem(MediaItem item);

    /**
     * 取消选中回调
     */
    void unselectMediaItem(MediaItem item);

    /**
     * 预览回调
     */
    void previewMediaItem(MediaItem item);
}
