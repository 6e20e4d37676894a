/*
 * Each install call registers a newly built RtcModule with the Skeleton instance.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.rtc.RtcModule;

public final class RtcModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new RtcModule());
    }
}
