/* Stand-in for React Native's touch handler lookup (package velrovo, renamed; absent from the first commit): the
 * handler of a view's touches. Without a React root view here, a view's touches go to the view itself. */
package velrovo;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHandlerLookup {
    private final View mView;

    private TouchHandlerLookup(View view) {
        mView = view;
    }

    public static TouchHandlerLookup forView(View view) {
        return new TouchHandlerLookup(view);
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        return mView.dispatchTouchEvent(ev);
    }
}
