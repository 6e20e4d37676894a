package sharing;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes each share result on to the wrapped listener on the main thread (the share targets may answer from a worker
 * thread).
 */
public class ShareListenerWrapper implements ShareListener {
    private final ShareListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ShareListenerWrapper(ShareListener listener) {
        this.listener = listener;
    }

    private void post(Runnable r) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    @Override
    public void shareSuccess() {
        post(listener::shareSuccess);
    }

    @Override
    public void shareFailure(Exception e) {
        post(() -> listener.shareFailure(e));
    }

    @Override
    public void shareCancel() {
        post(listener::shareCancel);
    }

    @Override
    public void shareRequest() {
        post(listener::shareRequest);
    }
}
