/* Stand-in for the OTA SDK's download job (job.DownloadJobImpl): a download request with its id and, once started,
 * the file download task that runs it on its own looper thread. */
package job;

import download.DownloadRequest;
import download.FileDownloadTask;

public class DownloadJobImpl implements DownloadJob {
    private final String id;
    public final DownloadRequest request;
    public FileDownloadTask task;

    public DownloadJobImpl(String id, DownloadRequest request) {
        this.id = id;
        this.request = request;
    }

    public String getId() {
        return id;
    }
}
