/* Stand-in for the Baidu ad SDK's ad config request manager (com.baidu.nadcore.exp.ADConfigRequestManager, not in the
 * first commit): each request replaces the running one with a new request task; the first is a cold-boot request,
 * the later ones hot-boot requests. */
package com.baidu.nadcore.exp;

public final class ADConfigRequestManager implements IExpRequest {
    private static final int REQUEST_TIMEOUT_MS = 5000;
    private static final int RETRY_NUM = 1;
    private static final ADConfigRequestManager INSTANCE = new ADConfigRequestManager();

    private ADConfigRequestTask mTask;
    private boolean mRequested;

    private ADConfigRequestManager() {
    }

    public static ADConfigRequestManager instance() {
        return INSTANCE;
    }

    @Override
    public void request(boolean withUserBehaviorData) {
        doRequest();
    }

    public synchronized void doRequest() {
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new ADConfigRequestTask(REQUEST_TIMEOUT_MS, RETRY_NUM, mRequested);
        mRequested = true;
        mTask.request();
    }
}
