package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helper of the netdisk guide screen: hideViews(container, ids...) hides (GONE) each view of the container found
 * by those ids.
 */
public final class AudioEventListener {

    private AudioEventListener() {
    }

    public static void hideViews(ViewGroup container, int... ids) {
        if (container == null || ids == null) {
            return;
        }
        for (int id : ids) {
            View view = container.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
