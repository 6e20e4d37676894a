package router;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** ARouter's index of route groups: every group of the route table, each loaded by {@link RouteGroup}. */
public class RouteRoot implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> groups) {
        for (String path : Router2.getInstance().paths()) {
            groups.put(RouteGroup.groupOf(path), RouteGroup.class);
        }
    }
}
