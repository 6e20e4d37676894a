/*
 * Binds the QplayProvider interface to a single implementation class named by string on the shared
 * Skeleton instance.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import qplay.QplayProvider;
import service.ServiceInitializer;

public final class QplayServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(QplayProvider.class, "com.baidu.duer.superapp.qplay.QplayProviderImpl");
    }
}
