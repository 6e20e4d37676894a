/*
 * Registers two Skeleton services, the ShowSettingShortcutProvider interface first and then a bind
 * API interface. Each is bound to an implementation named only by a class-name string, so a
 * renamed or missing class is not caught at compile time.
 */
package app.bootstrap;

import app.config8.UnicomBindApi;
import app.services.ServiceInitializer;
import app.shortcut.ShowSettingShortcutProvider;
import com.baidu.android.skeleton.Skeleton;

public final class ShowServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(ShowSettingShortcutProvider.class,
                "com.baidu.duer.superapp.show.provider.ShowSettingShortcutProviderImpl");
        Skeleton.getInstance().registerService(UnicomBindApi.class,
                "com.baidu.duer.superapp.show.ShowProviderImp");

    }
}
