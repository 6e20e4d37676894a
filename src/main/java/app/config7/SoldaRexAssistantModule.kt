/*
 * Plugs this feature into the module skeleton's lifecycle. Its only work happens in onInject,
 * which registers the feed cards first and then the services, while every other callback is empty.
 */
package app.config7

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.BabySpaceCardFactory
import app.bootstrap.SoldaRexServiceRegistrar
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.module.ModuleLifecycle

/**
 * 育儿助手模块
 *
 */
@Module
class SoldaRexAssistantModule : ModuleLifecycle {

    companion object {
        const val moduleName = "SoldaRexAssistantModule"
    }

    override fun onCreate(context: Context?) {
    }

    override fun onDelayCreate(context: Context?) {
    }

    override fun onInject() {
        // 注册feeds卡片
        BabySpaceCardFactory().register()

        // 注册服务
        SoldaRexServiceRegistrar().register()
    }

    override fun onTerminate() {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onLowMemory() {
    }

    override fun onMainActivityCreate(mainActivity: Context?) {
    }

    /**
     * 是否卸载
     */
    override fun isUninstall(): Boolean {
        // Returning false keeps the module reported as installed.
        return false
    }
}
