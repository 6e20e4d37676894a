package com.baidu.duer.superapp.album.ui.home.interfaces;

import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;

/**
 * 相册首页设备照片、图文相册回调
 */
public interface HomeMediaCallback {
    
    /**
     * 设备照片和图文相册预览点击
     */
    void previewMediaItem(HomeAlbumListMedia listImageMedia);
}
