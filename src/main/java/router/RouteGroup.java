package router;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** Loads the routes of the screens in the build into ARouter, all groups at once. */
public class RouteGroup implements IRouteGroup {

    static String groupOf(String path) {
        int end = path.indexOf('/', 1);
        return end > 0 ? path.substring(1, end) : path.substring(1);
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Router2 router = Router2.getInstance();
        for (String path : router.paths()) {
            Class<?> screen = router.find(path);
            if (screen != null) {
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, screen, path, groupOf(path), null, -1,
                        Integer.MIN_VALUE));
            }
        }
    }
}
