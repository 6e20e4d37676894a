/*
 * Each install call builds a new ChildModeModule and registers it with the Skeleton instance.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.childmode.ChildModeModule;

public final class ChildModeModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new ChildModeModule());
    }
}
