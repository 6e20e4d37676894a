package com.baidu.duer.superapp.player.utils

import android.app.Activity
import android.view.WindowManager

/**
 * Helpers of the widget video view.
 */
object PlayerUtil {

    /** Shows (true) or hides (false) the activity's status bar, as the player leaves or enters full screen. */
    @JvmStatic
    fun setStatusBarEnabled(activity: Activity, enabled: Boolean) {
        if (enabled) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
