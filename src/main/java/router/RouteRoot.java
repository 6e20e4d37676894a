package router;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * ARouter's index of route groups: each group of the route table is loaded by the program's own group table
 * (com.alibaba.android.arouter.routes.ARouter$$Group$$NAME) where that table is in the build, else by
 * {@link RouteGroup}.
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
            return Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                    .asSubclass(IRouteGroup.class);
        } catch (ClassNotFoundException e) {
            return RouteGroup.class;
        }
    }
}
