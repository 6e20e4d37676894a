/*
 * Each install call builds a new SearchModule and registers it with the Skeleton instance.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.search.SearchModule;

public final class SearchModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new SearchModule());
    }
}
