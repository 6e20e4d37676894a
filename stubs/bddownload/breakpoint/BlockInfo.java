/* Stand-in for the bddownload library's block info (renamed package breakpoint, absent from the first commit): one
 * block of a download, its start offset and length (this stand-in downloads a task as one block). */
package breakpoint;

public class BlockInfo {
    private final long mStartOffset;
    private final long mContentLength;

    public BlockInfo(long startOffset, long contentLength) {
        mStartOffset = startOffset;
        mContentLength = contentLength;
    }

    public long getStartOffset() {
        return mStartOffset;
    }

    public long getContentLength() {
        return mContentLength;
    }
}
