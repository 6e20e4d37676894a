/*
 * A status banner for call transcription, shown only when the current device is an earphone. It
 * starts hidden and watches two sticky LiveDataBus channels. Call-state updates are stored in
 * stateData and then drawn by updateUi, and time strings go straight into the time label. Setting
 * isRadius or calling onDeviceChanged also redraws the banner. The optional listener hears each
 * visibility decision and the cancel tap. The constructor casts context to FragmentActivity, so
 * the view must be inflated inside one.
 */
package com.baidu.duer.superapp.calltranscription.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.device.dma.isCurrentDeviceEarphone
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.util.LiveDataBus
import logging.Logger2

class CallTransTipsView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.calltrans_tips, this)
        visibility = View.GONE
        // The observer is tied to the activity lifecycle, and a sticky observer gets the last
        // value on registration, so a new view shows the current call state at once.
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state")
            .observeSticky(context as FragmentActivity, Observer {
                stateData = it
                Logger2.withTag(TAG).log("updateUi:: $it---$isRadius")
                updateUi()
            }, true)
        // Times keep arriving in every state, but the label is hidden in CALL_START, which also
        // resets it to "00:00:00".
        LiveDataBus.getInstance().getOrCreate<String>("call_trans_time").observeSticky(context, Observer {
            mTime.text = it
        }, true)
        mImageCancel.setOnClickListener {
            visibility = View.GONE
            callTransTipsViewVisibilityListener?.isVisible(false)
        }
    }

    /**
     * Each change redraws the banner, so the background is rebuilt with or without the 10dp corner
     * radius.
     */
    var isRadius = true
        set(value) {
            field = value
            updateUi()
        }

    var callTransTipsViewVisibilityListener: CallTransTipViewVisibilityListener? = null

    /**
     * Reads the bus's current value directly instead of waiting for an emission. If that value is
     * null, updateUi leaves the banner as it was.
     */
    fun onDeviceChanged() {
        stateData =
            LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").value
        updateUi()
    }

    private val mImageCancel: ImageView by lazy {
        findViewById<ImageView>(
            R.id.call_trans_tips_cancel
        )
    }
    private val mIcon: View by lazy {
        findViewById<View>(
            R.id.call_trans_tips_icon
        )
    }
    private val mTitle: TextView by lazy {
        findViewById<TextView>(
            R.id.call_trans_tips_content
        )
    }
    private val mTime: TextView by lazy {
        findViewById<TextView>(
            R.id.call_trans_tips_time
        )
    }
    private var stateData: CallTransStateData? = null

    fun updateUi() {
        // For a non-earphone device the banner is hidden before the listener runs, so the listener
        // hears nothing in that case.
        if (!isCurrentDeviceEarphone()) {
            visibility = View.GONE
            return
        }
        stateData?.let {
            // The listener gets true for every state except IDLE and CALL_STOP, even for states
            // the when below ignores. For those states, visibility and styling stay unchanged.
            callTransTipsViewVisibilityListener?.isVisible(it.state != CallState.IDLE && it.state != CallState.CALL_STOP)
            when (it.state) {
                CallState.IDLE, CallState.CALL_STOP -> {
                    visibility = View.GONE
                }
                CallState.CALL_START -> {
                    visibility = View.VISIBLE
                    mIcon.visibility = View.GONE
                    mTime.visibility = View.GONE
                    mTime.text = "00:00:00"
                    mImageCancel.visibility = View.VISIBLE
                    // The click handler is replaced in each state. Both handlers pass "HINT", but
                    // this one passes true while the recording states pass false.
                    setOnClickListener { CallTranscriptionManager.gotoCallTransList(context, true, "HINT") }
                    val drawable = GradientDrawable()
                    drawable.setColor(Color.parseColor("#FFF6DB"))
                    if (isRadius) drawable.cornerRadius = resources.getDimension(com.baidu.duer.superapp.commonui.R.dimen.common_10dp)
                    background = (drawable)
                    mTitle.setTextColor(Color.parseColor("#191D25"))
                    mTitle.text = Html.fromHtml("通话中，<font color=\"#F24C42\">点击</font>开始录音转文字")
                }
                // A network error looks the same as active recording: dark translucent background,
                // icon and timer shown, and cancel hidden.
                CallState.CALL_TRANS_START, CallState.CALL_RECORD_START, CallState.CALL_TRANS_NET_ERROR -> {
                    visibility = View.VISIBLE
                    mIcon.visibility = View.VISIBLE
                    mTime.visibility = View.VISIBLE
                    mImageCancel.visibility = View.GONE
                    setOnClickListener { CallTranscriptionManager.gotoCallTransList(context, false, "HINT") }
                    val drawable = GradientDrawable()
                    drawable.setColor(Color.parseColor("#CC000000"))
                    if (isRadius) drawable.cornerRadius = resources.getDimension(com.baidu.duer.superapp.commonui.R.dimen.common_10dp)
                    mTitle.setTextColor(Color.parseColor("#ffffff"))
                    mTitle.text = context.getString(R.string.calltrans_tips_recording)
                    background = (drawable)
                }
                else -> {
                }
            }
        }
    }

    /**
     * updateUi calls this with its computed visibility, and the cancel tap calls it with false.
     */
    interface CallTransTipViewVisibilityListener {
        fun isVisible(visible: Boolean)
    }

    companion object {
        const val TAG = "CallTransTipsView"
    }
}
