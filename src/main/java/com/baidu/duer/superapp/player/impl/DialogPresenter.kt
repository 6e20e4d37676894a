/*
 * Shows overlay dialogs for volume, brightness and seek feedback in response to
 * ControlViewListener callbacks. Each dialog is built the first time its change callback runs,
 * placed over the anchor view, and then reused and updated by later callbacks. A separate callback
 * dismisses it and clears the reference, so the next change builds a new one. A touch-down closes
 * the seek overlay, a touch-up closes the volume overlay, and hiding the controls closes the
 * brightness overlay.
 */
package com.baidu.duer.superapp.player.impl

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.player2.ControlViewListener
import com.baidu.duer.superapp.player.R
import screen.ScreenHelper

class DialogPresenter(val context: Context): ControlViewListener {
    private var progressDrawable: Drawable? = null
    private var durationDrawable: Drawable? = null

    //<editor-fold desc="音量相关">
    // 音量dialog
    private var volumeDialog: Dialog? = null
    private var volume_progress: ProgressBar? = null
    private var volume_image: ImageView? = null
    //</editor-fold>

    //<editor-fold desc="亮度相关">
    private var brightness_progress: ProgressBar? = null
    private var brightnessDialog: Dialog? = null
    //</editor-fold>

    //<editor-fold desc="播放进度相关">
    private var progressDialog: Dialog? = null
    private var duration_progress: ProgressBar? = null
    private var currentTimeText: TextView? = null
    private var durationText: TextView? = null
    private var duration_image_tip: ImageView? = null

    private val currentTextColor = -11
    private val durationTextColor = -11
    //</editor-fold>

    override fun onTouchDown() {
        // Because the reference is cleared, the next onSeekChanged inflates and positions a new
        // dialog.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    override fun onTouchUp() {
        volumeDialog?.takeIf { it.isShowing }?.dismiss()
        // After the reference is cleared, the next onVolumeChanged rebuilds the dialog against
        // whatever anchor it is given then.
        volumeDialog = null
    }

    override fun onVolumeChanged(anchor: View?, percent: Int) {
        // The view lookups and window setup run only while no volume dialog exists. Later calls
        // skip to the show-and-update steps.
        if (volumeDialog == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.player_video_volume_dialog, null)
            // The cast throws if the inflated layout has no view with this id.
            volume_progress = view.findViewById<View>(R.id.volume_progressbar) as ProgressBar
            volume_image = view.findViewById(R.id.volume_image)
            if (progressDrawable != null) {
                volume_progress?.progressDrawable = progressDrawable
            }

            volumeDialog = Dialog(context, R.style.PlayerDialogProgress)
            volumeDialog?.setContentView(view)
            // The overlay takes no focus or touches, so gestures keep reaching the player
            // underneath.
            volumeDialog?.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            volumeDialog?.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            volumeDialog?.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            volumeDialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val localLayoutParams = volumeDialog?.window?.attributes
            // The gravity is TOP | LEFT. The wrap-content size set above is replaced by the
            // anchor's size. The anchor must be non-null whenever the dialog is being built.
            localLayoutParams?.gravity = Gravity.TOP or Gravity.LEFT
            localLayoutParams?.width = anchor!!.width
            localLayoutParams?.height = anchor!!.height
            // getLocationOnScreen writes the anchor's top-left screen x and y into the array. Used
            // as window offsets with TOP | LEFT gravity, they place the overlay over the anchor.
            val location = IntArray(2)
            anchor?.getLocationOnScreen(location)
            localLayoutParams?.x = location[0]
            localLayoutParams?.y = location[1]
            volumeDialog?.window?.attributes = localLayoutParams

        }

