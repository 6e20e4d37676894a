/* Stand-in for the OkHttp wrapper library's environment env.AppEnvironment (package absent from the first commit):
 * the application's context and whether this is a debug build (config.AppConfig.DEBUG). */
package env;

import android.content.Context;

import com.baidu.duer.superapp.core.BaseApplication;

import config.AppConfig;

public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseApplication.getAppContext();
    }

    public boolean isDebug() {
        return AppConfig.DEBUG;
    }
}
