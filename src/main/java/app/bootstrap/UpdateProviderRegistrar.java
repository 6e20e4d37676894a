/*
 * Registers ContextAware with Skeleton, naming the implementation by a class-name string the
 * compiler does not check.
 */
package app.bootstrap;

import lifecycle.ContextAware;
import app.service.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class UpdateProviderRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(ContextAware.class, "com.baidu.duer.superapp.update.UpdateProviderImpl");
    }
}
