/*
 * On a tap, shows the overlay with a 5000 ms auto-hide, pauses the player if it is playing and
 * starts it otherwise, then redraws the play/pause icon from the player's reported state.
 */
package com.baidu.duer.superapp.player.widget

import android.view.View

internal class PlayPauseOnClickListener(private val mediaController: SuperMediaController) : (View) -> Unit{

    override fun invoke(v: View) {
        if (mediaController.mMediaPlayer == null) {
            return
        }
        mediaController.show(5000)
        if (mediaController.mMediaPlayer!!.isPlaying) {
            mediaController.mMediaPlayer!!.pause()
        } else {
            mediaController.mMediaPlayer!!.start()
        }
        mediaController.updatePlayPauseBtn()
    }

}
