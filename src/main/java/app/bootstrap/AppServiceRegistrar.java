/*
 * Binds four service interfaces to implementation classes named by string on the shared Skeleton
 * instance. Each registerService call pairs one interface with one class name.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import provider.AppProvider;
import service.PinWidgetProvider;
import com.baidu.duer.superapp.service.dcs.DcsProvider;
import com.baidu.duer.superapp.service.push.PushHandler;
import service.ServiceInitializer;

public final class AppServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        // The implementation is a string, not a class literal, so renaming or moving that class is
        // not caught at compile time.
        Skeleton.getInstance().registerService(AppProvider.class, "com.baidu.duer.superapp.service.AppProviderImpl");
        Skeleton.getInstance().registerService(PinWidgetProvider.class, "com.baidu.duer.superapp.widget.AppWidgetProviderImpl");
        Skeleton.getInstance().registerService(PushHandler.class, "com.baidu.duer.superapp.service.AppPushDispatchProvider");
        Skeleton.getInstance().registerService(DcsProvider.class, "com.baidu.duer.superapp.service.dcs.DcsProviderImpl");
    }
}
