/*
 * Download engine contract for ad code: start a URL download with a callback and get back an
 * integer id that pause, resume, cancel and state queries then take.
 */
package com.baidu.nadcore.download.proxy;

public interface IAdDownloader {

    enum STATE {
        NOT_START,  // 未开始下载
        DOWNLOADING, // 正在下载
        DOWNLOAD_PAUSED, // 下载暂停(等待继续下载)
        DOWNLOADED, // 下载已完成
        DOWNLOAD_FAILED; // 下载失败
    }

    /**
     * 查询下载状态
     */
    STATE getDownloadState(int resourceId);

    /**
     * 取消下载
     */
    void cancelDownload(int id);

    /**
     * 开始下载
     */
    int startDownload(String url, IAdDownloaderCallback callback);

    void pauseDownload(int downloadId);

    /**
     * 限定url
     */
    void resumeDownload(int downloadId, String url, IAdDownloaderCallback callback);

    /**
     * 继续
     */
    void resumeDownload(int downloadId);

    boolean canDownloadResume(int downloadId);

}
