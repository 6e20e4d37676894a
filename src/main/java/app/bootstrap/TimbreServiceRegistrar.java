/*
 * Registers a Skeleton service under the ImageUploadService interface, with the implementation
 * named by a plain string, so the compiler does not check that the class exists.
 */
package app.bootstrap;

import timbreapi.ImageUploadService;
import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class TimbreServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(ImageUploadService.class,
                "com.baidu.duer.superapp.timbre.provider.TimbreProviderImpl");
    }
}
