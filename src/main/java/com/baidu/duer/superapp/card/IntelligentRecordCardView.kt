/*
 * Shows one intelligent-recording card and switches its start button between a normal style and a
 * recording style. setData binds a CardBean and stores it in currentItem. For the item whose title
 * equals the calltranscription string, it immediately applies CallTranscriptionManager.startRecord
 * through update. update(false) restores the button text from currentItem, so setData must run
 * first or the text becomes null. A tap reports a card click for call-transcription links and then
 * routes the button link.
 */
package com.baidu.duer.superapp.card

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.statistics2.StatisticsReporter
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.bumptech.glide.Glide
import router.UrlRouter

class IntelligentRecordCardView(context: Context) : ConstraintLayout(context) {

    private val mImage by lazy { findViewById<ImageView>(com.baidu.duer.superapp.R.id.item_icon) }
    private val mTitle by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_title) }
    private val mSubTitle by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_sub_title) }
    private val mHitText by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_hint_text) }
    private val mBtnStart by lazy { findViewById<TextView>(com.baidu.duer.superapp.R.id.item_btn) }
    private val mTap by lazy { findViewById<TextView>(R.id.item_icon_tap) }
    private val mRed by lazy { findViewById<View>(R.id.item_red) }
    /**
     * Read by update to bring back the normal button text after the recording state ends.
     */
    var currentItem: IntelligentSoundRecordingCardInfo.CardBean? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.calltrans_intelligent_record_item, this)
    }


    fun setData(item: IntelligentSoundRecordingCardInfo.CardBean) {
        currentItem = item
        mTitle.text = item.title
        mSubTitle.text = item.subTitle
        Glide.with(getContext()).load(item.icon).into(mImage)
        mBtnStart.text = item.button?.text

        if (item.tag.isNullOrEmpty()) {
            mTap.visibility = View.GONE
        } else {
            mTap.visibility = View.VISIBLE
            mTap.text = item.tag
        }

        // The constant sits on the left of the comparison, so a null hintType simply hides the
        // hint.
        if ("JALVOZO" == item.hintType) {
            mHitText.visibility = View.VISIBLE
        } else {
            mHitText.visibility = View.GONE
        }
        // The listener captures this item, so a rebind replaces it with the new item's link.
        mBtnStart.setOnClickListener { onButtonClick(item, it) }


        // The item is matched by its localized title text, so only that card reflects the live
        // recording flag.
        if (getContext().getString(R.string.calltranscription) == item.title) {
            update(CallTranscriptionManager.startRecord)
        }
    }


    /**
     * Pass true while recording: this sets the recording text and styling and shows the red
     * marker. Pass false to restore the item's button text, the normal color and background, and
     * to hide the marker.
     */
    fun update(isCallTraning: Boolean) {
        if (isCallTraning) {
            mBtnStart.text = "  " + getContext().getString(R.string.calltrans_recording)
            mBtnStart.setTextColor(Color.parseColor("#F24C42"))
            mBtnStart.setBackgroundResource(com.baidu.duer.superapp.device.R.drawable.device_card_intelligent_trans_red_btn_bg)
            mRed.visibility = View.VISIBLE
        } else {
            mBtnStart.text = currentItem?.button?.text
            mBtnStart.setTextColor(Color.parseColor("#3C77FC"))
            mBtnStart.setBackgroundResource(R.drawable.skeleton_card_btn_bg)
            mRed.visibility = View.GONE
        }
    }

    fun reset() {
    }

    companion object {
        private fun onButtonClick(item: IntelligentSoundRecordingCardInfo.CardBean, view: View) {
            // The statistic is reported before routing. A null button or link skips the report and
            // passes null to route.
            item.button?.link?.let {
                if (it.contains("callTranscription")) {
                    StatisticsReporter.reportCardClicked("AI_TAB")
                }
            }
            UrlRouter.getInstance().route(item.button?.link)
        }
    }
}
