/*
 * Shows a screen with two choices, custom text and custom audio. Clicking either choice routes to
 * the matching activity and reports a statistics event. The handlers live in the companion object
 * and are attached as method references in onCreate, after setContentView.
 */
package com.baidu.duer.ttschange

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.ttschange.R
import router.Router2
import app.statistics2.StatisticsReporter

@Route(path = "/ttschange/TTSCustomSelectActivity")
class TTSCustomSelectActivity: CommonTitleActivity() {

    /**
     * Looked up lazily on first access, so it must not be read before setContentView has inflated
     * the layout.
     */
    private val customTextLayout by lazy {
        findViewById<ConstraintLayout>(R.id.custom_text)
    }

    private val customAudioLayout by lazy {
        findViewById<ConstraintLayout>(R.id.custom_audio)
    }

    companion object {
        /**
         * Takes a View so that a reference to it fits setOnClickListener directly.
         */
        fun onCustomTextClick(view: View) {
            Router2.getInstance().build("/ttschange/TTSCustomTextActivity").navigate()
            StatisticsReporter.reportComposeTtsViewEntered()
        }

        /**
         * Opens the recording screen and then reports the record-view event, in the same way as
         * the text choice.
         */
        fun onCustomAudioClick(view: View) {
            Router2.getInstance().build("/ttschange/TTSCustomAudioActivity").navigate()
            StatisticsReporter.reportRecordViewEntered()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ttschange_activity_select)
        getCustomTextLayout().setOnClickListener(TTSCustomSelectActivity::onCustomTextClick)
        getCustomAudioLayout().setOnClickListener(TTSCustomSelectActivity::onCustomAudioClick)
    }

    fun onSetupComplete() {
    }

    override fun getTitleName(): String {
        return getString(R.string.ttschange_custom_tips)
    }

    @JvmName("customTextLayoutView")
    private fun getCustomTextLayout() = customTextLayout
    @JvmName("customAudioLayoutView")
    private fun getCustomAudioLayout() = customAudioLayout
}
