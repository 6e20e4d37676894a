/*
 * Defines the call-transcription constants and the helpers built on them. convertData turns one
 * recognition result into a storage record, labelling the speaker. getHighText colours keyword
 * matches, getNameByPhoneNumber resolves a contact name, and the two stateChanged extensions
 * change the manager's shared currentState in place and republish it as a sticky value on
 * "call_trans_state". convertData reads currentState.phoneNumber, so the other party's label
 * depends on stateChanged having set the number earlier.
 */
package com.baidu.duer.superapp.calltranscription

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.util.BleUtils
import com.baidu.duer.superapp.device.util.LiveDataBus

import java.util.regex.Pattern

import logging.Logger2

const val CALL_TRANSCRIPTION_ONLINE_URL = "wss://asr.example/ws/long_asr"
const val CALL_TRANSCRIPTION_ASR_KEY = "YOUR_ASR_APP_KEY"
/**
 * The standard-language entry in CallTranscriptionLanguageManager uses this PID, and every dialect
 * entry there uses the next one.
 */
const val CALL_TRANSCRIPTION_ASR_PID: Int = 1612
const val CALL_TRANSCRIPTION_ASR_PID_FANGYAN: Int = 1618
const val CALL_TRANSCRIPTION_ASR_URL = "wss://asr-test.example/earphone_v2/long_asr"

// 协议中speaker的值
const val CALL_SPEAKER_TYPE_DOWN = "call_speaker_type_down"
const val CALL_SPEAKER_TYPE_UP = "call_speaker_type_up"

const val ITEM_TYPE_UP = 1
const val ITEM_TYPE_DOWN = 2
const val ITEM_TYPE_NAME = "对方"

// 协议中识别结果里面，标识是否是最终识别结果
const val PARTIAL_RESULT = "partial_result"
const val FINAL_RESULT = "final_result"
const val RE_CONNECT_COUNT_MAX = Int.MAX_VALUE

const val TAG_CALL_TRANSCRIPTION = "CallTranscription"

const val CALL_TRANS_TIME = "call_trans_time"//通话转写参数
const val CALL_TRANS_ENTER_TYPE = "call_trans_enter_type"//通话转写界面入口

// 我的列表的 input stream 名称
const val INPUT_STREAM_UP = "#com.baidu.duer.superapp.calltranscription.CallTranscriptionManager.getUpInputStream()"
// 对方列表的 input stream 名称
const val INPUT_STREAM_DOWN = "#com.baidu.duer.superapp.calltranscription.CallTranscriptionManager.getDownInputStream()"

// 3小时 * 3600 * 1000 ms
const val COUNT_TIME = 3 * 3600 * 1000L

const val NOTIFICATION_CALL_TRANS = "notification_call_trans"
const val NOTIFICATION_ID = 303

const val REQUEST_CODE_START_CALL = 500
const val REQUEST_START_CALL_TRANS = "request_start_call_trans"

// 记录转写语音文件对应的最终结果

fun convertData(
    type: String,
    sessionId: String,
    result: CallTranscriptionResult
): CallTransStorageData {
    // The record takes its serial number from origin_result.sn. isFinalResult is true only when
    // result_type equals FINAL_RESULT, so PARTIAL_RESULT or any other value gives false.
    val bestResult = result.best_result
    val data = CallTransStorageData(
        result.origin_result.sn,
        type,
        bestResult,
        sessionId,
        isFinalResult = result.result_type == FINAL_RESULT
    )
    // Only CALL_SPEAKER_TYPE_UP gets the local user's string resource. Any other type, including
    // CALL_SPEAKER_TYPE_DOWN, gets the raw phone number from the shared state, not a contact name.
    data.name = if (CALL_SPEAKER_TYPE_UP == type) {
        BaseApplication.getInstance().getString(R.string.device_current_user)
    } else {
        CallTranscriptionManager.currentState.phoneNumber
    }
    return data
}

/**
 * 设置文字颜色
 *
 * @param text         原文字
 * @param key          需要高亮的文字
 * @param color        高亮颜色
 * @param isNeedRemove 关键字位置靠后时是否去掉前面的文字
 * @return SpannableStringBuilder
 */
fun getHighText(
    text: String,
    key: String,
    color: String = "#F24C42",
    isNeedRemove: Boolean = false
): SpannableStringBuilder {
    // An empty key or text returns an unstyled copy of the text.
    if (key.isEmpty() || text.isEmpty()) {
        return SpannableStringBuilder(text)
    }
    // This search ignores case, matching the CASE_INSENSITIVE pattern used below. If there is no
    // match, the text is returned unstyled.
    val startIndex = text.indexOf(key, 0, true)
    if (startIndex < 0) {
        return SpannableStringBuilder(text)
    }

    // 多余字符检测
    var insertText = text
    // When the first match starts after index 22, everything before startIndex - 5 is cut, leaving
    // five characters of context. For example, a key at index 30 leads to removeRange(0, 25), and
    // the key then sits at index 5.
    if (isNeedRemove && startIndex > 22) {
        insertText = insertText.removeRange(0, startIndex - 5).toString()
    }

    val style = SpannableStringBuilder(insertText)
    // 关键字按原文匹配，不作为正则表达式
    val compile = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE)
    val matcher = compile.matcher(insertText)
    // Each match gets its own span, so every occurrence is coloured, not only the first.
    // Color.parseColor throws for a colour string it cannot parse.
    while (matcher.find()) {
        style.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            matcher.start(),
            matcher.end(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return style
}

fun getNameByPhoneNumber(phone: String): String {
    var name = phone
    val applicationContext = BaseApplication.getInstance()
    // Without READ_CONTACTS, the phone string comes back unchanged.
    if (ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.READ_CONTACTS
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        Logger2.withTag(TAG_CALL_TRANSCRIPTION).warn("getNameByPhoneNumber:: no permission")
        return name
    }
    if (phone.isEmpty()) {
        Logger2.withTag(TAG_CALL_TRANSCRIPTION).warn("getNameByPhoneNumber:: phone isEmpty")
        return name
    }
    // A contact matches when its number equals the phone or equals "+86" followed by the phone.
    // For example, "123" matches "123" or "+86123", but not a number written with spaces. The
    // first match wins.
    val allContacts = BleUtils.getAllContacts(applicationContext)
    for (phoneBean in allContacts) {
        if (phoneBean.phone == phone || phoneBean.phone == "+86" + phone) {
            Logger2.withTag(TAG_CALL_TRANSCRIPTION).info("getNameByPhoneNumber: ${phoneBean.name} ${phoneBean.phone}")
            name = phoneBean.name
            break
        }
    }
    Logger2.withTag(TAG_CALL_TRANSCRIPTION).debug("getNameByPhoneNumber:: name = $name")
    return name
}

/**
 * currentState is changed in place, then posted, so observers receive the same object each time.
 */
fun CallTranscriptionManager.stateChanged(
    state: CallState,
    sessionId: String,
    phoneNumber: String
) {
    LiveDataBus.getInstance()
        .getOrCreate<CallTransStateData>("call_trans_state").stickyValue =
        currentState.apply {
            this.state = state
            this.sessionId = sessionId
            this.phoneNumber = phoneNumber
        }
}

/**
 * This overload changes only the state; sessionId and phoneNumber keep the values from the last
 * full call.
 */
fun CallTranscriptionManager.stateChanged(
    state: CallState
) {
    LiveDataBus.getInstance()
        .getOrCreate<CallTransStateData>("call_trans_state").stickyValue =
        currentState.apply { this.state = state }
}
