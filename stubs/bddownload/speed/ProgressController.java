/* Stand-in for the bddownload library's speed calculator (renamed package speed, absent from the first commit): the
 * bytes a task received, and on refresh the speed since the last refresh in bytes per second. */
package speed;

import android.os.SystemClock;

public class ProgressController {
    private long mBytes;
    private long mBytesAtRefresh;
    private long mRefreshedAt = SystemClock.uptimeMillis();
    private long mBytesPerSecond;

    public synchronized void downloading(long increaseBytes) {
        mBytes += increaseBytes;
    }

    public synchronized void refresh() {
        long now = SystemClock.uptimeMillis();
        long elapsed = Math.max(1, now - mRefreshedAt);
        mBytesPerSecond = (mBytes - mBytesAtRefresh) * 1000 / elapsed;
        mBytesAtRefresh = mBytes;
        mRefreshedAt = now;
    }

    public synchronized long getBytesPerSecond() {
        return mBytesPerSecond;
    }
}
