/*
 * Publishes fit-detection screen state for the current earbud device as TordaTecState objects in
 * uiState. On creation it subscribes to EventBus and to device connection changes and starts in
 * the intro state, and onCleared undoes both registrations. Fit events arrive as JSON and are
 * parsed into fitResult, while error events fall back to the intro state. A disconnect of the
 * tracked device shows a warning dialog and resets. updateResult shows a given result and reports
 * one of four statistics categories.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DetectionLogger
import app.tordatec.TordaTecState
import app.statistics2.StatisticsReporter
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionWarningDialog
import com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionResult
import com.baidu.duer.superapp.service.dma.TwsProFitDetectionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TwsProFitDetectionViewModel : ViewModel() {

    companion object {
        private const val TAG = "TwsProFitDetectionViewModel"
    }

    val uiState = MutableLiveData<TordaTecState>()

    val fitResult = MutableLiveData<FitDetectionResult>()

    val progress = MutableLiveData<Int>()

    /**
     * This is resolved once, on first use in the connection callback. A later device switch is not
     * picked up, so the comparison below is always against that first device.
     */
    private val deviceInfo: BaseDevice? by lazy {
        DeviceConnectionManager.getInstance().getCurrentDevice()
    }

    private val deviceListener by lazy {
        object : DefaultDeviceListener() {
            override fun onConnectionStateChanged(device: BaseDevice) {
                // connection state 0: disconnected
                if (device == deviceInfo && device.connectionState == 0) {
                    DetectionLogger.logFitDetection("initData:: from DeviceConnectionState.DISCONNECTED")
                    // The dialog needs an Activity context, so the most recently tracked activity
                    // is used. If there is none, no dialog appears, but the state still resets.
                    val activity = ActivityLifecycleManager.getInstance().lastActivity
                    activity?.let {
                        FitDetectionWarningDialog(it).apply {
                            updateTitle(it.getString(R.string.device_fit_detection_dma_disconnect))
                            show()
                        }
                    }
                    resetState()
                }
            }
        }
    }


    init {
        // Registration needs the @Subscribe method below. onCleared must unregister it, or the bus
        // keeps this ViewModel alive.
        EventBus.getDefault().register(this)
        resetState()
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
    }


    fun resetState() {
        val state = TordaTecState()
        state.showIntro()
        uiState.value = state
    }

    fun updateResult(result: FitDetectionResult) {
        val state = TordaTecState()
        state.showResult(result)
        uiState.value = state
        // For example, left true and right false gives LEFT_FIT, and both false gives NO_FIT.
        val resultType = when {
            result.leftResult && result.rightResult -> {
                "BOTH_FIT"
            }
            result.leftResult && !result.rightResult -> {
                "LEFT_FIT"
            }
            !result.leftResult && result.rightResult -> {
                "RIGHT_FIT"
            }
            else -> {
                "NO_FIT"
            }
        }
        StatisticsReporter.reportCheckSuccessPageShow(resultType)
    }

    fun showIdle() {
        val state = TordaTecState()
        state.reset()
        uiState.value = state
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
    }

    /**
     * Delivery on the main thread is needed because assigning LiveData.value requires it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProFitDetectionEventReceived(event: TwsProFitDetectionEvent) {
        DetectionLogger.logFitDetection("onTwsProFitDetectionEventReceived:: ${event.type}  ${event.msg}")
        when (event.type) {
            // Only fitResult is set here. uiState does not change until updateResult is called.
            TwsProFitDetectionEvent.MsgType.STATE_FIT -> fitResult.value =
                JSON.parseObject(event.msg, FitDetectionResult::class.java)

            TwsProFitDetectionEvent.MsgType.STATE_ERROR -> {
                resetState()
            }
            else -> {
            }
        }

    }

}
