/* Stand-in for the map screen's cards (package card, absent from the first commit; scrambled names): the route
 * summary card, the summary text that was spoken. */
package card;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class CallSessionHub extends AudioRouter {
    private final String text;

    public CallSessionHub(Activity activity, String text) {
        super(activity);
        this.text = text;
    }

    @Override
    protected View createView() {
        LinearLayout layout = panel();
        line(layout, text == null ? "" : text, 15);
        return layout;
    }
}
