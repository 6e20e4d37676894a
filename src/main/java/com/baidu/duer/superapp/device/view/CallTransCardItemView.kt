/*
 * Shows one call-transcription card item and decides what a tap on its action button does.
 * bindCardItem fills the icon, title and subtitle from a CardItem. If the item has a button, it
 * attaches CallCardClickListener; if not, it hides the button. The listener checks several gates
 * in a fixed order, and routes to the button link and reports the call mode only when every gate
 * passes. shouldShowGuide keeps a comma-separated list of the times the guide was shown in
 * preferences. It limits the guide to MAX_GUIDE_SHOW_COUNT showings, and to at most one per
 * calendar day.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.card.entity.CallTranscriptionCardInfo
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import app.util5.DateUtils
import com.baidu.duer.superapp.utils.PreferenceUtils
import com.baidu.duer.superapp.utils.ToastUtils
import com.bumptech.glide.Glide
import router.UrlRouter

class CallTransCardItemView(context: Context) : ConstraintLayout(context) {
    /**
     * Lazy lookups first run after init has inflated the layout into this view, so the ids resolve
     * against the inflated children.
     */
    private val mImage by lazy { findViewById<ImageView>(R.id.item_icon) }
    private val mTitle by lazy { findViewById<TextView>(R.id.item_title) }
    private val mSubTitle by lazy { findViewById<TextView>(R.id.item_sub_title) }
    private val mStartBt by lazy { findViewById<TextView>(R.id.item_btn) }
    init {
        LayoutInflater.from(context).inflate(R.layout.device_card_call_trans_card_item, this)
    }

    fun bindCardItem(cardItem: CallTranscriptionCardInfo.CardItem) {
        mTitle.text = cardItem.title
        mSubTitle.text = cardItem.subTitle
        Glide.with(context).load(cardItem.icon).into(mImage)
        // apply returns its non-null receiver, so the run branch runs only when button is null.
        cardItem.button?.apply {
            mStartBt.visibility = View.VISIBLE
            mStartBt.text = text
            mStartBt.setOnClickListener(
                CallCardClickListener(this, this@CallTransCardItemView)
            )
        } ?: run {
            // INVISIBLE rather than GONE keeps the button's space in the ConstraintLayout, so
            // sibling views do not shift.
            mStartBt.visibility = View.INVISIBLE
        }
    }

    private inner class CallCardClickListener(
        val button: CallTranscriptionCardInfo.CardItemButton,
        val cardView: CallTransCardItemView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // While a call is in progress, a tap only shows a toast, and no guide record is
            // written.
            if (CallTranscriptionManager.isCalling) {
                ToastUtils.show(cardView.context,
                    cardView.context.getString(R.string.device_call_trans_card_recording_tips)
                )
                return
            }
            // Because && short-circuits, shouldShowGuide runs, and may record a showing, only when
            // the button has an alert.
            if (button.alert != null && cardView.shouldShowGuide()) {
                CallTransAlertDialog(cardView.context, button.alert!!).show()
            } else if (!DeviceManager.getInstance().isDmaConnected()) {
                ToastUtils.show(cardView.context,
                    cardView.context.getString(R.string.device_call_trans_dma_disconnect)
                )
            } else if (!NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
                ToastUtils.show(cardView.context,
                    cardView.context.getString(R.string.device_tws_no_network_tip)
                )
            } else {
                UrlRouter.getInstance().route(button.link)
                //根据跳转链接上报拨打方式
                button.link?.let {
                    // The dial-pad marker is checked first, so a link containing both markers is
                    // reported as PHONE. A link with neither marker reports nothing.
                    when{
                        it.contains(CALL_BY_DIAL_PAD) -> CallStatReporter.reportCallMode("PHONE")
                        it.contains(CALL_BY_ASR) -> CallStatReporter.reportCallMode("VOICE_ASSISTANT")
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Returns false at once when notifications are enabled, and leaves the stored record
     * untouched. Otherwise the preference holds epoch-millisecond timestamps joined by commas, and
     * each true result normally appends the current time.
     */
    private fun shouldShowGuide(): Boolean {
        val isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (isEnable) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        val settingRecord = PreferenceUtils.get(context,
            "key_call_trans_home_card_guide_setting", "")
        // On the first showing the record becomes the current time alone.
        if (settingRecord.isNullOrEmpty()) {
            PreferenceUtils.put(context, "key_call_trans_home_card_guide_setting",
                currentTime.toString())
            return true
        } else {
            val records = settingRecord.split(",")
            // Example: the record "t1,t2,t3" splits into 3 entries, and 3 >= 3 means the guide is
            // never shown again.
            if (records.size >= MAX_GUIDE_SHOW_COUNT) {
                return false
            }
            var isSameDay = false
            try {
                // The loop does not stop early. Any recorded time that falls on today suppresses
                // the guide.
                records.forEach {
                    if (DateUtils.isSameDay(
                            it.toLong(), currentTime)
                    ) {
                        isSameDay = true
                    }
                }
                if (isSameDay) {
                    return false
                } else {
                    try {
                        // Example: the record "t1" becomes "t1,t2", so the next check sees 2
                        // entries.
                        PreferenceUtils.put(context, "key_call_trans_home_card_guide_setting",
                            "$settingRecord,$currentTime")
                        return true
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // A malformed entry makes toLong throw, and the guide is then suppressed.
                e.printStackTrace()
                return false
            }
        }
        // Reached only when the append put throws, so the guide is still shown without being
        // recorded.
        return true
    }

    companion object {
        const val MAX_GUIDE_SHOW_COUNT = 3
        const val CALL_BY_DIAL_PAD = "callByDialPad"
        const val CALL_BY_ASR = "callByAsr"
    }

}
