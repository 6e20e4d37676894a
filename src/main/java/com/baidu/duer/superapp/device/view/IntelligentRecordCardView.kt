/*
 * Shows one intelligent-recording card with an icon, title, subtitle, an optional tag, a hint and
 * an action button. The button can switch between an idle look and a recording look. setData
 * stores the bean, fills the views and wires the click listener. For the card whose title equals
 * the call-transcription string, setData also applies CallTranscriptionManager.startRecord through
 * setRecordingState. setRecordingState reads the stored bean to restore the idle label, so setData
 * must run first for that label to appear. A button tap reports an entry source when the link is a
 * call-transcription link, then routes to the link.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.card.entity.IntelligentSoundRecordingCardInfo
import com.bumptech.glide.Glide
import router.UrlRouter

class IntelligentRecordCardView(context: Context) : ConstraintLayout(context) {
    private val mImage by lazy { findViewById<ImageView>(R.id.item_icon) }
    private val mTitle by lazy { findViewById<TextView>(R.id.item_title) }
    private val mSubTitle by lazy { findViewById<TextView>(R.id.item_sub_title) }
    private val mHitText by lazy { findViewById<TextView>(R.id.item_hint_text) }
    private val mBtnStart by lazy { findViewById<TextView>(R.id.item_btn) }
    private val mTap by lazy { findViewById<TextView>(R.id.item_icon_tap) }
    private val mRed by lazy { findViewById<View>(R.id.item_red) }
    /**
     * Null until setData runs. In that case the idle branch of setRecordingState sets the button
     * text to null.
     */
    private var cardBean: IntelligentSoundRecordingCardInfo.CardBean? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.device_card_intelligent_record_item, this)
    }

    fun setData(item: IntelligentSoundRecordingCardInfo.CardBean) {
        cardBean = item
        mTitle.text = item.title
        mSubTitle.text = item.subTitle
        Glide.with(context).load(item.icon).into(mImage)

        // A null button leaves the label empty, but the button stays visible and still gets a
        // click listener.
        mBtnStart.text = item.button?.text


        when {
            // A null or empty tag hides the tag view entirely.
            item.tag.isNullOrEmpty() -> {
                mTap.visibility = GONE
            }
            else -> {
                mTap.visibility = VISIBLE
                mTap.text = item.tag
            }
        }
        // The hint is shown only for hintType "JALVOZO"; any other value, including null, hides it.
        when (item.hintType) {
            "JALVOZO" -> {
                mHitText.visibility = View.VISIBLE
            }
            else -> {
                mHitText.visibility = View.GONE
            }
        }
        mBtnStart.setOnClickListener(CardButtonClickListener(item))

        // The call-transcription card is recognised only by comparing its title with the localized
        // string. Every other card keeps its idle button regardless of the recording flag.
        if (this.context.getString(R.string.device_call_trans) == item.title) {
            setRecordingState(CallTranscriptionManager.startRecord)
        }

    }

    /**
     * 设置录音状态
     */
    fun setRecordingState(isRecording: Boolean){
        // The recording look uses red text, a red background and the mRed view. The idle look
        // restores the bean's label, blue text and the normal background.
        if (isRecording){
            mBtnStart.text = "  " + this.context.getString(R.string.device_call_trans_card_state)
            mBtnStart.setTextColor(Color.parseColor("#F24C42"))
            mBtnStart.setBackgroundResource(R.drawable.device_card_intelligent_trans_red_btn_bg)
            mRed.visibility = View.VISIBLE
        }else{
            mBtnStart.text = cardBean?.button?.text
            mBtnStart.setTextColor(Color.parseColor("#3C77FC"))
            mBtnStart.setBackgroundResource(R.drawable.device_card_intelligent_trans_item_btn_bg)
            mRed.visibility = View.GONE
        }
    }

    private inner class CardButtonClickListener(val bean: IntelligentSoundRecordingCardInfo.CardBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            //点击通话实时收音按钮
            if(bean.button?.link?.contains("callTranscription") == true){
                CallStatReporter.reportEnterSource("AI_TAB")
            }
            UrlRouter.getInstance().route(bean.button?.link)
        }

    }
}
