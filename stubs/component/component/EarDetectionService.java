/* Stand-in for the skeleton's component registry under the name Skeleton uses (package component, absent from
 * the first commit): registering a page component by name goes to Prometheus, which builds page components from
 * their JSON description; with(context).createComponent(json) builds one from its description. */
package component;

import android.content.Context;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.component.Component;

import org.json.JSONObject;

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
