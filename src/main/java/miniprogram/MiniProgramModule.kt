/*
 * Connects the mini program feature to the app's module lifecycle: onCreate registers the audio
 * bridge, onInject registers the service, and onDelayCreate subscribes to EventBus so logout
 * events arrive on the main thread. onTerminate undoes the EventBus and audio bridge
 * registrations.
 */
package miniprogram

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MiniProgramServiceInit
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.android.skeleton.module.ModuleLifecycle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.duer.superapp.service.user.LogoutEvent
import swan.audio.SwanAudioBridge

class MiniProgramModule:ModuleLifecycle {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent?) {
        // A silent logout keeps the cached lists and tokens; any other logout clears them.
        if (event != null && !event.silentLogout) {
            MiniProgramManager.reset()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onCreate(context: Context?) {
        AudioLog.verbose("MiniProgramModule", "onCreate")
        SwanAudioBridge.getInstance().register()
    }

    override fun onDelayCreate(context: Context?) {
        // Logout events posted before this delayed registration never reach this module.
        EventBus.getDefault().register(this)
    }

    override fun onInject() {
        MiniProgramServiceInit().registerService()
    }

    override fun onLowMemory() {
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        SwanAudioBridge.getInstance().unregister()
    }

    override fun onTrimMemory(level: Int) {
    }


}
