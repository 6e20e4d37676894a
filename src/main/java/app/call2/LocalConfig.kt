package app.call2

import com.valvirex.android.preferences.LocalConfigPreference
import com.valvirex.vulture.utils.ContextUtil

/**
 * The call settings the super-app screens share with the video-call screens, kept in the video-call
 * client's local config (LocalConfigPreference): the home-watch (observer) mode, 0 always,
 * 1 on Wi-Fi only (the default), 2 off.
 */
object LocalConfig {

    /** The object itself, under the name Java callers read it by. */
    @JvmField
    val instance: LocalConfig = this

    @Volatile
    private var prepared = false

    var observerMode: Int
        get() = preference()?.observerMode ?: LocalConfigPreference.OBSERVER_IN_WIFI
        set(value) {
            preference()?.observerMode = value
        }

    /** The shared preference, set up on first use when the video-call client has not done so yet. */
    private fun preference(): LocalConfigPreference? {
        if (!prepared) {
            val context = ContextUtil.getContext() ?: return null
            LocalConfigPreference.INSTANCE.init(context)
            prepared = true
        }
        return LocalConfigPreference.INSTANCE
    }
}
