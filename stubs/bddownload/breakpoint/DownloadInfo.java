/* Stand-in for the bddownload library's download info (renamed package breakpoint, absent from the first commit):
 * the task's total length, as the server answered it (-1 when it did not say). */
package breakpoint;

public class DownloadInfo {
    private final long mTotalLength;

    public DownloadInfo(long totalLength) {
        mTotalLength = totalLength;
    }

    public long getTotalLength() {
        return mTotalLength;
    }
}
