/*
 * Creates a PhoneCallModule and registers it with the Skeleton singleton each time register is
 * called.
 */
package app.bootstrap;

import app.modules.ModuleInitializer;
import phonecall.PhoneCallModule;
import com.baidu.android.skeleton.Skeleton;

public final class PhoneCallModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new PhoneCallModule());
    }
}
