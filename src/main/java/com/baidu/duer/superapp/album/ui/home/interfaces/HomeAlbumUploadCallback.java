package com.baidu.duer.superapp.album.ui.home.interfaces;

/**
 * 相册上传回调
 */
public interface HomeAlbumUploadCallback {
    
    /**
     * 上传照片，跳转到原生相册选择页面
     */
    void uploadAlbum();
}
