package guard;

import android.app.Activity;

/**
 * Main-screen lifecycle service, which the main screen's view model tells when the screen resumes, pauses and is
 * destroyed. Skeleton serves it; while no implementation is bound nothing is told.
 */
public interface CallGuard {

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
