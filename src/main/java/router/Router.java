package router;

import com.alibaba.android.arouter.launcher.ARouter;

/** The page router under its other name: route requests as {@link Router2}, and services through ARouter. */
public class Router extends Router2 {

    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    /** The service that ARouter provides for this type. */
    public <T> T getService(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
