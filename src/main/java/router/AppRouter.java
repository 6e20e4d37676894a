package router;

import android.app.Application;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.reflect.Method;

/** Start-up of the routers: {@link Router2} and ARouter, both with the routes of the screens in the build. */
public final class AppRouter {

    private AppRouter() {
    }

    public static void openLog() {
        ARouter.openLog();
    }

    public static void openDebug() {
        ARouter.openDebug();
    }

    /**
     * Registers the route tables with ARouter as its build plugin would (the library's own services and
     * {@link RouteRoot}), so that it needs no scan of dex files, then starts both routers.
     */
    public static void init(Application application) {
        Router2.getInstance().init(application);
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            register.invoke(null, RouteRoot.class.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter has no plugin register hook", e);
        }
        ARouter.init(application);
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}
