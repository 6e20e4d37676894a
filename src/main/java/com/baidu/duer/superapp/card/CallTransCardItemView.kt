/*
 * Shows one call-transcription card row: it fills in the title, subtitle, icon and an optional
 * start button, and sends button taps through the companion's onButtonClick. A tap runs through a
 * fixed order of checks: an active call, then the guide dialog, then the device connection, then
 * the network. Only after all of these pass does it route the button link and report which dial
 * mode was used. shouldShowGuide keeps its state in default prefs as one comma-separated string of
 * millisecond timestamps, so every instance of this view shares the same daily guide count.
 */
package com.baidu.duer.superapp.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import app.statistics2.StatisticsReporter
import app.util5.DateUtils
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.card.entity.CallTranscriptionCardInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.bumptech.glide.Glide
import router.UrlRouter

class CallTransCardItemView(context: Context) : ConstraintLayout(context) {
    /**
     * Lazy lookups run on first use, which is after init has inflated the layout, so the views are
     * already there even though these properties are declared above init.
     */
    private val mImage by lazy { findViewById<ImageView>(com.baidu.duer.superapp.R.id.item_icon) }
    private val mTitle by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_title) }
    private val mSubTitle by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_sub_title) }
    private val mTips by lazy { findViewById<TextView>(R.id.item_sub_title_tips) }
    private val mStartBt by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_btn) }
    init {
        LayoutInflater.from(context).inflate(R.layout.calltrans_card_item, this)
    }

    fun bindItem(cardItem: CallTranscriptionCardInfo.CardItem) {
        mTitle.text = cardItem.title
        mSubTitle.text = cardItem.subTitle
        Glide.with(context).load(cardItem.icon).into(mImage)
        // With a button, the tips line is hidden and the click listener is replaced on each bind.
        // Without one, the tips line shows only when is24GhzWifi returns true, and INVISIBLE keeps
        // the button's layout space.
        cardItem.button?.let { button ->
            mStartBt.visibility = VISIBLE
            mStartBt.text = button.text
            mTips.visibility = GONE
            mStartBt.setOnClickListener { onButtonClick(this, button, it) }
        } ?: run {
            mTips.visibility = if (SystemUtils.is24GhzWifi(context)) VISIBLE else GONE
            mStartBt.visibility = INVISIBLE
        }
    }

    fun reset() {
    }

    /**
     * Returns true at most once per calendar day and on at most GUIDE_MAX_SHOW_TIMES days, counted
     * by stored timestamps. Example: empty pref stores "t1" and returns true; a later day gives
     * "t1,t2", then "t1,t2,t3". After that the list size is 3, which is not below 3, so the result
     * is false.
     */
    fun shouldShowGuide(): Boolean {
        // While notifications are enabled, the prefs are neither read nor written and the result
        // is false.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            val currentTimeMillis = System.currentTimeMillis()
            val info = PrefsUtils.getDefaultPref(context, "key_call_trans_home_card_guide_setting", "")
            if (info.isNullOrEmpty()) {
                PrefsUtils.putDefaultPref(context, "key_call_trans_home_card_guide_setting",
                        currentTimeMillis.toString())
                return true
            } else {
                try {
                    var hasSameDay = false
                    // A malformed entry makes toLong throw here or below. The outer catch then
                    // swallows the error and the method returns false.
                    val split = info.split(",").toTypedArray()
                    if (split.size < GUIDE_MAX_SHOW_TIMES) {
                        for (item in split) {
                            // Any stored timestamp on today's date blocks the guide for the rest
                            // of the day.
                            if (DateUtils.isSameDay(item.toLong(), currentTimeMillis)) {
                                hasSameDay = true
                            }
                        }
                        if (!hasSameDay) {
                            // 保存失败时仍然展示引导
                            try {
                                val newSetting = info + "," + currentTimeMillis
                                PrefsUtils.putDefaultPref(context, "key_call_trans_home_card_guide_setting", newSetting)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Caps how many timestamps may be stored, which is the number of days the guide can
         * appear.
         */
        const val GUIDE_MAX_SHOW_TIMES = 3
        /**
         * These substrings are matched against the button link to choose the statistic label.
         */
        const val DIAL_PAD_KEYWORD = "callByDialPad"
        const val ASR_KEYWORD = "callByAsr"

        private fun onButtonClick(item: CallTransCardItemView, button: CallTranscriptionCardInfo.CardItemButton, view: View) {
            // During an active call the tap only shows a toast and nothing is routed.
            if (CallTranscriptionManager.isCalling) {
                SystemUtils.showShortToast(item.context, item.context.getString(R.string.calltrans_recording_tips))
            } else {
                // alert is checked first, so shouldShowGuide records today only when the guide can show.
                if (button.alert != null && item.shouldShowGuide()) {
                    CallTranscriptionGuideDialog(item.context, button.alert!!).show()
                } else {
                    // The device check runs before the network check, so when both fail only the
                    // device toast appears.
                    if (!DeviceUtils2.isSelectedDmaConnected()) {
                        SystemUtils.showShortToast(item.context, item.context.getString(R.string.connect_device_tips))
                    } else if (!NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())) {
                        SystemUtils.showShortToast(item.context, item.context.getString(R.string.network_connect_failure))
                    } else {
                        UrlRouter.getInstance().route(button.link)

                        // 按拨号方式统计
                        button.link?.let {
                            if (it.contains(DIAL_PAD_KEYWORD)) {
                                StatisticsReporter.reportStartButtonClicked("PHONE")
                            } else if (it.contains(ASR_KEYWORD)) {
                                StatisticsReporter.reportStartButtonClicked("VOICE_ASSISTANT")
                            }
                        }
                    }
                }
            }

        }
    }
}
