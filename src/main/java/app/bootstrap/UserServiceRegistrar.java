/*
 * Registers AccountService with Skeleton, with the implementation named by a class-name string the
 * compiler does not check.
 */
package app.bootstrap;

import account.AccountService;
import app.service.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class UserServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(AccountService.class, "com.baidu.duer.superapp.user.UserServiceImpl");
    }
}
