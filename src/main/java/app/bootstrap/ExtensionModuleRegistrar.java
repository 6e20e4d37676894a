/*
 * Creates an ExtensionModule and registers it with the Skeleton singleton each time register is
 * called.
 */
package app.bootstrap;

import app.extension.ExtensionModule;
import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class ExtensionModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new ExtensionModule());
    }
}
