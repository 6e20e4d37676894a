/*
 * Callbacks for receiving an Activity or a Context once it is ready, plus a query for whether the
 * implementer is active.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;

public interface ContextAware {


    void onActivityReady(Activity activity);

    void onContextReady(Context context);

    boolean isActive();
}
