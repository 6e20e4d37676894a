/*
 * Registers a Skeleton service under the SmartHomeProvider interface, with the implementation
 * named by a plain string, so the compiler does not check that the class exists.
 */
package app.bootstrap;

import app.services.ServiceInitializer;
import app.smarthome.SmartHomeProvider;
import com.baidu.android.skeleton.Skeleton;

public final class SmartHomeServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(SmartHomeProvider.class,
                "com.baidu.duer.superapp.smarthome.service.SmartHomeProviderImpl");
    }
}
