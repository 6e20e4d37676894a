package router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;

/**
 * The tests share one process, and ARouter, once started, keeps the application it was started with: an earlier
 * test's. This starts it again on the given one, as the application's start does ({@link AppRouter#init}).
 */
public final class RouterRestart {
    private RouterRestart() {
    }

    public static void on(Application app) {
        try {
            for (Class<?> type : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                Field hasInit = type.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppRouter.init(app);
        Router.getInstance().init(app);   // the router's other name keeps the application it first found
    }
}