        // Repeated callbacks during one gesture only update the bar and image once the dialog is
        // showing.
        if (volumeDialog != null && !volumeDialog!!.isShowing) {
            volumeDialog!!.show()
        }
        volume_progress?.progress = percent
        // The image is marked selected when the percent is zero or below.
        volume_image?.isSelected = percent <= 0
    }

    override fun onBrightnessChanged(anchor: View?, percent: Int) {
        // The build steps match the volume dialog, including anchor!!, so a null anchor on the
        // first call throws.
        if (brightnessDialog == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.player_video_brightness_dialog, null)
            brightness_progress = view.findViewById(R.id.bright_progressbar)
            if (progressDrawable != null && brightness_progress != null) {
                brightness_progress?.progressDrawable = progressDrawable
            }


            brightnessDialog = Dialog(context, R.style.PlayerDialogProgress)
            brightnessDialog?.setContentView(view)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            brightnessDialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val localLayoutParams = brightnessDialog?.window?.attributes
            localLayoutParams?.gravity = Gravity.TOP or Gravity.LEFT
            localLayoutParams?.width = anchor!!.width
            localLayoutParams?.height = anchor!!.height
            val location = IntArray(2)
            anchor?.getLocationOnScreen(location)
            localLayoutParams?.x = location[0]
            localLayoutParams?.y = location[1]
            brightnessDialog?.window?.attributes = localLayoutParams

        }

        if (brightnessDialog != null && !brightnessDialog!!.isShowing) {
            brightnessDialog!!.show()
        }
        // ProgressBar clamps values outside its range, so an over-range percent shows as a full
        // bar.
        brightness_progress?.progress = percent
    }

    override fun onControlsHidden() {

        // The brightness overlay is dismissed only here and is not touched by onTouchDown or
        // onTouchUp.
        brightnessDialog?.takeIf { it.isShowing }?.dismiss()
        brightnessDialog = null
    }

    override fun onSeekChanged(anchor: View?, right: Boolean, pos: Int, duration: Int) {
        if (progressDialog == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.player_video_progress_dialog, null)
            duration_progress = view.findViewById(R.id.duration_progressbar)
            if (durationDrawable != null && duration_progress != null) {
                duration_progress!!.progressDrawable = durationDrawable
            }
            currentTimeText = view.findViewById(R.id.tv_current)
            durationText = view.findViewById<View>(R.id.tv_duration) as TextView
            duration_image_tip = view.findViewById<View>(R.id.duration_image_tip) as ImageView

            progressDialog = Dialog(context, R.style.PlayerDialogProgress)
            progressDialog?.setContentView(view)

            progressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            progressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            progressDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // This window's gravity is TOP alone, not TOP | LEFT as in the other two dialogs. Its
            // size comes from the anchor both here and in the attributes below.
            progressDialog?.window?.setLayout(anchor!!.width, anchor!!.height)

            if (durationTextColor != -11) {
                durationText?.setTextColor(durationTextColor)
            }
            if (currentTextColor != -11) {
                currentTimeText?.setTextColor(currentTextColor)
            }

            val localLayoutParams = progressDialog?.window?.attributes
            localLayoutParams?.gravity = Gravity.TOP
            localLayoutParams?.width = anchor!!.width
            localLayoutParams?.height = anchor!!.height
            val location = IntArray(2)
            anchor?.getLocationOnScreen(location)
            localLayoutParams?.x = location[0]
            localLayoutParams?.y = location[1]
            progressDialog?.window?.attributes = localLayoutParams

        }
        // Both strings are formatted on every call, whether the dialog was just built or reused.
        val seekTime = ScreenHelper.formatTime(pos)
        val totalTime = ScreenHelper.formatTime(duration)

        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
        currentTimeText?.text = seekTime
        // The leading " / " makes the two labels read as current time over total time.
        durationText?.text = " / $totalTime"

        // Skipping a zero or negative duration avoids a division by zero and keeps the previous
        // bar value. For example, pos 30,000 with duration 120,000 sets the bar to 25.
        if (duration > 0) {
            duration_progress?.progress = pos * 100 / duration
        }

        // Forward seeks show the forward icon; any other direction shows the backward icon.
        if (right) {
            duration_image_tip?.setBackgroundResource(R.drawable.video_forward_icon)
        } else {
            duration_image_tip?.setBackgroundResource(R.drawable.video_backward_icon)
        }
    }
}
