/*
 * Handles taps on the play button for a CallTranscriptionDetailsActivity. Taps are refused with a
 * toast while a call is being recorded, and they do nothing until the activity's player is
 * prepared. A tap pauses the player if it is playing. Otherwise it stops device playback, starts
 * the player and replaces any earlier progress task with a new one on the activity's shared timer.
 */
package com.baidu.duer.superapp.device.calltranscription.activity

import android.view.View
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.utils.ToastUtils
import java.util.TimerTask

internal class PlayClickListener constructor(private val activity: CallTranscriptionDetailsActivity) : View.OnClickListener {

    /**
     * Only the latest task is kept, so a restart cancels the previous one instead of stacking
     * updates.
     */
    private var mProgressTask: TimerTask? = null

    override fun onClick(v: View?) {
        if (CallTranscriptionManager.startRecord) {
            ToastUtils.show(activity, activity.getString(R.string.device_call_trans_isrecording))
            return
        }

        if (activity.mMediaPrepared) {
            if (activity.mediaPlayer.isPlaying) {
                activity.mediaPlayer.pause()
                activity.mBtnStart.setImageResource(R.drawable.voice_note_pcm_play)
                return
            }

            DeviceManager.getInstance().stopPlayback()
            activity.mediaPlayer.start()
            CallStatReporter.reportPlay()
            activity.mBtnStart.setImageResource(R.drawable.voice_note_pcm_pause)

            mProgressTask?.cancel()
            // The task starts at once and repeats every 16 ms.
            activity.mTimer.schedule(object : TimerTask() {
                override fun run() {
                    if (!activity.isSeekbarChaning && !activity.isTimerCancel) {
                        // The bar only moves forward here, using position / 10 as bar units. For
                        // example, with progress 500 and a position of 4,870 ms (487 units), the
                        // bar stays at 500.
                        var position = if (activity.mSeekBar.progress > activity.mediaPlayer.currentPosition / 10) {
                            activity.mSeekBar.progress
                        } else {
                            activity.mediaPlayer.currentPosition / 10
                        }
                        activity.mSeekBar.progress = position
                    }
                }
            }.also { mProgressTask = it }, 0, 16)
        }
    }

}
