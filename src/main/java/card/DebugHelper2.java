package card;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The map screen's main card, laid over the whole map when it opens without a place (the cruiser view); it leaves the
 * map visible and touchable.
 */
public class DebugHelper2 extends AudioRouter {

    public DebugHelper2(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        FrameLayout layout = new FrameLayout(activity);
        layout.setClickable(false);
        return layout;
    }
}
