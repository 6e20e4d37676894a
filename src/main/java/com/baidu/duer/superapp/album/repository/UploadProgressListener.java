/*
 * Single-method listener that receives the current upload progress state.
 */
package com.baidu.duer.superapp.album.repository;

import com.baidu.duer.superapp.album.vo.UploadProgressState;

/**
 * 上传进度监听器
 */

public interface UploadProgressListener {
    void onStateChanged(UploadProgressState uploadProgressState);
}
