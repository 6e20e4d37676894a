/* Stand-in for the app's view helper views.AudioEventListener (package absent from the first commit), as the netdisk
 * guide screen calls it: hideViews(container, ids...) hides (GONE) each view of the container found by those ids. */
package views;

import android.view.View;
import android.view.ViewGroup;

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
