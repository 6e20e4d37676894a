/*
 * Hooks a scanner implements: attach to an activity, start, stop, report a result and release.
 */
package app.scan;

import android.app.Activity;

public interface ScanLifecycle {

    void attach(Activity activity);

    void start();

    void stop();

    void onFinish(String entity,int type);

    void release();
}
