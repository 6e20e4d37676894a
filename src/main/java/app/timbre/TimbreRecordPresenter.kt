/*
 * Records a spoken prompt through the TimbreRecorder singleton, saves the raw PCM of each take per
 * prompt index, and turns the recorder's alignment JSON into result codes for the
 * AlignmentListener view. onLabelSelected installs a listener whose callbacks capture the prompt
 * index, then starts recording with server and audio parameters. onRecordStart and onRecordData
 * share the appendData flag, so each take overwrites its file before appending to it.
 * requestResult later hands the file written under the same index to the PCM player. matchText
 * marks mismatched characters of a prompt in red using the aligned recognised and reference
 * strings, while the pause, resume and cancel hooks release or stop the recorder and cancel
 * playback.
 */
package app.timbre

import android.text.TextUtils
import app.speech.AlignmentListener
import app.speech.TextQueryCallback
import app.timbre2.FileHelper
import app.timbre2.PcmProcessor
import app.timbre2.PcmTask
import app.timbre2.SpeechTextUtil
import app.timbre2.TimbreConfig
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.timbre.R
import com.baidu.duer.superapp.timbre.TextBean
import util.common.NetworkUtils as NetWorkUtil
import com.baidu.tts.customtimbre.TimbreRecorder
import com.baidu.tts.customtimbre.TimbreRecorderError
import com.baidu.tts.customtimbre.TimbreRecorderListener
import org.json.JSONObject
import timbre.TimbreManager
import java.io.File
import java.util.UUID

/**
 * Keeps the view passed at construction and reports alignment outcomes to it; the view is a public
 * nullable property, and every callback checks it before use.
 */
class TimbreRecordPresenter(timbreRecordView: AlignmentListener) : TextQueryCallback {
    companion object {

        const val TAG = "TimbreRecordPresent"
    }

    /**
     * Handles saved PCM files for requestResult; onCancelled calls cancel on this same instance.
     */
    private var player: PcmProcessor = PcmProcessor()

    /**
     * Fetched again on each onLabelSelected call; it stays null until the first call, so the pause
     * and resume hooks do nothing before then.
     */
    private var recorder: TimbreRecorder? = null
    /**
     * False until the first data chunk of a take is written: onRecordStart clears it so the file
     * is truncated, and onRecordData sets it so later chunks append.
     */
    var appendData = false
    var view: AlignmentListener? = null
    /**
     * dirName and filePrefix together name each take's file, in both onRecordData and
     * requestResult: index 3 gives timbrepcm_3.pcm in the timbre directory.
     */
    var dirName = "timbre"
    var filePrefix = "timbrepcm_"


    init {
        view = timbreRecordView
    }

    /**
     * Splits both aligned strings on single spaces, with trailing empty tokens dropped, then walks
     * them by position. Numeric tokens expand into one token per character of
     * SpeechTextUtil.getText's result. The lists cross over: recognised tokens fill alignedRefList
     * and reference tokens fill alignedRecogList, which the comparison below relies on.
     */
    override fun matchText(text: String, reg: String, ref: String): TextBean {
        val alignedRecogArr = reg.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val alignedRefArr = ref.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val replaceText = text

        val alignedRefList = ArrayList<String>()
        val alignedRecogList = ArrayList<String>()
        // The loop runs over the reference tokens, so recognised tokens beyond that count are
        // never looked at.
        for (i in alignedRefArr.indices) {

            // An exception at one position, such as a numeric token too large for parseInt or an
            // index past the recognised array, is swallowed, and the rest of that position's work
            // is skipped.
            try {
                if (i < alignedRecogArr.size && SpeechTextUtil.isNumeric(alignedRecogArr[i])) {
                    val text = alignedRecogArr[i]
                    val arabHans = SpeechTextUtil.getText(Integer.parseInt(text))

                    if (!TextUtils.isEmpty(arabHans)) {
                        val arr2 = arabHans.toCharArray()

                        for (str in arr2) {
                            alignedRefList.add(str.toString() + "")
                        }
                    }
                } else {
                    alignedRefList.add(alignedRecogArr[i])
                }
                if (SpeechTextUtil.isNumeric(alignedRefArr[i])) {
                    if (!TextUtils.isEmpty(alignedRefArr[i])) {
                        val result = SpeechTextUtil.getText(Integer.parseInt(alignedRefArr[i]))
                        if (!TextUtils.isEmpty(result)) {
                            val arr = result.toCharArray()
                            for (str in arr) {
                                alignedRecogList.add(str.toString() + "")
                            }
                        }
                    }
                } else {
                    alignedRecogList.add(alignedRefArr[i])
                }

            } catch (e: Exception) {
                e.toString()
            }

        }

        val replaceTextList = ArrayList<String>()
        for (c in replaceText.toCharArray()) {
            replaceTextList.add(c.toString())
        }
        // diff collects character positions of text to colour. start is a cursor into those
        // characters: it moves one step per matching token, and on a mismatch it scans forward to
        // the next character equal to the reference token. Example: text ABC, reg "A X C", ref "A
        // B C": A matches (start 1), B differs from X and is found at 1 (diff [1]), and C matches
        // (start 2).
        val diff = ArrayList<Int>()
        var start = 0
        for (i in alignedRecogList.indices) {
            if (TextUtils.equals("**", alignedRecogList[i])) {
                // "**" marks a gap in the alignment and is skipped
            } else if (TextUtils.equals(alignedRefList[i], alignedRecogList[i])) {
                start++
            } else {
                val mRecog = alignedRecogList[i]
                while (start < replaceTextList.size && !TextUtils.equals(mRecog, replaceTextList[start])) {
                    start++
                }
                // If the token never occurs, start ends at the text length, a position no
                // character has, so nothing is coloured but diff is still non-empty.
                diff.add(start)
            }
        }

        // Each character whose position is in diff gets its own red font tag, so the example above
        // yields A, a red B, then C.
        val result = StringBuffer()
        for (i in replaceTextList.indices) {
            if (diff.contains(i)) {
                result.append("<font color=\"#ff0000\">" + replaceTextList[i] + "</font>")
            } else {
                result.append(replaceTextList[i])
            }
        }
        val textBean = TextBean()
        textBean.text = result.toString()
        // Type 1 means no mismatch but gap markers on the reference side, type 2 means no mismatch
        // and no gaps on either side, and type 0 covers any mismatch.
        if (diff.size == 0 && ref.contains("**")) {
            textBean.type = 1
        } else if (diff.size == 0 && !ref.contains("**") && !reg.contains("**")) {
            textBean.type = 2
        } else {
            textBean.type = 0
        }
        return textBean
    }

