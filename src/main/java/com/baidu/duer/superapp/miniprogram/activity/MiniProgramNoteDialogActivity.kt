/*
 * Shows a non-dismissable note dialog whose text links to an agreement web page. The sure button
 * opens the default mini program through MiniProgramManager and then finishes; cancel only
 * finishes. onCreate must set the layout before initViews, because the lateinit view fields are
 * assigned there and later read by onClick.
 */
package com.baidu.duer.superapp.miniprogram.activity

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.miniprogram.R

import miniprogram.MiniProgramManager

@Route(path = "/miniprogram/MiniProgramNoteDialogActivity")
class MiniProgramNoteDialogActivity : Activity(),
    View.OnClickListener {

    lateinit var mTvCancel: TextView
    lateinit var mTvSure: TextView
    lateinit var mTvContent: TextView

    fun initViews() {
        mTvCancel = findViewById(R.id.tv_cancel)
        mTvSure = findViewById(R.id.tv_sure)
        mTvContent = findViewById(R.id.tv_content)
        mTvContent.highlightColor = resources.getColor(android.R.color.transparent) // 设置点击textview控件后显示的背景颜色

        mTvCancel.setOnClickListener(this)
        mTvSure.setOnClickListener(this)
        setFinishOnTouchOutside(false)

        val style = SpannableStringBuilder()
        val noteContent = resources.getString(R.string.miniprogram_dialog_note_content)
        style.append(noteContent)
        //设置点击事件
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                val webUrl = "https://agreement.example/operate.html#/agreeText"
                bundle.putString("web_url", webUrl)
                // Passes the agreement URL under the web_url key and navigates from the
                // application context rather than this activity.
                ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation(BaseApplication.getAppContext())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.miniprogram_dialog_link_protocol)
                ds.isUnderlineText = false
            }

        }, 4, noteContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvContent.text = style
        // Without LinkMovementMethod the span would be drawn but taps on it would not reach
        // onClick.
        mTvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View?) {
        // Compares the clicked view against the stored fields by equality, so any other view is
        // ignored.
        when(v) {
            mTvCancel -> finish()
            mTvSure  -> {
                MiniProgramManager.openDefaultMiniProgram()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.miniprogram_activity_note_dialog)
        initViews()
    }
}
