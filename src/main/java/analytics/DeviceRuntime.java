package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The page a clicked view is on, as click reports name it: the simple name of the view's activity.
 */
public final class DeviceRuntime {

    private DeviceRuntime() {
    }

    public static String getPageName(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context.getClass().getSimpleName() : "";
    }
}
