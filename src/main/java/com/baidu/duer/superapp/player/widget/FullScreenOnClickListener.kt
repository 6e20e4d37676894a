/*
 * On a tap, restarts the controller's 5000 ms auto-hide and asks its player to flip into the
 * opposite full-screen mode.
 */
package com.baidu.duer.superapp.player.widget

import android.view.View

internal class FullScreenOnClickListener(private val controller: SuperMediaController): (View) -> Unit {
    override fun invoke(view: View) {
        controller.show(5000)
        controller.mMediaPlayer.toggleFullScreen(!controller.mMediaPlayer.isFullScreen())
    }

}
