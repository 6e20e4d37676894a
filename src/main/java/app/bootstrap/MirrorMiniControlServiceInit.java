/*
 * Maps the MirrorMiniControlProvider interface to an implementation named only by its fully
 * qualified class name string, so this file has no compile-time reference to that class.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import miniplayer.MirrorMiniControlProvider;
import services.ServiceInitializer;

public final class MirrorMiniControlServiceInit implements ServiceInitializer {
    @Override
    public void registerService() {
        Skeleton.getInstance().registerService(MirrorMiniControlProvider.class, "com.baidu.duer.superapp.mirror.provider.MirrorMiniControlProviderImpl");
    }
}
