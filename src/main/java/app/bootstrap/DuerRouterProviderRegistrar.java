/*
 * Binds DuerRouterService to DuerRouterProviderImpl by class-name string; here the binding is made
 * in register() rather than in initialize().
 */
package app.bootstrap;

import app.router2.DuerRouterService;
import app.service.ServiceInitializer;

import com.baidu.android.skeleton.Skeleton;

public final class DuerRouterProviderRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(DuerRouterService.class, "com.baidu.duer.superapp.duerrouter.provider.DuerRouterProviderImpl");
    }
}
