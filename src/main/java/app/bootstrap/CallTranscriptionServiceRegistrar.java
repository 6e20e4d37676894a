/*
 * Registers a Skeleton service under the CallNavigator interface, with the implementation given
 * only as a class-name string, so the compiler does not check that the class exists.
 */
package app.bootstrap;

import app.call3.CallNavigator;
import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class CallTranscriptionServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(CallNavigator.class,
                "com.baidu.duer.superapp.calltranscription.provider.CallTransProviderImpl");
    }
}
