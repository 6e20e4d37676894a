/* Stand-in for the OTA SDK's download record (tracker.TaskRecord): the handle of one package download of an OTA
 * task: its record key (the task id, kept in cdn.CdnCache), the download manager it runs on (the owner's) and its
 * download id; its listener adapter passes the download's events on to the command's listener. */
package tracker;

import app.device4.DeviceListener;
import common.ReportClient;
import download.DownloadManager;

public class TaskRecord implements DownloadTask2 {
    public final String recordKey;
    public final String managerKey;
    public String downloadId;

    public TaskRecord(String ownerKey, String taskId) {
        this.managerKey = ownerKey;
        this.recordKey = taskId;
    }

    @Override
    public void cancel() {
        if (downloadId != null) {
            DownloadManager.getInstance(managerKey).cancel(downloadId);
        }
    }

    @Override
    public void fillStat(ReportClient.StatEvent event) {
        event.put("download_id", downloadId);
    }

    public class DownloadListenerAdapter implements DeviceListener {
        private final DeviceListener target;

        public DownloadListenerAdapter(DeviceListener target) {
            this.target = target;
        }

        @Override
        public void onComplete() {
            target.onComplete();
        }

        @Override
        public void onError(long fileSize, long existSize, String sha256) {
            target.onError(fileSize, existSize, sha256);
        }

        @Override
        public void onLevelChanged(boolean prepared, float detail) {
            target.onLevelChanged(prepared, detail);
        }

        @Override
        public void onProgress(long current, long total) {
            target.onProgress(current, total);
        }

        @Override
        public void onResult(int code, String message, long fileSize, long existSize) {
            target.onResult(code, message, fileSize, existSize);
        }

        @Override
        public void onStart() {
            target.onStart();
        }

        @Override
        public void onStop() {
            target.onStop();
        }
    }
}
