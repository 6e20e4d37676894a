/*
 * Binds five audio service interfaces to implementation classes named by string through the
 * Skeleton singleton, with one registerService call per interface.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import audio.music.AudioPlayerConfig;
import audio.music.DeepLinkHandler;
import audio.music.FloatingPlayerService;
import audio.music.MusicService;
import app.audio2.AudioFocusProvider;
import service.ServiceInitializer;

public final class AudioServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        // Each pairing is by string, so the interface and the named class must be kept in step by
        // hand. The compiler does not check that the named class implements the interface.
        Skeleton.getInstance().registerService(AudioFocusProvider.class, "com.baidu.duer.superapp.audio.provider.AudioFocusProviderImpl");
        Skeleton.getInstance().registerService(MusicService.class, "com.baidu.duer.superapp.audio.helper.XmlyProviderImpl");
        Skeleton.getInstance().registerService(DeepLinkHandler.class, "com.baidu.duer.superapp.audio.migu.MiguProviderImpl");
        Skeleton.getInstance().registerService(FloatingPlayerService.class, "com.baidu.duer.superapp.audio.provider.MiniPlayerProviderImpl");
        Skeleton.getInstance().registerService(AudioPlayerConfig.class, "com.baidu.duer.superapp.audio.provider.AudioProviderImpl");
    }
}
