/*
 * Binds LoginService and PermissionController to two implementation classes given as strings on
 * the Skeleton singleton. The pairing is by string only, so the compiler does not check it.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import permission.PermissionController;
import service.ServiceInitializer;
import login.LoginService;

public final class SettingsServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(LoginService.class, "com.baidu.duer.superapp.business.settings.provider.SettingProviderImpl");
        Skeleton.getInstance().registerService(PermissionController.class, "com.baidu.duer.superapp.business.settings.provider.AboutProviderImpl");
    }
}
