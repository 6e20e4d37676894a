package com.baidu.duer.superapp.album.ui.phone.interfaces;

import com.baidu.duer.superapp.album.vo.MediaItem;

/**
 * 手机图片列表回调
 */
public interface PhoneListCallback {

    /**
     * 条目点击事件回调
     */
    void onItemClicked(MediaItem item);
}
