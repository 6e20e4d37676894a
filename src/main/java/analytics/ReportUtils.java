package analytics;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a card's click report says of the view clicked: its position in the card's list (the adapter position when
 * the view is a list item, else its index in its parent).
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    public static String getViewInfo(View view) {
        if (view == null) {
            return "";
        }
        if (view.getParent() instanceof RecyclerView) {
            return String.valueOf(((RecyclerView) view.getParent()).getChildAdapterPosition(view));
        }
        if (view.getParent() instanceof ViewGroup) {
            return String.valueOf(((ViewGroup) view.getParent()).indexOfChild(view));
        }
        return "";
    }
}
