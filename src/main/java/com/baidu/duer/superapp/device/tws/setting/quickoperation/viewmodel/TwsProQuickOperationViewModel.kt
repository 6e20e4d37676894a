/*
 * Reads the earbuds' left and right hold-down gesture settings from the connected device and
 * publishes them through LiveData as a QuickOperationModel, and opens the hold-down settings
 * screen for one side. update() runs in viewModelScope: it installs a new model, awaits the left
 * state and then the right state, converts each integer with
 * HoldDownQuickOperationModel.fromSetting, writes side codes into the model's map, and sets the
 * same instance again. openHoldDownSetting takes the same side codes 5 and 6 that update() uses as
 * map keys.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel
import router.Router2
import kotlinx.coroutines.Job
import com.baidu.duer.dma.data.payload.GetStatePayload
import kotlinx.coroutines.launch
import app.device.dma.awaitIntegerState
import logging.Logger2
import app.statistics2.StatisticsReporter

class TwsProQuickOperationViewModel : ViewModel() {

    val quickOperationLiveData = MutableLiveData<QuickOperationModel>()

    init {
        quickOperationLiveData.value = QuickOperationModel()
    }

    fun update() = viewModelScope.launch {
        // Starting from a new model drops entries from an earlier update, so a side whose state is
        // unavailable or matches neither flag has no entry at all.
        quickOperationLiveData.value = QuickOperationModel()
        val quickOperationModel = quickOperationLiveData.value
        var modelLeft: HoldDownQuickOperationModel? = null
        var modelRight: HoldDownQuickOperationModel? = null

        // A missing device or gateway, or a null await result, skips the let, so modelLeft stays
        // null and key 5 is never written.
        DeviceManager.getInstance().dmaDevice?.dataGateway?.awaitIntegerState<GetStatePayload>(FeatureIntegerType.TWS_HOLD_LEFT)?.let {
            Logger2.tag("TwsProQuickOperationViewModel")
                .log("TWS_HOLD_LEFT update:: " + it.state.integer + "  " + quickOperationLiveData.value)
            modelLeft = HoldDownQuickOperationModel.fromSetting(it.state.integer)
        }
        // The right side is queried only after the left await has resumed; the two reads run one
        // after the other, not in parallel.
        DeviceManager.getInstance().dmaDevice?.dataGateway?.awaitIntegerState<GetStatePayload>(FeatureIntegerType.TWS_HOLD_RIGHT)?.let {
            Logger2.tag("TwsProQuickOperationViewModel")
                .log("TWS_HOLD_RIGHT update:: " + it.state.integer + "  " + quickOperationLiveData.value)
            modelRight = HoldDownQuickOperationModel.fromSetting(it.state.integer)
        }
        // key 5 = left, 6 = right; value 106 = noise control, 105 = JalvoZo helper
        modelLeft?.apply {
            if (isNoiseControl) {
                quickOperationModel?.map?.put(5, 106)
            }
            // If both flags are true, this later put overwrites 106 with 105.
            if (isJalvoZoHelper) {
                quickOperationModel?.map?.put(5, 105)
            }
        }
        modelRight?.apply {
            if (isNoiseControl) {
                quickOperationModel?.map?.put(6, 106)
            }
            if (isJalvoZoHelper) {
                quickOperationModel?.map?.put(6, 105)
            }
        }
        // The value is the same instance set before the awaits, so setting it again is what
        // notifies observers that its map has changed.
        quickOperationLiveData.value = quickOperationModel
    }

    /**
     * @param type 5 for the left side, 6 for the right side
     */
    fun openHoldDownSetting(type: Int) {
        // Any other type does nothing, neither navigating nor reporting.
        if (type == 5 || type == 6) {
            Router2.getInstance().build("/device/HoldDownQuickOperationActivity")
                .withInt("settingInfo", type)
                .navigation()
            // For example, type 6 reports "RIGHT".
            val param = if (type == 5)
                "LEFT"
            else
                "RIGHT"
            StatisticsReporter.reportQuickOperationSettingClick(param)
        }
    }
}
