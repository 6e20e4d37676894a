/*
 * Maps the HomeService interface to an implementation named only by a fully qualified class name
 * string, so this file has no compile-time reference to that class.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import miniprogram.HomeService;
import services.ServiceInitializer;

public final class MiniProgramServiceInit implements ServiceInitializer {
    @Override
    public void registerService() {
        Skeleton.getInstance().registerService(HomeService.class, "com.baidu.duer.superapp.miniprogram.MiniProgramProviderImpl");
    }
}
