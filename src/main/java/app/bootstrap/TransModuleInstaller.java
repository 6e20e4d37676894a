/*
 * Registers one new TransModule with the Skeleton singleton each time initialize() is called.
 */
package app.bootstrap;

import app.module.ModuleInitializer;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.trans.TransModule;

public final class TransModuleInstaller implements ModuleInitializer {
    @Override
    public void initialize() {
        Skeleton.getInstance().registerModule(new TransModule());
    }
}
