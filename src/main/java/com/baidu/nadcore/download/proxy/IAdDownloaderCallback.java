/*
 * Receives download events: start with total length and target file, progress, pause percentage,
 * success and error.
 */
package com.baidu.nadcore.download.proxy;

import java.io.File;

public interface IAdDownloaderCallback {

    void onPause(int taskId, int percent);

    void onStart(long totalLength, File targetFile);

    void onSuccess(int taskId);

    void onError();

    void onProgress(int taskId, long offset, long total);

}
