/*
 * Binds the NotificationController interface to a single implementation class named by string,
 * registered through the shared Skeleton instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import notification.NotificationController;
import service.ServiceInitializer;

public final class SoldaRexServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(NotificationController.class, "com.baidu.duer.superapp.raisechildassistant.provider.SoldaRexAssistantProviderImpl");
    }
}
