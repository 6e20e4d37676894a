/*
 * Creates a MessageModule and registers it with the Skeleton singleton each time register is
 * called.
 */
package app.bootstrap;

import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.message.MessageModule;

public final class MessageModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new MessageModule());
    }
}
