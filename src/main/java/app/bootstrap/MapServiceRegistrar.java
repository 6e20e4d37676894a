/*
 * Registers MapProvider with the Skeleton singleton, binding it to an implementation named by a
 * fully qualified class-name string.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.map.MapProvider;

import service.ServiceInitializer;

public final class MapServiceRegistrar implements ServiceInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerService(MapProvider.class, "com.baidu.duer.superapp.map.provider.MapProviderImpl");
    }
}
