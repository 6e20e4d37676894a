/*
 * Binds the CallModeListener interface to one implementation class, given only as a string,
 * through the Skeleton singleton.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import event.CallModeListener;
import service.ServiceInitializer;

public final class RtcServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(CallModeListener.class, "com.baidu.duer.superapp.rtc.service.RtcCallProviderImpl");
    }
}
