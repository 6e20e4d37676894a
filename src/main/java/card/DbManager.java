package card;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;

/** The map screen's transit route card: one row a route (its title, distance and time). */
public class DbManager extends AudioRouter {
    private final TransitRouteResult result;

    public DbManager(Activity activity, TransitRouteResult result) {
        super(activity);
        this.result = result;
    }

    @Override
    protected View createView() {
        LinearLayout layout = panel();
        if (result.getRouteLines() != null) {
            for (TransitRouteLine routeLine : result.getRouteLines()) {
                String title = routeLine.getTitle() == null ? "" : routeLine.getTitle() + "  ";
                line(layout, title + distanceAndDuration(routeLine.getDistance(), routeLine.getDuration()), 14);
            }
        }
        return layout;
    }
}
