/*
 * Creates a LauncherModule and registers it with the Skeleton singleton each time register is
 * called.
 */
package app.bootstrap;

import app.launcher.LauncherModule;
import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class LauncherModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new LauncherModule());
    }
}
