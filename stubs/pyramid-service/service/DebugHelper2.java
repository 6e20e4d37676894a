/* Stand-in for the Baidu pyramid runtime's singleton service fetcher (imported from package service under a
 * renamed name): a provider makes its service once, on the first getService(). */
package service;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;

public abstract class DebugHelper2<T> {
    private volatile T mService;

    protected abstract T createService() throws ServiceNotFoundException;

    public T getService() throws ServiceNotFoundException {
        if (mService == null) {
            synchronized (this) {
                if (mService == null) {
                    mService = createService();
                }
            }
        }
        return mService;
    }
}
