package card;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Base of a card the map screen shows over the map: its view, built on first use, and its release. */
public abstract class AudioRouter {
    protected final Activity activity;
    private View view;

    protected AudioRouter(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract View createView();

    /** Takes the card off the screen. */
    public void release() {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    protected LinearLayout panel() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    protected TextView line(LinearLayout parent, CharSequence text, float sizeSp) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        parent.addView(textView);
        return textView;
    }

    /** "12.3公里 25分钟" from metres and seconds. */
    protected static String distanceAndDuration(int metres, int seconds) {
        String distance = metres >= 1000 ? String.format(java.util.Locale.CHINA, "%.1f公里", metres / 1000f) : metres + "米";
        int minutes = Math.max(1, seconds / 60);
        String duration = minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
        return distance + " " + duration;
    }
}
