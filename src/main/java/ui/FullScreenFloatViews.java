/*
 * Inflates a full-screen float view from one of two layouts chosen by an int type, and can attach
 * it to a container. createAndAddView and addDefaultView build on createView.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;

public class FullScreenFloatViews {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_BUTTON = 2;

    public static FullScreenFloatView createAndAddView(Context context, ViewGroup container,
                                                       int type) {
        // A null context or container returns null and adds nothing.
        if (context == null || container == null) {
            return null;
        }
        // createView cannot return null here because the context was checked above.
        FullScreenFloatView AnchorView = createView(context, type);
        container.addView(AnchorView);
        return AnchorView;
    }

    public static FullScreenFloatView createView(Context context, int vewType) {
        if (context == null) {
            return null;
        }
        int layoutId = R.layout.aiapps_fullscreen_floatview;
        // Any type other than TYPE_BUTTON, including unknown values, uses the default layout.
        switch (vewType) {
            case TYPE_BUTTON:
                layoutId = R.layout.aiapps_fullscreen_floatview_button;
                break;
            case TYPE_DEFAULT:
            default:
                break;
        }
        // Inflated with no parent, so the root's layout params apply only once addView attaches
        // it; the cast throws ClassCastException if the layout root is not a FullScreenFloatView.
        return (FullScreenFloatView) LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
    }

    public static FullScreenFloatView addDefaultView(Context context, ViewGroup container) {
        return createAndAddView(context, container, TYPE_DEFAULT);
    }
}
