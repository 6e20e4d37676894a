package com.baidu.duer.superapp.album.ui.home.interfaces;

import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;

/**
 * 相册首页图文效果点击回调
 */
public interface HomeAlbumPreviewCallback {
    
    /**
     * 显示大图
     */
    void showPreview(HomeAlbumListMedia listImageMedia);
}
