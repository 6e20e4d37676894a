package app.speech

import app.timbre2.PcmTask
import com.baidu.duer.superapp.timbre.TextBean

/**
 * What the timbre recording screen asks of its presenter: record a text (its label), mark up a
 * take's text against the alignment, play a recorded take back, cheer a passed take, and pause,
 * resume or cancel.
 */
interface TextQueryCallback {
    fun matchText(text: String, reg: String, ref: String): TextBean

    fun onLabelSelected(modelId: String?, index: Int, lableIndex: String, labelText: String?, isRepeat: Int)

    fun requestResult(lableIndex: Int, callback: PcmTask.PcmCallback)

    fun onRecordPassed(index: Int)

    fun onPaused()

    fun onResumed()

    fun onCancelled()
}
