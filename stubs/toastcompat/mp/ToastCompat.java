/* Stand-in for the ToastCompat library (a Toast that survives the window-token crash of Android 7.1): here a plain
 * platform Toast, made the way Toast.makeText makes one. */
package mp;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text == null ? "" : text, duration);
    }
}
