/*
 * Toggles the controller overlay on a tap: hides it if it is showing, otherwise shows it with a
 * 5000 ms auto-hide.
 */
package com.baidu.duer.superapp.player.widget

import android.view.View

internal class BackgroundOnClickListener(private val controller: SuperMediaController): (View) -> Unit {
    override fun invoke(v: View) {
        if (controller.mIsShowing) {
            controller.hide()
        } else {
            controller.show(5000)
        }
    }

}
