/* Stand-in for the OTA SDK's download job (job.DownloadJob): one download that a download.DownloadManager made and
 * runs; DownloadJobImpl gives its id. */
package job;

public interface DownloadJob {
}
