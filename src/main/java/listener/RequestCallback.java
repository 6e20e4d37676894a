package listener;

/**
 * Told the stages of one request (app.request2): before it goes out, the time its answer arrived, its progress,
 * its data (and whether it came from the cache) or its error, and after it ended; each with the retry count.
 */
public interface RequestCallback {

    void doBefore(int retryCount);

    void arrivedResponseTime(long time);

    void doProgress(int retryCount, int progress);

    void doSuccess(int retryCount, boolean fromCache, Object data);

    void doError(int retryCount, int code, String msg);

    void doAfter(int retryCount);
}
