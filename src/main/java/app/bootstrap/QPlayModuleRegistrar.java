/*
 * Creates a QplayModule and registers it with the Skeleton singleton each time register is called.
 */
package app.bootstrap;

import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.qplay.QplayModule;

public final class QPlayModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new QplayModule());
    }
}
