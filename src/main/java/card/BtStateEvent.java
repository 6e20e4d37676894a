package card;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/**
 * The map screen's driving route card: origin and destination above one row a route (distance and time); a tapped row
 * is reported to the listener.
 */
public class BtStateEvent extends AudioRouter {
    private final String originTitle;
    private final String destinationTitle;
    private final List<RouteLine> routeLines;
    private final EarDetectionService listener;

    public BtStateEvent(Activity activity, String originTitle, String destinationTitle,
                        List<RouteLine> routeLines, Nlu nlu, EarDetectionService listener) {
        super(activity);
        this.originTitle = originTitle;
        this.destinationTitle = destinationTitle;
        this.routeLines = routeLines;
        this.listener = listener;
    }

    @Override
    protected View createView() {
        LinearLayout layout = panel();
        line(layout, (originTitle == null ? "我的位置" : originTitle) + " → " + destinationTitle, 16);
        for (int i = 0; i < routeLines.size(); i++) {
            final RouteLine routeLine = routeLines.get(i);
            TextView row = line(layout, "路线" + (i + 1) + "  "
                    + distanceAndDuration(routeLine.getDistance(), routeLine.getDuration()), 14);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRouteLineSelected(routeLine);
                    }
                }
            });
        }
        return layout;
    }
}
