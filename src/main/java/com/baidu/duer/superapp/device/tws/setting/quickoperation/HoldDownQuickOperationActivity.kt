/*
 * Lets the user set what holding a TWS earbud does, for one side chosen by the "settingInfo"
 * extra. The side decides three things: the feature type given to the view model, the title, and
 * which EventBus event is accepted. IntHolder data goes only to the left screen and CounterHolder
 * data only to the right, each through applySetting. Each model the view model's LiveData emits
 * goes to applyModel. For a model marked as set, applyModel sends it to the connected device for
 * that side and records the choice in statistics.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceActivityHoldDownQuickOperationBinding
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel
import app.call3.CounterHolder
import app.call3.IntHolder
import app.statistics2.StatisticsReporter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 按住控制界面
 */
@Route(path = "/device/HoldDownQuickOperationActivity")
class HoldDownQuickOperationActivity : CommonTitleActivity() {
    lateinit var dataBinder: DeviceActivityHoldDownQuickOperationBinding
    val viewModel: HoldDownQuickOperationViewModel by lazy {
        ViewModelProvider(this).get(HoldDownQuickOperationViewModel::class.java)
    }
    /**
     * Stays 5 when the intent is null or lacks the extra.
     */
    private var settingSide = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        //左侧为5，右侧为6
        if (intent != null) {
            // Read before super.onCreate, so getTitleName already returns the chosen side if the
            // base class asks for the title while it is being created.
            settingSide = intent.getIntExtra("settingInfo", 5)
        }
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the two subscribers only receive
        // events while the activity exists.
        EventBus.getDefault().register(this)
        // Inflated against mContentLayout without attaching, then set as the content; setting
        // lifecycleOwner lets bound LiveData update the layout.
        dataBinder = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.device_activity_hold_down_quick_operation, mContentLayout, false) as DeviceActivityHoldDownQuickOperationBinding
        setContentView(dataBinder.root)
        dataBinder.viewModel = viewModel
        dataBinder.lifecycleOwner = this
        if (settingSide == 5) {
            viewModel.initData(FeatureIntegerType.TWS_HOLD_LEFT)
        } else {
            viewModel.initData(FeatureIntegerType.TWS_HOLD_RIGHT)
        }
        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getTitleName(): String {
        if (settingSide == 5) {
            return getString(R.string.device_setting_left)
        }
        return getString(R.string.device_setting_right)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsLeftSettingReceived(setting: IntHolder) {
        if (settingSide == 5) {
            viewModel.applySetting(setting.data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsRightSettingReceived(setting: CounterHolder) {
        if (settingSide == 6) {
            viewModel.applySetting(setting.data)
        }
    }

    /**
     * 初始化viewModel
     */
    fun initViewModel(){
        // The observer is tied to this activity's lifecycle, so models emitted after it is
        // destroyed are not applied.
        viewModel.modelLiveData.observe(this){
            applyModel(this, it)
        }
    }

    companion object{
        private fun applyModel(activity : HoldDownQuickOperationActivity, model : HoldDownQuickOperationModel){
            // A model that is not set sends nothing and reports nothing.
            if (!model.isSet) {
                return
            }
            if (activity.settingSide == 5){
                // If there is no dmaDevice or gateway, the send is skipped, but the statistics
                // below are still reported.
                DeviceManager.getInstance().dmaDevice?.dataGateway?.
                    setState(FeatureIntegerType.TWS_HOLD_LEFT, HoldDownQuickOperationModel
                        .toSetting(model), ::onLeftSettingSet)
            }else{
                DeviceManager.getInstance().dmaDevice?.dataGateway?.
                    setState(FeatureIntegerType.TWS_HOLD_RIGHT, HoldDownQuickOperationModel
                        .toSetting(model), ::onRightSettingSet)
            }
            val side = if (activity.settingSide == 5) {
                "LEFT"
            } else {
                "RIGHT"
            }
            // Any model that is not marked as the helper counts as "NOISE".
            val function = if (model.isJalvoZoHelper) {
                "ASSISTANT"
            } else {
                "NOISE"
            }
            StatisticsReporter.reportQuickOperationSettingRecorded(side, function)
            if (model.isNoiseControl) {
                // Maps the three noise-mode flags to a label. All three on gives "ALL". Exactly
                // one off gives the label of the two still on; for example, close on, open off and
                // transparent on gives "TRANSPARENT_CLOSE". One or none selected gives an empty
                // label and no report.
                val way = if (model.noiseReductionCloseSelected && model.noiseReductionOpenSelected && model.noiseTransOpenSelected) {
                    "ALL"
                } else if (!model.noiseReductionCloseSelected && model.noiseReductionOpenSelected && model.noiseTransOpenSelected) {
                    "NOISE_TRANSPARENT"
                } else if (model.noiseReductionCloseSelected && !model.noiseReductionOpenSelected && model.noiseTransOpenSelected) {
                    "TRANSPARENT_CLOSE"
                } else if (model.noiseReductionCloseSelected && model.noiseReductionOpenSelected && !model.noiseTransOpenSelected) {
                    "NOISE_CLOSE"
                } else {
                    ""
                }
                if (way.isNotEmpty()) {
                    StatisticsReporter.reportNoiseCancellationRecorded(way)
                }
            }
        }

        private fun onLeftSettingSet(payload: BasePayload?){

        }

        private fun onRightSettingSet(payload: BasePayload?){

        }
    }

}
