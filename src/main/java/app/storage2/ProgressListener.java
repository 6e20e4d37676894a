/*
 * FileUtils2.copyStream calls onUpdateProgress with a percent for each chunk it reads.
 */
package app.storage2;

public interface ProgressListener {
    /**
     * 下载成功的文件总大小
     */
    void onTotalSize(long contentLength);

    /**
     * 下载进度更新的百分比
     */
    void onUpdateProgress(int percent);

    /**
     * 下载开始的回调.
     */
    void onStart();
}
