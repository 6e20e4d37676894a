/* Stand-in for the download SDK's breakpoint info (package breakpoint, absent from the first commit): how a task's
 * download is split into blocks, its total length and how much of it is fetched. */
package breakpoint;

public class BreakpointInfo {
    private final int blockCount;
    private final long totalLength;
    private final long downloadedLength;

    public BreakpointInfo(int blockCount, long totalLength, long downloadedLength) {
        this.blockCount = blockCount;
        this.totalLength = totalLength;
        this.downloadedLength = downloadedLength;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }
}
