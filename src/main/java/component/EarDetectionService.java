package component;

import android.content.Context;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.component.Component;

import org.json.JSONObject;

/**
 * The page component registry that Skeleton sets up at start: a component registered by name goes to Prometheus, and
 * with(context).createComponent(json) builds a page's component tree from its JSON description.
 */
public final class EarDetectionService {
    private static final EarDetectionService INSTANCE = new EarDetectionService();

    private EarDetectionService() {
    }

    public static EarDetectionService getInstance() {
        return INSTANCE;
    }

    public EarDetectionService init(Context context) {
        Prometheus.getInstance().init(context);
        return this;
    }

    public EarDetectionService register(String name, Class<? extends Component> clazz) {
        Prometheus.getInstance().registerComponent(name, clazz);
        return this;
    }

    /** Makes sure Prometheus is set up (with the context's application) before a component is built. */
    public EarDetectionService with(Context context) {
        return init(context);
    }

    /** The page component described by the JSON, built by Prometheus. */
    public Component createComponent(JSONObject description) {
        return Prometheus.getInstance().inflate(description);
    }
}
