/*
 * Creates a splash ModuleEntry and registers it with the Skeleton singleton each time register is
 * called.
 */
package app.bootstrap;

import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import splash.ModuleEntry;

public final class SplashModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new ModuleEntry());
    }
}
