/*
 * Registers a Skeleton service under the CaptureProvider interface, with the implementation named
 * by a plain string, so the compiler does not check that the class exists.
 */
package app.bootstrap;

import app.prefs2.CaptureProvider;
import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class CaptureServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(CaptureProvider.class,
                "com.baidu.duer.superapp.capture.service.CaptureProviderImpl");
    }
}
