/* Stand-in for the skeleton's component factory under the name its callers use (package component, absent from
 * the first commit): a page description's "layout" object is inflated by Prometheus. */
package component;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import org.json.JSONObject;

public final class ComponentFactory {
    private static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    /** The root component of the layout, or null when there is none or it cannot be read. */
    public ConstraintLayoutComponent parseComponent(JSONObject layout) {
        return layout == null ? null : Prometheus.getInstance().inflate(layout);
    }
}
