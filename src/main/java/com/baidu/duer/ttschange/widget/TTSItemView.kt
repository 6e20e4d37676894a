/*
 * Inflates one TTS list row into this ConstraintLayout and binds a GetTTSBean.TtsListDTO to its
 * title and hint. Callers reach the button through mStartBtn and switch it between an in-use label
 * and a clickable button with setIsUse. They show or hide the looping playback image with
 * startAnimation and stopAnimation. The lazy view lookups rely on init having inflated tts_item
 * before any of them is first read.
 */
package com.baidu.duer.ttschange.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.device.R as DeviceR
import com.baidu.duer.ttschange.R
import com.baidu.duer.ttschange.model.GetTTSBean

class TTSItemView(context: Context) : ConstraintLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.tts_item, this)
    }

    private val mTitle by lazy { findViewById<TextView>(R.id.tts_change_item_title) }

    private val mHint by lazy { findViewById<TextView>(R.id.tts_change_item_hint) }

    val mStartBtn by lazy { findViewById<TextView>(R.id.tts_item_btn) }

    private val mPlayingImage by lazy { findViewById<ImageView>(R.id.tts_item_image) }

    /**
     * The cast assumes the image in tts_item holds an AnimationDrawable; on first access it throws
     * ClassCastException otherwise.
     */
    private val animation by lazy { mPlayingImage.drawable as AnimationDrawable }

    /**
     * Keeps the last item given to setData so callers can tell which entry this row shows.
     */
    var mData: GetTTSBean.TtsListDTO? = null

    fun startAnimation() {
        mPlayingImage.visibility = View.VISIBLE
        animation.start()
    }

    fun stopAnimation() {
        if (animation.isRunning) {
            animation.stop()
        }
        // GONE, not INVISIBLE, so the image takes no space in the row while idle.
        mPlayingImage.visibility = View.GONE
    }


    fun setData(item: GetTTSBean.TtsListDTO) {
        this.mData = item
        mTitle.text = item.title
        mHint.text = item.hint
    }

    fun setIsUse(isUse: Boolean) {
        if (isUse) {
            // In use, the button loses its background and clicks so it reads as a plain label.
            mStartBtn.background = null
            mStartBtn.isClickable = false
            mStartBtn.text = context.getString(R.string.tts_is_use)
        } else {
            mStartBtn.setBackgroundResource(DeviceR.drawable.device_card_intelligent_trans_item_btn_bg)
            mStartBtn.isClickable = true
            mStartBtn.text = context.getString(R.string.tts_use)
        }
    }

    fun release() {

    }
}
