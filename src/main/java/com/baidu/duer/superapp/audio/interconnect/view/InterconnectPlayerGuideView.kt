/*
 * Inflates the interconnect guide layout into itself and sends taps on its "know" button and its
 * icon to one Callback2 set through setClickCallback. Each time the view attaches to a window, the
 * tip text is rewritten from the selected device's type. The three general types get the speaker
 * tip and bluetooth_dma gets the earphone tip. Any other type, or no selected device, leaves the
 * text unchanged.
 */
package com.baidu.duer.superapp.audio.interconnect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.callback4.Callback2
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.core.device.DeviceConnectionManager

open class InterconnectPlayerGuideView : FrameLayout, View.OnClickListener {
    open fun reset() {

    }

    constructor(
        context: Context
    ) : super(context) {
        initViews()
    }

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs) {
        initViews()
    }

    lateinit var mCircleInterconnectMaskView: ImageView
    lateinit var mTipsView: TextView
    lateinit var mKnowView: TextView

    /**
     * Called from both constructors; the lateinit fields stay unset until it runs.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.audio_interconnect_guide_view, this)
        mCircleInterconnectMaskView = findViewById(R.id.audio_interconnect_player_guid_icon)
        mKnowView = findViewById(R.id.audio_interconnect_player_guid_know)
        mTipsView = findViewById(R.id.audio_interconnect_player_guide_tip)
        mKnowView.setOnClickListener(this)
        mCircleInterconnectMaskView.setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val device = DeviceConnectionManager.getInstance().getSelectedDevice()
        device?.run {
            // There is no else branch, so unknown types keep whatever text the layout or an
            // earlier attach set.
            when (type) {
                "general_speak", "general_clock", "general_show" ->
                    mTipsView.text = resources.getString(R.string.interconnect_player_guide_tip2_speaker)
                "bluetooth_dma" ->
                    mTipsView.text = resources.getString(R.string.interconnect_player_guide_tip2_earphone)
            }
        }

    }

    private var clickCallback: Callback2? = null

    public fun setClickCallback(callback: Callback2) {
        clickCallback = callback
    }


    /**
     * Clicks on other views, or any click before a callback is set, do nothing.
     */
    override fun onClick(v: View?) {
        if (v == mKnowView) {
            clickCallback?.onKnowClick()
        } else if (v == mCircleInterconnectMaskView) {
            clickCallback?.onIconClick()
        }
    }
}
