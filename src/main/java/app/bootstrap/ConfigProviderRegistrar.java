/*
 * Registers AppConfService with Skeleton, naming its implementation by a class-name string that
 * the compiler does not check.
 */
package app.bootstrap;

import config.AppConfService;
import app.service.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class ConfigProviderRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(AppConfService.class, "com.baidu.duer.superapp.config.provider.ConfigProviderImpl");
    }
}
