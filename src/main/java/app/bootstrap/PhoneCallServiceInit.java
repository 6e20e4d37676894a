/*
 * Maps the PhoneCallProvider interface to an implementation named only by its fully qualified
 * class name string, so this file has no compile-time reference to that class.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import com.baidu.duer.superapp.service.phonecall.PhoneCallProvider;
import services.ServiceInitializer;

public final class PhoneCallServiceInit implements ServiceInitializer {
    @Override
    public void registerService() {
        Skeleton.getInstance().registerService(PhoneCallProvider.class, "com.baidu.duer.superapp.business.phonecall.PhoneCallProviderImpl");
    }
}
