/*
 * Shows a banner at the top of a screen that follows the call transcription state and elapsed time
 * posted on LiveDataBus. Construction inflates the layout, hides the view, and subscribes stickily
 * to the "call_trans_state" and "call_trans_time" channels, using the hosting activity as
 * lifecycle owner. Each state event is stored in stateData, and updateUi then picks the colors,
 * the text, the visible children and the click listener to attach. The time channel only writes
 * the time text and does not check the state.
 */
package com.baidu.duer.superapp.device.calltranscription.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.model.CallState
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStateData
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.orhanobut.logger.Logger

/**
 * 描述:通话转写顶部提醒view
 *
 */
class CallTransTipsView : ConstraintLayout {

    companion object{
        /**
         * Tag passed to Logger for this view's state logs.
         */
        const val TAG = "CallTransTipsView"
    }
    /**
     * Only a Context constructor exists, so the view is built from code, and the context must be a
     * FragmentActivity because init casts it to one.
     */
    constructor(context: Context) : super(context)

    /**
     * The child views are looked up lazily, so findViewById runs on first access, which comes
     * after init has inflated the layout.
     */
    private val mImageCancel by lazy {
        findViewById<ImageView>(R.id.call_trans_tips_cancel)
    }

    private val mIcon by lazy {
        findViewById<View>(R.id.call_trans_tips_icon)
    }
    private val mTitle by lazy {
        findViewById<TextView>(R.id.call_trans_tips_content)
    }
    private val mTime by lazy {
        findViewById<TextView>(R.id.call_trans_tips_time)
    }


    /**
     * Last state received from the bus. It stays null until the first event, and while it is null
     * updateUi changes nothing after the device check.
     */
    private var stateData: CallTransStateData? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.device_call_trans_tips, this)
        visibility = View.GONE

        val owner = context as FragmentActivity
        LiveDataBus.getInstance().getOrCreate<Any>("call_trans_state")
            .observeSticky(owner,
                object : Observer<Any> {
                    override fun onChanged(t: Any?) {
                        // The payload is cast without a check, so posting anything other than a
                        // CallTransStateData on this channel makes the cast throw.
                        updateState(t as CallTransStateData)
                    }

                    fun updateState(data: CallTransStateData) {
                        stateData = data
                        Logger.t(TAG).d("updateUi:: $data")
                        updateUi()
                    }
                }, true)

        LiveDataBus.getInstance().getOrCreate<String>("call_trans_time")
            .observeSticky(owner, object : Observer<String> {
                override fun onChanged(t: String?) {
                    mTime.text = t
                }

            }, true)


        // Closing only hides the banner. The next state event runs updateUi again and can show it.
        mImageCancel.setOnClickListener {
            visibility = View.GONE
        }
    }

    fun updateUi() {
        val typeId = DeviceManager.getInstance().currentDeviceType
        // For any current device type other than this literal, the banner is hidden whatever the
        // state.
        if ("bluetooth_tws_2" != typeId) {
            visibility = View.GONE
            return
        }

        stateData?.apply {
            when (state) {
                CallState.CALL_START -> {
                    visibility = View.VISIBLE
                    mIcon.visibility = View.GONE
                    mTime.visibility = View.GONE
                    mImageCancel.visibility = View.VISIBLE
                    // Tapping opens the transcription list and asks it to start transcribing.
                    setOnClickListener(StartCallTransClickListener)

                    //会话提醒：警告类反馈提醒
                    background = ColorDrawable(Color.parseColor("#FFF6DB"))
                    //label
                    mTitle.setTextColor(Color.parseColor("#191D25"))
                    // Html.fromHtml renders the font tag, so only the middle word is shown in red.
                    mTitle.text = Html.fromHtml("您正在通话中，<font color=\"#F24C42\">点击</font>开始转写")
                }

                CallState.CALL_TRANS_START -> {
                    visibility = View.VISIBLE
                    mIcon.visibility = View.VISIBLE
                    mTime.visibility = View.VISIBLE
                    mImageCancel.visibility = View.GONE
                    setOnClickListener(OpenTranscriptionListClickListener)

                    // The alpha byte CC is 204 of 255, which gives a black background that is
                    // about 80% opaque.
                    background = ColorDrawable(Color.parseColor("#CC000000"))
                    mTitle.setTextColor(Color.parseColor("#ffffff"))
                    mTitle.text = "通话转写中，点击进入转写页面"
                    // Resets the time text. Later events on the time channel overwrite it.
                    mTime.text = "00:00:00"
                }

                CallState.CALL_STOP, CallState.IDLE -> {
                    visibility = View.GONE
                }

                else -> {}
            }
        }
    }

}
