package router;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's page router: a route path ("/group/Name", as the screens' @Route annotations give them) becomes a request
 * that starts that screen with the extras put on it.
 */
public class Router2 {

    private static final Router2 INSTANCE = new Router2();

    private final Map<String, String> routes = new HashMap<>();
    private Context appContext;

    protected Router2() {
        RouteTable.loadInto(routes);
    }

    public static Router2 getInstance() {
        return INSTANCE;
    }

    public static Router2 instance() {
        return INSTANCE;
    }

    public static Router2 get() {
        return INSTANCE;
    }

    /** Called once at start-up with the application, the context that requests without one start from. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public RouteRequest build(String path) {
        return new RouteRequest(this, path);
    }

    public RouteRequest path(String path) {
        return build(path);
    }

    public RouteRequest route(String path) {
        return build(path);
    }

    public RouteRequest open(String path) {
        return build(path);
    }

    /** The route paths of the table. */
    public Set<String> paths() {
        return routes.keySet();
    }

    /** The screen class that a path names, or null when no screen in the build has that path. */
    public Class<?> find(String path) {
        String name = path == null ? null : routes.get(path);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Fills the target's @Autowired fields from its extras, through the injector generated beside its class. */
    public void inject(Object target) {
        try {
            Class<?> injector = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired");
            Object syringe = injector.getConstructor().newInstance();
            Method inject = injector.getMethod("inject", Object.class);
            inject.invoke(syringe, target);
        } catch (InvocationTargetException e) {
            Log.e("Router2", "Injecting " + target.getClass().getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            // a class with no @Autowired fields has no injector
        }
    }

    Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    appContext = (Application) app;
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return appContext;
    }
}
