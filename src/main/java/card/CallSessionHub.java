package card;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** The map screen's route summary card: the summary text that was spoken. */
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
