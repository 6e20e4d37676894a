/*
 * Each install call registers a newly built CaptureModule with the Skeleton instance.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.capture.CaptureModule;

public final class CaptureModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new CaptureModule());
    }
}
