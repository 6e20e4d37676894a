/*
 * Registers a new VoicePrintModule instance with the Skeleton singleton whenever registerModule is
 * called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import app.voiceprint.VoicePrintModule;
import modules.ModuleInitializer;

public final class VoicePrintModuleInit implements ModuleInitializer {
    @Override
    public void registerModule() {
        Skeleton.getInstance().registerModule(new VoicePrintModule());
    }
}
