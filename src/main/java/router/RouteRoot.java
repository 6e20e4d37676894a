package router;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.HashMap;
import java.util.Map;

/**
 * ARouter's index of route groups: each group of the route table is loaded by the program's own group table
 * (com.alibaba.android.arouter.routes.ARouter$$Group$$NAME) where that table is in the build and holds every route of
 * the group that the build's screens declare, else by {@link RouteGroup} (ARouter takes one table a group, so a table
 * of another version would hide the screens it lacks).
 */
public class RouteRoot implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> groups) {
        for (String path : Router2.getInstance().paths()) {
            String group = RouteGroup.groupOf(path);
            if (!groups.containsKey(group)) {
                groups.put(group, tableOf(group));
            }
        }
    }

    static Class<? extends IRouteGroup> tableOf(String group) {
        try {
            Class<? extends IRouteGroup> table = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                    .asSubclass(IRouteGroup.class);
            Map<String, RouteMeta> atlas = new HashMap<>();
            table.getDeclaredConstructor().newInstance().loadInto(atlas);
            for (String path : Router2.getInstance().paths()) {
                if (group.equals(RouteGroup.groupOf(path)) && !atlas.containsKey(path)) {
                    return RouteGroup.class;
                }
            }
            return table;
        } catch (ReflectiveOperationException e) {
            return RouteGroup.class;
        }
    }
}
