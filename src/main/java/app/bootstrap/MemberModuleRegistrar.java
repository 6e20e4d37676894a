/*
 * Registers one newly created MemberModule with the shared Skeleton singleton each time register()
 * is called.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.member.MemberModule;

import module.ModuleInitializer;

public final class MemberModuleRegistrar implements ModuleInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerModule(new MemberModule());
    }
}
