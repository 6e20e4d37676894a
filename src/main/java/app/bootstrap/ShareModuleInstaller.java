/*
 * Registers a new ShareConfig as a module with the Skeleton singleton each time initialize() runs.
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.share.ShareConfig;

public final class ShareModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new ShareConfig());
    }
}
