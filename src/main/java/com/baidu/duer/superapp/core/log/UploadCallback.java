package com.baidu.duer.superapp.core.log;

/**
 * 上传结果回调，成功时返回实际上传的文件路径
 */
public interface UploadCallback {
    /**
     * 上传结果为成功——上传成功
     *
     * @param path 上传的文件路径
     */
    void onSuccess(String path);

    /**
     * 上传结果为失败
     */
    void onFailed(String reason);
}
