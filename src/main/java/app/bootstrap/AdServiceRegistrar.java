/*
 * Binds the DetectionController interface to one implementation, given only as a class-name
 * string, on the shared Skeleton instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import app.callback.DetectionController;
import service.ServiceInitializer;

public final class AdServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(DetectionController.class, "com.baidu.duer.superapp.ad.provider.AdProviderImpl");
    }
}
