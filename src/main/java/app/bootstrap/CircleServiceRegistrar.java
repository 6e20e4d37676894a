/*
 * Registers two service interfaces with the Skeleton singleton, each bound to an implementation
 * named only by a fully qualified class-name string.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import member.CircleProvider;
import service.ServiceInitializer;

public final class CircleServiceRegistrar implements ServiceInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerService(CircleProvider.class, "com.baidu.duer.superapp.member.service.CircleProviderImpl");
        Skeleton.getInstance().registerService(config.DeviceNameApi.class, "config.DeviceNameApiImpl");
    }
}
