/*
 * Runs process-specific startup: the main process initializes Fresco once, and a process whose
 * name starts with the package name plus ":swan" initializes the swan app modules; any other
 * process gets neither.
 */
package swan;

import android.app.Application;

import com.baidu.swan.facade.init.SwanAppInitHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.util5.SystemUtils;

public class SwanInitHelper {

    /**
     * 按进程初始化
     *
     */
    public static void initForProcess(Application context, Boolean isMainProcess) {
        // isMainProcess is a boxed Boolean, so a null value throws NullPointerException when it is
        // unboxed here.
        if (isMainProcess) {
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(context);
            }
        } else if (SystemUtils.getProcessName(context).startsWith(context.getPackageName() + ":swan")) {
            SwanAppInitHelper.initModules(context);
        }
    }

    public static void initContext(Application context) {
        SwanAppInitHelper.initContext(context);
    }

    public static void initModules(Application application) {
        SwanAppInitHelper.initModules(application);
    }
}
