/* Stand-in for the app's main-screen lifecycle service guard.CallGuard (package absent from the first commit): the
 * Skeleton service the main screen's view model tells when the screen resumes, pauses and is destroyed. No
 * implementation of it stands in this tree, so Skeleton answers none and nothing is told. */
package guard;

import android.app.Activity;

public interface CallGuard {

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
