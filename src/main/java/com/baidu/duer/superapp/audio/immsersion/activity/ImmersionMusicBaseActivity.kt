/*
 * Gives dialog-style music screens two display modes and sends every way back to NORMAL through
 * applyMode. applyMode does nothing here, so a subclass must override it to change the views and
 * to keep uiMode current. Both the back and touch handlers read uiMode before deciding.
 */
package com.baidu.duer.superapp.audio.immsersion.activity

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.baidu.duer.superapp.core.dialog.DialogActivity

abstract class ImmersionMusicBaseActivity : DialogActivity() {
    /**
     * Nothing in this class assigns it, so it stays NORMAL unless a subclass updates it inside
     * applyMode.
     */
    var uiMode: ImmersionMusicBaseActivity.UIMode = ImmersionMusicBaseActivity.UIMode.NORMAL
    open fun switchMode(mode: ImmersionMusicBaseActivity.UIMode) {
        applyMode(mode, false)
    }

    open fun onImmersionReset() {}

    open fun applyMode(mode: ImmersionMusicBaseActivity.UIMode, autoSwitchMode: Boolean) {
    }

    override fun fullScreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        setFontSystemBar(true)
    }

    override fun onBackPressed() {
        // While immersed, back only leaves immersion (autoSwitchMode true) and does not close the
        // screen.
        if (uiMode == ImmersionMusicBaseActivity.UIMode.IMMERSION) {
            applyMode(ImmersionMusicBaseActivity.UIMode.NORMAL, true)
            return
        }
        super.onBackPressed()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (uiMode == ImmersionMusicBaseActivity.UIMode.IMMERSION) {
            applyMode(ImmersionMusicBaseActivity.UIMode.NORMAL, true)
            return true
        }
        return super.onTouchEvent(event)
    }

    enum class UIMode {
        NORMAL, IMMERSION
    }
}
