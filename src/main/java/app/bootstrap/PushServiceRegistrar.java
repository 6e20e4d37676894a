/*
 * Binds the CallSwitchService interface to one implementation class named by string, through the
 * shared Skeleton instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import pushapi.CallSwitchService;
import service.ServiceInitializer;

public final class PushServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(CallSwitchService.class, "com.baidu.duer.superapp.push.PushProviderImpl");
    }
}
