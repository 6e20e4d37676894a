/* Stand-in for the Baidu swan mini-program host: its start-up entry. The host's runtime is absent; it keeps the
 * application it was started with and whether its modules were set up. */
package com.baidu.swan.facade.init;

import android.app.Application;

public final class SwanAppInitHelper {
    private static volatile Application sApplication;
    private static volatile boolean sModulesInited;

    private SwanAppInitHelper() {
    }

    public static void initContext(Application application) {
        sApplication = application;
    }

    public static void initModules(Application application) {
        if (sApplication == null) sApplication = application;
        sModulesInited = true;
    }
}
