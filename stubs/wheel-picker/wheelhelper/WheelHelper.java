/* Stand-in for the picker library's wheel helper (package wheelhelper, renamed; absent from the first commit):
 * hides the given wheels (gone from the layout). */
package wheelhelper;

import android.view.View;

public final class WheelHelper {
    private WheelHelper() {
    }

    public static void hide(View... wheels) {
        for (View wheel : wheels) {
            if (wheel != null) {
                wheel.setVisibility(View.GONE);
            }
        }
    }
}
