/*
 * Keeps the current hold-down setting in LiveData for a settings screen. The model starts blank,
 * and then initData reads the integer state from the connected device, or applySetting decodes a
 * given integer. applyQuickOperation edits that same model object in place for UI codes 105, 106
 * and 201–203, and it marks isSet. It then reassigns the object to the LiveData so observers fire.
 * Nothing here writes the setting back to the device.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.device.dma.awaitIntegerState
import app.util5.SystemUtils

import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import log.Logger2

class HoldDownQuickOperationViewModel : ViewModel() {
    val modelLiveData = MutableLiveData<HoldDownQuickOperationModel>()

    /**
     * A non-null value is set up front so the !! reads in applyQuickOperation hold.
     */
    init {
        val model = HoldDownQuickOperationModel()
        model.isNoiseControl = false
        model.isJalvoZoHelper = false
        modelLiveData.value = model
    }

    /**
     * Returns quietly if there is no device or gateway, and a null payload leaves the model as it
     * was. The caller gets the Job to wait on or cancel.
     */
    fun initData(type: FeatureIntegerType): Job = viewModelScope.launch {
        //获取长按配置的设置
        val dmaDevice = DeviceManager.getInstance().dmaDevice ?: return@launch
        val dataGateway = dmaDevice.dataGateway ?: return@launch
        val payload = dataGateway.awaitIntegerState<GetStatePayload>(type)
        payload?.let {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            modelLiveData.value =
                HoldDownQuickOperationModel.fromSetting(payload.state.integer)
            Logger2.tag("HoldDownQuickOperationViewModel")
                .d("initData:: ${payload.state.integer}  ${modelLiveData.value.toString()}")
        }
    }

    fun applySetting(setting: Int) {
        //初始化长按配置设置
        modelLiveData.value = HoldDownQuickOperationModel.fromSetting(setting)
    }

    fun applyQuickOperation(type: Int) {
        // Codes not listed below are ignored.
        when (type) {
            // 小度助手
            105 -> {
                // Only acts when switching modes, so a repeat tap does not mark the model as
                // changed.
                if (!modelLiveData.value!!.isJalvoZoHelper) {
                    modelLiveData.value?.isNoiseControl = false
                    modelLiveData.value?.isJalvoZoHelper = true
                    modelLiveData.value?.isSet = true
                    // The fields were mutated in place, so setting the same instance again is what
                    // notifies observers.
                    modelLiveData.value = modelLiveData.value
                }
            }

            // 噪声控制
            106 -> {
                if (!modelLiveData.value!!.isNoiseControl) {
                    modelLiveData.value?.isNoiseControl = true
                    modelLiveData.value?.isJalvoZoHelper = false
                    modelLiveData.value?.isSet = true
                    modelLiveData.value = modelLiveData.value
                }
            }

            // 主动降噪
            201 -> {
                // A selected option can't be cleared while two or fewer options are selected. With
                // open and pass-through selected (size 2), tapping here shows the toast. With all
                // three selected, it clears open and leaves two. Selecting an option is always
                // allowed.
                if (modelLiveData.value!!.noiseReductionOpenSelected
                    && modelLiveData.value!!.selectedSize <= 2
                ) {
                    SystemUtils.showShortToast(
                        BaseApplication.app,
                        "至少选择两项！"
                    )
                    return
                }
                modelLiveData.value?.noiseReductionOpenSelected =
                    !modelLiveData.value!!.noiseReductionOpenSelected
                modelLiveData.value?.isSet = true
                modelLiveData.value = modelLiveData.value
            }

            // 透传
            202 -> {
                // Same two-option minimum as for active noise reduction, applied to pass-through.
                if (modelLiveData.value!!.noiseTransOpenSelected
                    && modelLiveData.value!!.selectedSize <= 2
                ) {
                    SystemUtils.showShortToast(
                        BaseApplication.app,
                        "至少选择两项！"
                    )
                    return
                }
                modelLiveData.value?.noiseTransOpenSelected =
                    !modelLiveData.value!!.noiseTransOpenSelected
                modelLiveData.value?.isSet = true
                modelLiveData.value = modelLiveData.value
            }

            // 关闭降噪
            203 -> {
                // Same two-option minimum, applied to turning noise reduction off.
                if (modelLiveData.value!!.noiseReductionCloseSelected
                    && modelLiveData.value!!.selectedSize <= 2
                ) {
                    SystemUtils.showShortToast(
                        BaseApplication.app,
                        "至少选择两项！"
                    )
                    return
                }
                modelLiveData.value?.noiseReductionCloseSelected =
                    !modelLiveData.value!!.noiseReductionCloseSelected
                modelLiveData.value?.isSet = true
                modelLiveData.value = modelLiveData.value
            }
        }
    }

}
