package com.baidu.duer.superapp.commonui

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import app.util5.DensityUtils2

/**
 * a tip popup for a view
 */
class TipPopup {

    /**
     * Held only from a tip click until a dialog button is pressed, then cleared.
     */
    private var activity: Activity? = null
    private var dismissListener: TipDismissListener? = null
    private var eventListener: TipEventListener? = null

    fun setEventListener(eventListener: TipEventListener){
        this.eventListener = eventListener
    }

    /**
     * @param activity Activity showing the tip, nothing is shown if null
     * @param ivMore the anchor view the tip is shown beside, not null
     * @param hint the tip text, not null
     * @param listener listener called when the dialog is confirmed, nullable
     */
    fun show(activity: Activity?, ivMore: View, hint: String, listener: TipDismissListener?) {
        showTip(activity, ivMore, hint, null, null, null, listener)
    }


    /**
     * @param activity Activity showing the tip, nothing is shown if null
     * @param ivMore the anchor view the tip is shown beside, not null
     * @param hint the tip text, not null
     * @param listener listener called when the dialog is confirmed, nullable
     */
    fun showTip(activity: Activity?, ivMore: View, hint: String, titleHint: String?, positiveHint: String?, negativeHint: String?, listener: TipDismissListener?) {
        // onShow fires even when activity is null and nothing is shown.
        eventListener?.onShow()
        activity ?: return
        val view = View.inflate(activity, R.layout.common_close_card_tip_layout_down, null)
        val tip = view.findViewById<ConstraintLayout>(R.id.tip)
        // Placement uses the measured size of the down layout; the up layout is used when the
        // third value is 1.
        val positions = computeTipPosition(ivMore, view)
        val mView = if (positions[2] == 1) View.inflate(activity, R.layout.common_close_card_tip_layout_up, null) else view
        val popup = PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isOutsideTouchable = true
        popup.showAtLocation(ivMore, Gravity.NO_GRAVITY, positions[0], positions[1])
        (if (mView === view) tip else mView.findViewById<ConstraintLayout>(R.id.tip)).setOnClickListener {
            onPopupItemClick(popup, listener, activity, hint, titleHint, positiveHint, negativeHint)
        }
    }

    /**
     * @param anchorView anchor view for tip, target view to be shown near with, not null
     * @param contentView tip content, not null
     * @return IntArray tip position (x, y, 1 if shown above the anchor else 0)
     */
    fun computeTipPosition(anchorView: View, contentView: View): IntArray {
        val position = intArrayOf(0,0,0)
        val anchorPosition = intArrayOf(0, 0)
        anchorView.getLocationOnScreen(anchorPosition)
        val screenW = DensityUtils2.getScreenWidth(anchorView.context)
        val screenH = DensityUtils2.getScreenHeight(anchorView.context)
        // measure the tip content size
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val contentHeight = contentView.measuredHeight
        val contentWidth = contentView.measuredWidth

        // whether need to update content view
        var update = false
        // Space left below the anchor. Example: screen height 1920, anchor top 1800, height 60
        // leaves 60, so a 200-tall tip goes above at y 1600.
        val remainingHeight = screenH - anchorPosition[1] - anchorView.height

        if (remainingHeight < contentHeight) {
            update = true
        }

        position[1] = if (update) anchorPosition[1] - contentHeight else anchorPosition[1] + anchorView.height
        // The tip always sits against the right screen edge, whatever the anchor's x.
        position[0] = screenW - contentWidth
        position[2] = if (update) 1 else 0
        return position
    }

    private fun onPopupItemClick(popup: PopupWindow, listener: TipDismissListener?, activity: Activity, hint: String, titleHint: String?, positiveHint: String?, negativeHint: String?) {
        eventListener?.onMoreClick()
        // The popup closes before the dialog opens; activity and listener are stored for the
        // dialog's button callbacks.
        popup.dismiss()
        dismissListener = listener
        this.activity = activity
        showDialog(hint, titleHint, positiveHint, negativeHint)
    }

    private fun showDialog(hint: String, titleHint: String?, positiveHint: String?, negativeHint: String?) {
        activity?.let {
            val builder = CommonDialog.Builder(it)
            builder.setTitle(titleHint?: it.resources.getString(R.string.common_ui_tip_title))
            builder.setMessage(hint, Gravity.CENTER)
            // Confirm notifies the dismiss listener before clearing it; cancel clears without
            // notifying.
            builder.setPositiveButton(positiveHint?:it.resources.getString(R.string.common_close_card_bubble_sure_text)) { _ ->
                eventListener?.onConfirm()
                notifyDismiss()
                clearReferences()
            }
            builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
            builder.setNegativeButton(negativeHint?:it.resources.getString(R.string.common_ui_cancel)){ _ ->
                eventListener?.onCancel()
                dismiss()
            }
            // The dialog can only be closed through its buttons.
            builder.setCancelable(false)
            builder.show()
        }
    }

    private fun notifyDismiss() {
        dismissListener?.onDismiss()
    }

    /**
     * Only drops the stored references; it does not close a popup or dialog already on screen.
     */
    fun dismiss() {
        clearReferences()
    }

    private fun clearReferences() {
        activity = null
        dismissListener = null
    }


    interface TipDismissListener {
        fun onDismiss()
    }

    interface TipEventListener{
        fun onShow()
        fun onMoreClick()
        fun onConfirm()
        fun onCancel()
    }
}
