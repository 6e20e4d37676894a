/*
 * Callback contract for upload task outcomes: one method for failure, and one for success with the
 * server's post-upload info.
 */
package com.baidu.duer.superapp.album.repository;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.api.HomeAlbumPostUploadInfo;
import com.baidu.duer.superapp.album.vo.PhoneUploadInfo;

/**
 * 上传任务监听器
 */
public interface UploadTaskListener {
    /**
     * 任务失败回调
     */
    void onUploadFailed(HomeAlbumContext context, PhoneUploadInfo uploadInfo, boolean former);

    /**
     * Called on success with the same context and upload info as the failure callback, plus the
     * server's post-upload result.
     */
    void onUploadSuccessed(HomeAlbumContext context, PhoneUploadInfo uploadInfo, HomeAlbumPostUploadInfo postUploadInfo);
}
