package component;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import org.json.JSONObject;

/**
 * Builds a card's component tree from the "layout" object of its JSON description, through Prometheus.
 */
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
