/*
 * Registers a new UserModule with the Skeleton singleton when init runs.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import module.ModuleInitializer;
import app.passport.UserModule;

public final class UserModuleRegistrar implements ModuleInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerModule(new UserModule());
    }
}
