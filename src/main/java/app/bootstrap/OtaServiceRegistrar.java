/*
 * Binds the OtaCallback interface to one implementation class given by name as a string on the
 * shared Skeleton instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import com.baidu.blemeshota.listener.OtaCallback;
import service.ServiceInitializer;

public final class OtaServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(OtaCallback.class, "com.baidu.blemeshota.XBUOtaProviderImpl");
    }
}
