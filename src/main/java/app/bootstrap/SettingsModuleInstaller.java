/*
 * Each install call registers a newly built SettingsModule with the Skeleton instance.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import app.settings.SettingsModule;
import com.baidu.android.skeleton.Skeleton;

public final class SettingsModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new SettingsModule());
    }
}
