/*
 * One-time guide screen drawn edge to edge that can only be left through its next button, which
 * finishes with RESULT_OK. onCreate sets the system UI flags before calling super, gives the
 * button a translucent rounded outline, and records a preference flag as soon as the screen is
 * created. Back presses are ignored.
 */
package com.baidu.duer.superapp

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.baidu.duer.superapp.commonui.DrawableUtils
import com.baidu.duer.superapp.utils.PreferenceUtils

class UserGuideActivity : Activity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate; it touches only the window and its decor view, not the
        // content.
        applySystemUi()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_user_guide)
        val guide_next = findViewById<View>(R.id.guide_next)
        if (guide_next != null) {
            guide_next.setOnClickListener(this)
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(guide_next.solidColor)
            val resources = guide_next.resources
            val density = resources.displayMetrics.density
            // Half a dp rounded to whole pixels: at density 3.0, 1.5 + 0.5 = 2.0 gives 2 px; at
            // 1.0 it gives 1 px.
            val strokeWidth: Int = (density * 0.5f + 0.5f).toInt()
            gradientDrawable.setStroke(strokeWidth, 0xFF3C77FF.toInt())
            // 21 dp corners, for example 63 px at density 3.0.
            gradientDrawable.setCornerRadius(21 * density)
            guide_next.setBackground(DrawableUtils.withAlpha(gradientDrawable, 0.5f))
        }
        // Written on every creation, even when the button is absent, and before the user taps
        // anything.
        PreferenceUtils.put(this, "key_open_4_version_travel", true)
    }

    fun applySystemUi() {
        val window = window;
        val rootView = window.decorView;
        rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        // Transparent bars let the fullscreen layout show beneath them.
        window.statusBarColor = 0;
        window.navigationBarColor = 0;
    }

    override fun onClick(v: View?) {
        // The isFinishing check keeps a repeated tap from setting the result and finishing a
        // second time.
        if (!isFinishing) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Empty override, so the back key cannot close the guide; only the next button can.
     */
    override fun onBackPressed() {}
}
