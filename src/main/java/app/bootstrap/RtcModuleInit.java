/*
 * Registers a new RtcModule2 instance with the Skeleton singleton whenever registerModule is
 * called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.rtc.RtcModule2;

import modules.ModuleInitializer;

public final class RtcModuleInit implements ModuleInitializer {
    @Override
    public void registerModule() {
        Skeleton.getInstance().registerModule(new RtcModule2());
    }
}
