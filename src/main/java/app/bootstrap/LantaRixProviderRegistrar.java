package app.bootstrap;

import app.lantarix.LantaRixProvider;
import app.service.ServiceInitializer;

import com.baidu.android.skeleton.Skeleton;

/**
 * Binds LantaRixProvider to an implementation named by a string the compiler does not check.
 */
public final class LantaRixProviderRegistrar implements ServiceInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerService(LantaRixProvider.class, "com.baidu.duer.superapp.lantarix.provider.LantaRixProviderImpl");
    }
}
