package app.bootstrap;

import app.module.ModuleInitializer;
import app.config7.SoldaRexAssistantModule;
import com.baidu.android.skeleton.Skeleton;

public final class SecondaryModuleInstaller implements ModuleInitializer {
    /**
     * Each call registers a newly built SoldaRexAssistantModule with Skeleton.
     */
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new SoldaRexAssistantModule());
    }
}
