package app.bootstrap;

import app.feature.FeatureModule;
import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class FeatureModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        // Adds a new FeatureModule instance to Skeleton on every call.
        Skeleton.getInstance().registerModule(new FeatureModule());
    }
}
