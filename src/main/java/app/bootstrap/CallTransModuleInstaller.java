/*
 * Each install call builds a new CallTransModule and registers it with the Skeleton instance.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.calltranscription.CallTransModule;

public final class CallTransModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new CallTransModule());
    }
}
