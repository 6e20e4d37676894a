package com.baidu.duer.superapp.qplay.helper

import android.app.Activity
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent
import provider.CallGuard

/**
 * The music login dialog's logins, each through the speaker service (CallGuard) that serves them: WeChat (its mini
 * program), the QQ Music app, QQ (its QR login). Nothing happens when the service is not bound.
 */
object LoginHelper {

    private val speaker: CallGuard?
        get() = Skeleton.getInstance().generateServiceInstance(CallGuard::class.java)

    @JvmStatic
    fun loginByWeChat(activity: Activity?, requestCode: Int, source: LoginStatusEvent.LoginSourceEnum) {
        speaker?.loginWeixin(requestCode, source)
    }

    /** The music app's own login (type 2), read as the QQ Music app's. */
    @JvmStatic
    fun loginByMusic(activity: Activity?, requestCode: Int, source: LoginStatusEvent.LoginSourceEnum) {
        loginByQQMusic(activity, requestCode, source)
    }

    @JvmStatic
    fun loginByQQMusic(activity: Activity?, requestCode: Int, source: LoginStatusEvent.LoginSourceEnum) {
        if (activity != null) {
            speaker?.loginQqMusic(activity, requestCode, source)
        }
    }

    @JvmStatic
    fun loginByQQ(requestCode: Int, source: LoginStatusEvent.LoginSourceEnum) {
        speaker?.loginQqMiniProgram(requestCode, source)
    }

    /**
     * A page's music login by the login dialog's type numbers (MusicLoginDialogFragment.loginByType): 1 and 4
     * WeChat, 2 the music app, 3 QQ Music, 7 QQ; no or another type is the QQ Music app's, which the page names.
     */
    @JvmStatic
    fun loginByType(activity: Activity?, type: String?, source: LoginStatusEvent.LoginSourceEnum) {
        when (type?.trim()?.toIntOrNull()) {
            1, 4 -> loginByWeChat(activity, 0, source)
            2 -> loginByMusic(activity, 0, source)
            7 -> loginByQQ(0, source)
            else -> loginByQQMusic(activity, 0, source)
        }
    }
}
