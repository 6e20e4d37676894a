/*
 * Registers a new SpeakerModule instance with the Skeleton singleton whenever registerModule is
 * called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.smartspeaker.xiaoduspeaker.SpeakerModule;

import modules.ModuleInitializer;

public final class JalvozoSpeakerModuleInit implements ModuleInitializer {
    @Override
    public void registerModule() {
        Skeleton.getInstance().registerModule(new SpeakerModule());
    }
}
