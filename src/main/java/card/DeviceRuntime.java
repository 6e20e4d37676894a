package card;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;

/** The map screen's card of the one place found: its name and distance. */
public class DeviceRuntime extends AudioRouter {
    private final PoiData poi;

    public DeviceRuntime(Activity activity, PoiData poi) {
        super(activity);
        this.poi = poi;
    }

    @Override
    protected View createView() {
        LinearLayout layout = panel();
        line(layout, poi.title != null ? poi.title : poi.name, 17);
        if (poi.distance != null) {
            line(layout, String.valueOf(poi.distance), 13);
        }
        return layout;
    }
}
