package refresh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.core.fragment.card.HomeCardRefreshController;

/**
 * Home refresh lookup: the multi-tab home page asks it for the page-wide pull-to-refresh controller of its activity,
 * the refresh header view (a HomeCardRefreshController) in the activity's view tree; null when there is none.
 */
public final class RefreshControllerFactory {
    private RefreshControllerFactory() {
    }

    public static HomeCardRefreshController create(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return find(activity.getWindow().getDecorView());
    }

    private static HomeCardRefreshController find(View view) {
        if (view instanceof HomeCardRefreshController) {
            return (HomeCardRefreshController) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HomeCardRefreshController found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
