package com.baidu.duer.superapp.hearinghealth.ui.viewmodel

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.hearinghealth.R
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthData
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import app.call3.DisplayController
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import app.statistics2.StatisticsReporter
import user.UserInfoCallback
import app.util5.ResourceUtils

class HearingHealthGlobeViewModel : ViewModel() {

    val isHealthOn: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData.Builder<Boolean>().setFlag(false).create()
    }

    private class StartActionClickSpan(private val displayController: DisplayController?) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.resources.getColor(R.color.hearinghealth_text_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            displayController?.startAction(widget.context) { StatisticsReporter.reportVolumeProtectionClosed(it) }
        }
    }

    private class StopActionClickSpan(private val displayController: DisplayController?) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.resources.getColor(R.color.hearinghealth_text_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            displayController?.stopAction(widget.context) { StatisticsReporter.reportVolumeProtectionOpened(it) }
        }
    }

    fun switchHearingHealth(value: Boolean) {
        // viewModelScope runs on the main thread, so isHealthOn.value can be set directly, and the
        // work stops when the ViewModel is cleared.
        viewModelScope.launch {
            // A missing runtime device or provider skips the mic switch silently; the health state
            // still toggles below.
            DeviceManager.getInstance().runtimeDevice?.provider?.setMicEnabled(value)
            if (value) {
                startHealthDataFlow()
                isHealthOn.value = true
            } else {
                // The display is reset before the collectors are cancelled; jobs that were never
                // started are null and skipped.
                resetDisplay()

                startCollectDataJob?.let {
                    it.cancel()
                }
                collectPowerJob?.let {
                    it.cancel()
                }
                collectPowerAverageJob?.let {
                    it.cancel()
                }

                isHealthOn.value = false
            }
        }
    }

    private class TimestampComparator<T> : Comparator<HearingHealthData> {
        override fun compare(o: HearingHealthData, o1: HearingHealthData): Int {
            // Sorts oldest first.
            return compareValues(o.timestamp, o1.timestamp)
        }
    }

    /**
     * Only one of onSuccess and onFail may fire, once, because a continuation can be resumed only
     * once.
     */
    private class UserInfoUidCallback internal constructor(private val continuation: Continuation<String>) : UserInfoCallback {
        override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
            // A null or empty uid counts as a failure.
            if (!TextUtils.isEmpty(baiduUserInfo.uid)) {
                continuation.resume(baiduUserInfo.uid)

            } else {
                continuation.resumeWithException(RuntimeException("getUid error"))
            }
        }

        override fun onFail(errorCode: Int, errMsg: String) {
            // Message is "code:message", e.g. 401 and "denied" give "401:denied".
            continuation.resumeWithException(RuntimeException("$errorCode:$errMsg"))
        }
    }

}
