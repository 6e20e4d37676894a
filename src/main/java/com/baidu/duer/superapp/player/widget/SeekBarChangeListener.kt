/*
 * Turns seek-bar gestures into player seeks. Touch start keeps the overlay open and raises the
 * dragging flag, which makes setProgress skip its updates. Each change made by the user seeks at
 * once, and touch end restores the 5000 ms auto-hide and clears the flag.
 */
package com.baidu.duer.superapp.player.widget

import android.widget.SeekBar

internal class SeekBarChangeListener(private val mediaController: SuperMediaController) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromuser: Boolean) {
        if (!fromuser) {
            return
        }
        // Progress is in thousandths of the duration, and Long math stops duration * progress from
        // overflowing Int; e.g. duration 200000 at progress 250 seeks to 50000 ms.
        val newposition = mediaController.mMediaPlayer.duration.toLong() * progress / 1000L
        mediaController.mMediaPlayer.seekTo(newposition.toInt())
        mediaController.mElapsedTimeView.text = mediaController.stringForTime(newposition.toInt())
    }

    override fun onStartTrackingTouch(sb: SeekBar?) {
        mediaController.show()
        mediaController.mDragging = true
    }

    override fun onStopTrackingTouch(sb: SeekBar?) {
        mediaController.show(5000)
        mediaController.setProgress()
        mediaController.mDragging = false
    }
}
