/*
 * Compound view that wraps an edit field with a live counter of remaining characters out of 8,
 * plus a playback animation icon. The layout is inflated into this view in init before any lazy
 * view is first read. This order matters because each lazy lookup runs findViewById on its first
 * access. startAnimation and stopAnimation show or hide the icon and start or stop its frames only
 * when needed.
 */
package com.baidu.duer.ttschange.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.ttschange.R

class TTSCustomEditText(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    val mEditText: EditText by lazy { findViewById(R.id.custom_edit_text) }
    private val mTextCount: TextView by lazy { findViewById(R.id.custom_edit_text_count) }
    private val mImageView: ImageView by lazy { findViewById(R.id.tts_play_anim) }
    /**
     * The layout must give this image an AnimationDrawable, or the first start or stop throws a
     * ClassCastException.
     */
    private val mAnimation: AnimationDrawable by lazy { mImageView.drawable as AnimationDrawable }
    init {
        LayoutInflater.from(this.context).inflate(R.layout.ttschange_edit_text, this, true)
        mTextCount.text = Html.fromHtml("还可输入<font color=\"#F24C42\">8</font>个字")
        mEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply {
                    // The counter only displays the count and does not cap input: for example, 10
                    // characters give -2, which is shown as 0.
                    val count = 8 - length
                    mTextCount.text = Html.fromHtml("还可输入<font color=\"#F24C42\">${if(count < 0) 0 else count}</font>个字")
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun release() {

    }

    fun startAnimation() {
        mImageView.visibility = View.VISIBLE
        if(!mAnimation.isRunning) {
            mAnimation.start()
        }
    }

    fun stopAnimation() {
        if(mAnimation.isRunning) {
            mAnimation.stop()
        }
        // GONE takes the icon out of layout, so the field reclaims its space.
        mImageView.visibility = View.GONE
    }
}