    /**
     * Replaces the recorder's listener on every call, so callbacks are reported against this
     * call's index; each session also gets a fresh random UUID as its id.
     */
    override fun onLabelSelected(modelId: String?, index: Int, lableIndex: String, labelText: String?, isRepeat: Int) {
        recorder = TimbreRecorder.getInstance(BaseApplication.getAppContext())

        if (recorder != null) {
            recorder!!.setTimbreRecorderListener(object : TimbreRecorderListener {

                override fun onError(sessionId: String?, error: TimbreRecorderError?) {

                    AudioLog.verbose(TAG, "onError $sessionId detailMessage=" + error?.getDetailMessage())
                    AudioLog.verbose(TAG, "onError $sessionId message=" + error?.getMessage())
                    var json: String? = null
                    // A null error or a detail message that is not JSON lands in the catch. There
                    // the view hears 3001 when the network is down. Otherwise it hears -1, the
                    // same code as a missing "error" field.
                    try {
                        json = error!!.getDetailMessage()

                        val errorJson = JSONObject(json)

                        // An error JSON without an "error" field reports -1, and a missing detail
                        // object gives null strings and a speed of 0.
                        val curErrno = errorJson.optInt("error", -1)

                        val detail = errorJson.optJSONObject("detail")

                        var alignedRecogStr: String? = null
                        var alignedRefStr: String? = null
                        alignedRecogStr = detail?.optString("aligned_recog")
                        alignedRefStr = detail?.optString("aligned_ref")
                        val sample_rate_confidence = detail?.optInt("speech_speed")
                        if (view != null) {
                            view!!.onAlignResult(index, curErrno, alignedRecogStr, alignedRefStr, sample_rate_confidence ?: 0)
                        }
                    } catch (e: Exception) {
                        if (!NetWorkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                            if (view != null) {
                                view!!.onAlignResult(index, 3001, "", "", 0)
                            }
                        } else if (view != null) {
                            view!!.onAlignResult(index, -1, "", "", 0)
                        }
                        AudioLog.verbose(TAG, "onError $e")
                    }

                }

                override fun onFinish(sessionId: String?, code: Int, json: String?) {

                    // With no JSON the view hears nothing, not even onAutoToNext.
                    if (null == json) {
                        return
                    }
                    AudioLog.verbose(TAG, "onFinish $sessionId code=$code params=$json")

                    val detail = JSONObject(json).optJSONObject("detail")
                    var alignedRecogStr: String? = null
                    var alignedRefStr: String? = null
                    alignedRecogStr = detail?.optString("aligned_recog")
                    alignedRefStr = detail?.optString("aligned_ref")

                    var werDis: Int? = null
                    werDis = detail?.optInt("wer_distance")

                    val sample_rate_confidence = detail?.optInt("speech_speed")

                    AudioLog.verbose(TAG, "onFinish werDis=$werDis alignedRecog=$alignedRecogStr alignedRef=$alignedRefStr")
                    // Only a wer_distance of 0 counts as a pass, sent as code 0 with no alignment
                    // strings; a detail without that field also reads as 0 through optInt. A
                    // missing detail or any other distance reports 1011 with the aligned strings
                    // and speech speed.
                    if (werDis != null && werDis == 0) {
                        if (view != null) {
                            view!!.onAlignResult(index, 0, null, null, 0)
                        }
                    } else {
                        if (view != null) {
                            view!!.onAlignResult(index, 1011, alignedRecogStr, alignedRefStr, sample_rate_confidence
                                    ?: 0)
                        }
                    }

                    if (view != null) {
                        // The advance flag is true exactly when the pass branch above ran.
                        view!!.onAutoToNext(index, !(werDis == null || werDis != 0))
                    }

                    // Statistics carry the 1-based prompt number, matching server.index below.
                    TimbreManager.reportStatistics(sessionId, "2015", null, alignedRecogStr, alignedRefStr, sample_rate_confidence?.toString(), (index + 1).toString())
                }

                override fun onRecordData(sessionId: String?, data: ByteArray?) {
                    // index is the 0-based value captured by onLabelSelected, so requestResult
                    // must get that same value to find this file.
                    val fileName = filePrefix + index + ".pcm"
                    var pcmFile: File = FileHelper.getFile(dirName, fileName)
                    AudioLog.verbose(TAG, "onRecordData $sessionId isAppendData=" + appendData + " pcmFile=" + pcmFile.absolutePath)
                    FileHelper.writeData(pcmFile, data, appendData)
                    if (!appendData) {
                        appendData = true
                    }

                }

                // Clearing the flag makes the next data chunk overwrite the file, so a re-recorded
                // prompt replaces its old audio instead of extending it.
                override fun onRecordStart(sessionId: String?) {
                    appendData = false
                    AudioLog.verbose(TAG, "onRecordStart $sessionId isAppendData=$appendData")
                }

                override fun onRecordFinished(sessionId: String?) {
                    AudioLog.verbose(TAG, "onRecordFinished $sessionId")
                }

                override fun onRecordVolume(sessionId: String?, volume: Int) {
                    AudioLog.verbose(TAG, "onRecordVolume $sessionId volume=$volume")
                }
            })
        }

        // server.index is sent as index + 1, while file names and view callbacks use index itself.
        val params = JSONObject()

        params.put("server.pid", TimbreConfig.pid)
        params.put("server.url", TimbreConfig.audioDetectUrl)
        params.put("server.mid", modelId)
        params.put("server.key", TimbreConfig.packageName)
        params.put("server.sessionid", UUID.randomUUID().toString())
        params.put("server.label_idx", lableIndex)
        params.put("server.label_text", labelText)
        params.put("server.label_version", "5")
        params.put("server.repeat", isRepeat)

        params.put("audio.sample_rate", 48000)
        params.put("server.sex", 1)
        params.put("server.index", index + 1)
        params.put("audio.enable_audio_data_callback", true)
        params.put("audio.enable_audio_volume_callback", true)
        AudioLog.verbose(TAG, "params =$params")
        // Nothing starts if getInstance returned null.
        recorder?.startRecoder(params)


    }

