/*
 * Each install call registers a newly built ChatModule with Skeleton.
 */
package app.bootstrap;

import app.module.ModuleInitializer;
import chat.ChatModule;
import com.baidu.android.skeleton.Skeleton;

public final class ChatModuleInstaller implements ModuleInitializer {
    @Override
    public void install() {
        Skeleton.getInstance().registerModule(new ChatModule());
    }
}
