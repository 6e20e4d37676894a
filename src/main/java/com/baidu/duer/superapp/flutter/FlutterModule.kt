/*
 * Wires Flutter into the app's module lifecycle. onInject registers providers, and onCreate first
 * registers a UrlRouter handler for each Flutter page name, then sets up FlutterBoost.
 * FlutterBoost's engine callback registers the channels and attaches a listener that detaches them
 * all again. A static volatile flag, set once setup has been requested, gates openPage, so route
 * hits before that do nothing. openPendingPage, run when the main activity is created, replays a
 * stored PendingPage once and then clears it.
 */
package com.baidu.duer.superapp.flutter

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.flutter.channel.ChannelRegistry
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.superapp.core.BaseApplication
import com.idlefish.flutterboost.FlutterBoost
import app.bootstrap.FlutterProviderRegistrar
import io.flutter.embedding.engine.FlutterEngine
import com.baidu.android.skeleton.module.ModuleLifecycle
import router.UrlRouter

@Module
class FlutterModule : ModuleLifecycle {

    /**
     * Assigned in setupFlutterBoost before the engine callback can use it, so the lifecycle
     * listener must not run before setup.
     */
    private lateinit var mChannelManager: ChannelRegistry
    private var pendingPage: PendingPage? = null

    private val mEngineLifecycleListener by lazy {
        object : FlutterEngine.EngineLifecycleListener {
            /**
             * This callback detaches every registered channel; the other callback does nothing.
             */
            override fun a() = mChannelManager.detachAll()
            override fun b() = Unit
        }
    }

    override fun onInject() {
        val registrar = FlutterProviderRegistrar()
        registrar.register()
    }

    fun setupFlutterBoost(ctx: Context) {
        mChannelManager = ChannelRegistry.createInstance()
        FlutterBoost.instance()
            .setup(ctx as Application, FlutterRouteDelegate()) { engine ->
                mChannelManager.registerChannels(engine)
                engine.d(mEngineLifecycleListener) }

        // The flag is set as soon as setup has been called, not from inside the engine callback.
        setEnabled(true)
    }

    class PendingPage(val page: String, val param: HashMap<String, String>?)

    fun openPage(page: String, param: HashMap<String, String>?) {
        if (!isEnabled()) return
        /**
         * The bare page name is turned into a full Flutter URL and opened with the application
         * context.
         */
        val fullPage = FlutterRouter.buildFlutterUrl(page)
        FlutterRouter.openLocalPage(BaseApplication.getInstance(), fullPage, param)
    }

    fun openPendingPage() {
        pendingPage?.let {
            openPage(it.page, it.param)
            // Cleared even when openPage returned early because the flag was off, so a pending
            // page is tried only once.
            pendingPage = null
        }
    }

    private fun registerPageListeners() {
        FlutterRouter.getFlutterPageNames().forEach { page ->
            UrlRouter.getInstance().register(page) { _, _, p -> openPage(page, p)
            }
        }
    }

    override fun onCreate(context: Context) {
        // Handlers are registered before setup, so a route that arrives between these two calls is
        // dropped by the enabled check.
        registerPageListeners()
        setupFlutterBoost(context)
    }

    override fun onDelayCreate(context: Context) = Unit
    override fun onMainActivityCreate(context: Context) = openPendingPage()
    override fun onConfigurationChanged(context: Configuration) = Unit
    override fun onLowMemory() = Unit
    override fun onTrimMemory(context: Int) = Unit
    override fun onTerminate() = Unit
    override fun isUninstall() = false
    companion object {
        const val TAG = "FlutterModule"

        /**
         * Volatile makes a write from one thread visible to readers on other threads.
         */
        @Volatile
        private var enabled = false

        fun isEnabled() = enabled

        fun setEnabled(it: Boolean){
            enabled = it
        }
    }
}