    /**
     * Looks for the take saved under lableIndex and passes it to player with the callback; when
     * the file is missing, the callback is not called here.
     */
    override fun requestResult(lableIndex: Int, callback: PcmTask.PcmCallback) {

        val fileName = filePrefix + lableIndex + ".pcm"
        val dir = FileHelper.getDirectory(dirName)
        val pcmFile = File(dir, fileName)

        AudioLog.verbose(TAG, "tryPlayPcm " + fileName + " pcmFile=" + pcmFile.getAbsolutePath() + "exists=" + pcmFile.exists() + " isFile=" + pcmFile.isFile())

        if (pcmFile.exists() && pcmFile.isFile()) {
            player.startProcessing(pcmFile, callback)
        }


    }

    override fun onRecordPassed(index: Int) {
        // Math.random() lies in [0, 1), so ramInt is an integer from 0 to 9.
        var ramInt: Int = (Math.random() * 10).toInt()
        var string: String
        // Prompts 0 to 10, 11 to 15 and all other indexes, negatives included, each choose from
        // their own set of messages. Within a set, some messages cover two or three values of
        // ramInt and so appear more often.
        if (index in 0..10) {
            when (ramInt) {
                0 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_1)
                1 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_2)
                2 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_3)
                3 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_4)
                4, 5 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_5)
                6, 7 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_6)
                8, 9 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_7)
                else -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_8)
            }

        } else if (index in 11..15) {
            when (ramInt) {
                0, 1 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_9)
                2, 3 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_10)
                4, 5 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_11)
                6, 7, 8 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_12)
                else -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_13)
            }

        } else {
            when (ramInt) {
                0, 1 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_14)
                2, 3 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_15)
                4, 5 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_16)
                // Here 6 and 9 both fall to the else branch.
                7, 8 -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_17)
                else -> string = BaseApplication.getAppContext().getString(R.string.timbre_done_text_18)
            }
        }




        // The message is shown as a short toast using the application context.
        SystemUtils.showShortToast(BaseApplication.getAppContext(), string)
    }

    /**
     * Pausing releases the recorder, while resuming only stops it. Neither one clears the recorder
     * field.
     */
    override fun onPaused() {
        if (recorder != null) {
            recorder!!.release()
        }
    }

    override fun onResumed() {
        if (recorder != null) {
            recorder!!.stopRecoder()
        }
    }

    /**
     * Cancels only the player used by requestResult; any recording is left running.
     */
    override fun onCancelled() {
        player.cancel()
    }

}
