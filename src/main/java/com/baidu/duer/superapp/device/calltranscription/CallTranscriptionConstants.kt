/*
 * Holds the shared keys, request codes and limits of the call transcription feature, plus helpers
 * that build a stored row from a recognition result, look up a caller's contact name and highlight
 * search matches. convertData takes the other party's name from CallTranscriptionManager.
 * getNameByPhoneNumber needs READ_CONTACTS and reads contacts through HintConfigLoader.
 * getHighText depends on neither of them.
 */
package com.baidu.duer.superapp.device.calltranscription

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.HintConfigLoader
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.device.calltranscription.model.CallTranscriptionResult
import com.orhanobut.logger.Logger
import java.util.regex.Pattern

const val CALL_TRANSCRIPTION_ONLINE_URL = "wss://speech.example/ws/long_asr"
// 后台长asr url
const val CALL_TRANSCRIPTION_ASR_URL = "wss://speech-test.example/earphone_v2/long_asr"
// 后台长asr pid
const val CALL_TRANSCRIPTION_ASR_PID = 1612
// 后台长asr、api key
const val CALL_TRANSCRIPTION_ASR_KEY = "YOUR_ASR_APP_KEY"
const val TAG_CALL_TRANSCRIPTION = "CallTranscription"
const val INPUT_STREAM_UP = "#com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager.getUpInputStream()"
const val INPUT_STREAM_DOWN = "#com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager.getDownInputStream()"
const val CALL_SPEAKER_TYPE_DOWN = "call_speaker_type_down"
const val CALL_SPEAKER_TYPE_UP = "call_speaker_type_up"
const val RE_CONNECT_COUNT_MAX = 5

const val NOTIFICATION_ID = 303
const val NOTIFICATION_CALL_TRANS = "notification_call_trans"
const val REQUEST_START_CALL_TRANS = "request_start_call_trans"
const val CALL_TRANS_TIME = "call_trans_time"
const val CALL_TRANS_STATE = "call_trans_state"
const val CALL_TRANS_ERROR = "call_trans_error"
const val FINAL_RESULT = "final_result"
const val PARTIAL_RESULT = "partial_result"
const val REQUEST_CODE_START_CALL = 500
const val ITEM_TYPE_UP = 1
const val ITEM_TYPE_DOWN = 2
/**
 * 3 * 60 * 60 * 1000 gives 10,800,000 ms, which is three hours; the product fits in an Int before
 * toLong.
 */
const val COUNT_TIME = (3 * 60 * 60 * 1000).toLong()
const val ITEM_TYPE_NAME = "对方"

fun convertData(
    type: String,
    sessionId: String,
    result: CallTranscriptionResult
): CallTransStorageData {
    val data = CallTransStorageData(
        data = result.best_result,
        sn = result.origin_result.sn,
        isFinalResult = result.result_type == FINAL_RESULT,
        type = type,
        sessionId = sessionId
    )
    // The up side is labelled with the current-user string resource, and every other type gets the
    // name CallTranscriptionManager holds for the call.
    data.name = if (CALL_SPEAKER_TYPE_UP == type)
        BaseApplication.appContext.getString(R.string.device_current_user)
    else CallTranscriptionManager.getCallName()
    return data
}

fun getNameByPhoneNumber(phone: String): String {
    //读取contacts的权限
    var name = if (ContextCompat.checkSelfPermission(
            BaseApplication.appContext,
            Manifest.permission.READ_CONTACTS
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        Logger.t(TAG_CALL_TRANSCRIPTION).e("getNameByPhoneNumber:: no permission")
        phone
    } else if (phone.isEmpty()) {
        Logger.t(TAG_CALL_TRANSCRIPTION).e("getNameByPhoneNumber:: phone isEmpty")
        phone
    } else {
        var displayName = phone
        var needBreak = false
        // forEach cannot break, so needBreak keeps the first contact whose number equals phone or
        // phone with +86 prepended; if nothing matches, the phone itself is returned.
        HintConfigLoader.loadContacts(BaseApplication.appContext).forEach {
            // 首先判断如果手机号密匹配
            if (!needBreak && (it.number == phone || it.number == "+86$phone")) {
                Logger.t(TAG_CALL_TRANSCRIPTION)
                    .d("getNameByPhoneNumber: ${it.name} ${it.number}")
                displayName = it.name
                needBreak = true
            }
        }
        displayName
    }
    Logger.t(TAG_CALL_TRANSCRIPTION).i("getNameByPhoneNumber:: name = $name")
    return name
}

//设置文字部分颜色高亮
fun getHighText(
    text: String,
    key: String,
    color: String = "#F24C42",
    isNeedRemove: Boolean = false
): SpannableStringBuilder = if (key.isEmpty() || text.isEmpty()) SpannableStringBuilder(text)
else {
    var textStr = text
    // This is a case-insensitive search for the first match, and with no match the text comes back
    // unstyled; an empty key or text has already returned an unstyled copy.
    var s = textStr.indexOf(key, ignoreCase = true)
    if (s < 0) {
        SpannableStringBuilder(textStr)
    } else {
        // When trimming is asked for and the first match starts past index 22, the text is cut so
        // that five characters come before it; a match at 30 gives s = 25, the first 25 characters
        // are dropped and the match then starts at 5.
        if (isNeedRemove && s > 22) {
            s -= 5
            textStr = textStr.removeRange(0, s)
        }
        val ssb = SpannableStringBuilder(textStr)
        val html = textStr
        // Pattern.quote makes the key match literally, so . or * in a search term is not treated
        // as regex.
        val p =
            Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE)
                .matcher(html)

        // Each case-insensitive match, not only the first, gets its own span in the parsed color.
        while (p.find()) {
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                p.start(), p.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        ssb
    }

}
