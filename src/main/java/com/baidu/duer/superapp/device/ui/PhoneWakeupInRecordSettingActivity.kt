/*
 * Settings screen that lets the user turn phone recording wakeup and background recording wakeup
 * on or off for the current DMA device. Both settings are stored in default prefs under keys built
 * from the device serial number. onCreate builds the views, attaches the switch listener and reads
 * the stored state, then closes the page once the device connection changes away from state 2.
 * Each confirmed change is saved, posted as a CheckableEvent on EventBus and shown through
 * setRecordSettingsVisible. The background option can only be reached while recording wakeup is
 * on.
 */
package com.baidu.duer.superapp.device.ui

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionChecks
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.CheckableEvent
import com.baidu.duer.superapp.device.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import app.util5.PrefsUtils
import app.statistics2.StatisticsEvents

/**
 * 手机唤醒：录音唤醒设置页
 */
@Route(path = "/device/PhoneWakeupInRecordSettingActivity")
class PhoneWakeupInRecordSettingActivity : CommonTitleActivity(), SettingSecondaryItemView.OnCheckedChangeListener {
    private val wakeupInRecordSwitch by lazy { findViewById<SettingSecondaryItemView>(R.id.wakeup_in_record_switch) }
    private val wakeupInBackgroundRecordSwitch by lazy { findViewById<SettingSecondaryItemView>(R.id.wakeup_in_background_record_switch) }
    private val wakeupInBackgroundRecordTips by lazy { findViewById<TextView>(R.id.wakeup_in_background_record_tips) }
    private val divView by lazy { findViewById<View>(R.id.wakeup_in_record_divider) }

    // 设备断开连接时关闭页面
    private val connectionStateListener: DeviceListener = object : DefaultDeviceListener() {
        override fun onConnectionStateChanged(device: BaseDevice) {
            // Any connectionState other than 2 finishes the page, so the screen is left as soon as
            // the device changes to another state.
            if (device.connectionState != 2) finish()
        }
    }

