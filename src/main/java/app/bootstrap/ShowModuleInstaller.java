/*
 * Registers a new ShowModule with the Skeleton singleton each time initialize() runs.
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.show.ShowModule;

public final class ShowModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new ShowModule());
    }
}