    override
    fun getTitleName(): String? {
        return resources.getString(R.string.device_wakeup_setting_title)
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_phonewakeup_in_record_setting_activity)
        initView()
        initListener()
        initRecordState()
        // Registered only after the views and stored state are set up; onDestroy removes the same
        // listener instance so the manager stops calling back into a finished activity.
        DeviceConnectionManager.getInstance().addDeviceListener(connectionStateListener)
    }

    override
    fun onDestroy() {
        super.onDestroy()
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionStateListener)
    }

    private fun initView() {
        wakeupInRecordSwitch.setTitle(R.string.device_wakeup_settings_wakeup_title)
        wakeupInRecordSwitch.setDescription(R.string.device_wakeup_settings_wakeup_desc)
        wakeupInRecordSwitch.setDividerShow(false)
        wakeupInBackgroundRecordSwitch.setTitle(R.string.device_wakeup_in_background_record_title)
        wakeupInBackgroundRecordSwitch.setDescription(R.string.device_wakeup_in_background_record_des)
        wakeupInBackgroundRecordTips.text = String.format(
                getString(R.string.device_wakeup_in_background_record_warning),
                getString(R.string.device_wakeup_in_background_record_dialog_des))
    }

    private fun initListener() {
        wakeupInRecordSwitch.setOnCheckedChangeListener(this)
        wakeupInBackgroundRecordSwitch.setOnCheckedChangeListener(this)
    }

    private fun initRecordState() {
        // Stays false when RECORD_AUDIO is not granted, so the page shows wakeup as off even if
        // the stored pref says true.
        var state = false
        if (PermissionChecks.isRecordAudioPermissionGranted(BaseApplication.appContext)) {
            // Kotlin string concatenation turns a null serialNumber into the text "null". The
            // default is true unless initiatorType is TAP, so a null dmaDevice (null != TAP) also
            // defaults to true.
            state = PrefsUtils.getDefaultPref(
                    BaseApplication.appContext,
                    "phone_wakeup_in_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber,
                    DeviceManager.getInstance().dmaDevice?.initiatorType != Dma.InitiatorType.TAP)
        }
        setRecordSettingsVisible(state)

        // Unlike the background switch, the main switch is explicitly made available on every
        // open.
        wakeupInRecordSwitch.setAvailable(true)
    }

    override fun onCheckedChanged(view: SettingSecondaryItemView, isChecked: Boolean) {
        if (view === wakeupInRecordSwitch) {
            DeviceSettingStatistics.reportSettingItemClickWithExtra("PHONEWAKEUP", if (isChecked) "ON" else "OFF")
            // Turning on without permission goes to the request flow and returns, so nothing is
            // saved or posted until permission is granted there.
            if (isChecked && !PermissionChecks.isRecordAudioPermissionGranted(baseContext)) {
                requestRecordPermission(view)
                return
            }

            // Turning off needs no permission and is saved directly, which also hides the
            // background controls.
            saveRecordState(isChecked)
        } else if (view == wakeupInBackgroundRecordSwitch) {
            DeviceSettingStatistics.reportSettingItemClickWithExtra("BACKGROUNDWAKEUP", if (isChecked) "ON" else "OFF")
            if (isChecked) {
                // The switch is put back to off at once; it only becomes on through the dialog's
                // positive button, so a cancel leaves both the switch and the pref unchanged.
                wakeupInBackgroundRecordSwitch.setChecked(false)
                showBackgroundRecordDialog()
            } else {
                // Turning background wakeup off writes false under its own key and posts a
                // CheckableEvent with 1 and false, unlike saveRecordState, which posts the
                // single-argument form.
                PrefsUtils.putDefaultPref(
                        BaseApplication.appContext,
                        "phone_wakeup_in_background_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber,
                        false)
                EventBus.getDefault().post(CheckableEvent(1, false))
            }
        }
    }

    /**
     * 申请录音权限
     */
    private fun requestRecordPermission(view: SettingSecondaryItemView) {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        val deniedPermissions = PermissionUtils.getDeniedPermissions(BaseApplication.appContext, permissions)
        // If the permission is already granted, the else branch checks and saves directly without
        // a system prompt.
        if (deniedPermissions.isNotEmpty()) {
            PermissionUtils.requestPermissions(BaseApplication.appContext, permissions, object : PermissionCallback {
                override fun onGranted(permissions: Array<String>) {
                    // The permission result arrives after onCheckedChanged has returned, so the
                    // switch is set explicitly to match the outcome.
                    view.setChecked(true)
                    saveRecordState(true)
                }

                override fun onDenied(permissions: Array<String>, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
                    // A denial and a rationale request end the same way: the switch goes back to
                    // off and a toast explains that recording permission is needed.
                    view.setChecked(false)
                    ToastUtil.showToastRes(application, R.string.device_wakeup_setting_record_permission_tips)
                }

                override fun showRationale(permissions: Array<String>) {
                    view.setChecked(false)
                    ToastUtil.showToastRes(application, R.string.device_wakeup_setting_record_permission_tips)
                }
            })
        } else {
            view.setChecked(true)
            saveRecordState(true)
        }
    }

    /**
     * 申请后台录音权限Dialog
     */
    private fun showBackgroundRecordDialog() {
        CommonDialog.Builder(this)
                .setMessageRes(R.string.device_wakeup_in_background_record_dialog_des)
                .setTitle(R.string.device_wakeup_in_background_record_dialog_title)
                .setNegativeButton(R.string.device_tws_wakeup_dialog_negative) { StatisticsEvents.reportWakeupDialogClicked("cancel") }
                .setPositiveButton(R.string.device_tws_wakeup_dialog_positive) {
                    wakeupInBackgroundRecordSwitch.setChecked(true)
                    // Uses the same key that setRecordSettingsVisible reads, so the next time the
                    // page opens it shows the confirmed state.
                    PrefsUtils.putDefaultPref(BaseApplication.appContext, "phone_wakeup_in_background_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber, true)
                    EventBus.getDefault().post(CheckableEvent(1, true))
                }
                .create().show()
    }

    /**
     * 保存录音唤醒状态
     */
    private fun saveRecordState(value: Boolean) {
        // Same key as the one read in initRecordState; the value is written before the event is
        // posted and the UI refreshed.
        PrefsUtils.putDefaultPref(BaseApplication.appContext, "phone_wakeup_in_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber, value)

        EventBus.getDefault().post(CheckableEvent(value))
        setRecordSettingsVisible(value)
    }

    /**
     * 根据录音唤醒状态刷新界面
     */
    private fun setRecordSettingsVisible(isSupportRecordWakeup: Boolean) {
        // When on, the background switch, tips and divider are shown, and the background switch is
        // loaded from its pref with false as default.
        if (isSupportRecordWakeup) {
            wakeupInRecordSwitch.setChecked(true)
            wakeupInBackgroundRecordSwitch.visibility = View.VISIBLE
            wakeupInBackgroundRecordTips.visibility = View.VISIBLE
            divView.visibility = View.VISIBLE
            wakeupInRecordSwitch.setDividerShow(false)
            wakeupInBackgroundRecordSwitch.setChecked(PrefsUtils.getDefaultPref(BaseApplication.appContext, "phone_wakeup_in_background_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber, false))
        } else {
            // When off, the background controls are only hidden; their stored pref is left as it
            // was, so it comes back on the next enable.
            wakeupInRecordSwitch.setChecked(false)
            wakeupInBackgroundRecordSwitch.visibility = View.GONE
            wakeupInBackgroundRecordTips.visibility = View.GONE
            divView.visibility = View.GONE
            wakeupInRecordSwitch.setDividerShow(false)
        }
    }
}
