/*
 * Lets a user view and edit one device's automatic power on/off schedule, identified by client and
 * device ids from the launching intent. Settings are read from and written to
 * ChildProtectionHelper, which calls back into this activity as a ChildModeListener once it is
 * registered in onCreate. requestSettings shows loading, starts a timeout and asks for the enable
 * and time keys. Either onUriSetUpdated (success), onError or the timeout then settles the loading
 * widget. Edits from the switch and the time pickers are written straight back through the helper,
 * and each one re-renders via updateViews.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildModeListener
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.dlp.bean.PowerTime
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import util.ToastUtil

@Route(path = "/childmode/AutoPowerActivity")
class AutoPowerActivity : CommonTitleActivity(), ChildModeListener, View.OnClickListener,
        SettingSecondaryItemView.OnCheckedChangeListener {

    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread and can touch
     * loadingWidget.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var deviceId: String? = null
    private var clientId: String? = null
    private lateinit var enableView: SettingSecondaryItemView
    private lateinit var powerOffView: SettingSecondaryItemView
    private lateinit var powerOnView: SettingSecondaryItemView
    private lateinit var loadingWidget: CommonLoadingWidget

    override fun getTitleName(): String = resources.getString(R.string.childmode_auto_power_activity_title)

    companion object {
        // Passed to ChildProtectionHelper.isTimeRangeValid together with the on/off times when a
        // schedule is saved.
        const val TIME_CHECK_LIMIT = 10
        const val TAG = "AutoPowerActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ids are read before initView, because initView's updateViews already queries the
        // helper with them.
        clientId = intent?.getStringExtra("clientId")
        deviceId = intent?.getStringExtra("deviceId")
        setContentView(R.layout.childmode_auto_power_activity_layout)
        initView()
        // Registration comes before requestSettings, so a fast reply still reaches this listener.
        ChildProtectionHelper.addView(this)
        requestSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending timeout so it cannot fire on the loading widget after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
        ChildProtectionHelper.removeView(this)
    }

    override fun onSettingsUpdated(clientId: String?, deviceId: String?, settings: Map<String, UpdateResult?>) {
    }

    override fun onSettingItemsFetched(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem?>) {
    }

    override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
        // Ignores updates for any other client or device. After this check the deviceId parameter
        // equals this.deviceId, so using either in the keys below gives the same result.
        if (TextUtils.equals(clientId, this.clientId) && TextUtils.equals(deviceId, this.deviceId)) {
            if (uriSet.contains(ChildProtectionHelper.getSettingKey(this.clientId,
                            deviceId, "duershow://settings/child_protect/auto_power_on_off/enable")) || uriSet.contains(
                            ChildProtectionHelper.getSettingKey(this.clientId,
                                    deviceId, "duershow://settings/child_protect/auto_power_on_off/time"))) {
                // Cancelling the timeout here stops it from later flipping an already successful
                // load back to the retry state.
                handler.removeCallbacksAndMessages(null)
                loadingWidget.onSuccess()
                updateViews()
            }
        }
    }

    private fun initView() {
        enableView = findViewById(R.id.item_enable)
        powerOffView = findViewById(R.id.item_power_off)
        powerOnView = findViewById(R.id.item_power_on)
        loadingWidget = findViewById(R.id.loading_widget)
        enableView.setOnCheckedChangeListener(this)
        powerOffView.setOnClickListener(this)
        powerOnView.setOnClickListener(this)
        // A retry repeats the whole request, including a fresh timeout.
        loadingWidget.setRetryable { requestSettings() }
        updateViews()
    }

    override fun onError(errorCode: ChildModeErrorCode) {
        handler.removeCallbacksAndMessages(null)
        // This is the same state the timeout sets, so a failed request and a silent one look alike
        // to the user.
        loadingWidget.notifyStateChanged(1)
    }

    private fun updateViews() {
        // The switch and the visibility of both time rows all follow isAutoPowerOnEnabled, so
        // disabling hides the on and off times together.
        enableView.setChecked(ChildProtectionHelper.isAutoPowerOnEnabled(clientId, deviceId))
        powerOnView.visibility = if (ChildProtectionHelper.isAutoPowerOnEnabled(clientId, deviceId))
            View.VISIBLE else View.GONE
        powerOffView.visibility = if (ChildProtectionHelper.isAutoPowerOnEnabled(clientId, deviceId))
            View.VISIBLE else View.GONE
        powerOnView.setContent(
                ChildProtectionHelper.getAutoPowerTime(clientId, deviceId)?.powerOnTime)
        // An empty or missing power-off time is shown as the "no power off" string, not as a blank
        // row.
        powerOffView.setContent(
                if (ChildProtectionHelper.getAutoPowerTime(clientId, deviceId)?.powerOffTime?.isNotEmpty() == true)
                    ChildProtectionHelper.getAutoPowerTime(clientId, deviceId)?.powerOffTime
                else resources.getString(R.string.childmode_auto_power_off_no))
    }

    private fun requestSettings() {
        loadingWidget.onLoading()
        // Clears any earlier timeout so repeated retries never stack several pending callbacks.
        handler.removeCallbacksAndMessages(null)
        // Fall back to the retry state if no answer arrives within 10 seconds
        handler.postDelayed({ loadingWidget.notifyStateChanged(1) }, 10000)
        ChildProtectionHelper.loadStates(clientId, deviceId,
                "duershow://settings/child_protect/auto_power_on_off/enable",
                "duershow://settings/child_protect/auto_power_on_off/time")
    }

    override fun onCheckedChanged(view: SettingSecondaryItemView?, isChecked: Boolean) {
        when (view) {
            enableView -> {
                // Written immediately; the following updateViews shows or hides the time rows to
                // match the new state.
                ChildProtectionHelper.setAutoPowerEnabled(clientId, deviceId, isChecked)
                updateViews()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            powerOffView -> showPowerOffDialog()
            powerOnView -> showPowerOnDialog()
        }
    }

    private fun showPowerOffDialog() {
        val powerTime = ChildProtectionHelper.getAutoPowerTime(clientId, deviceId)
        ChildProtectionHelper.showTimePicker(fragmentManager, powerTime?.powerOffTime, true,
                { _, hour, minute ->
                    powerTime?.powerOffTime = ChildProtectionHelper.formatTime(hour, minute)
                    if (savePowerTime(powerTime)) {
                        ToastUtil.showShortToast(applicationContext, R.string.childmode_auto_power_off_5min_hint)
                    }
                    updateViews()
                })
    }

    private fun showPowerOnDialog() {
        val powerTime = ChildProtectionHelper.getAutoPowerTime(clientId, deviceId)
        ChildProtectionHelper.showTimePicker(fragmentManager, powerTime?.powerOnTime, false,
                { _, hour, minute ->
                    powerTime?.powerOnTime = ChildProtectionHelper.formatTime(hour, minute)
                    if (savePowerTime(powerTime)) {
                        ToastUtil.showShortToast(applicationContext, R.string.childmode_auto_power_off_5min_hint)
                    }
                    updateViews()
                })
    }

    private fun savePowerTime(powerTime: PowerTime?): Boolean {
        // The pair is in on/off order and is checked against TIME_CHECK_LIMIT. Values are copied
        // back from the array only when the check passes.
        val input = arrayOf(powerTime?.powerOnTime, powerTime?.powerOffTime)
        val checked = ChildProtectionHelper.isTimeRangeValid(input, TIME_CHECK_LIMIT)
        if (checked) {
            powerTime?.powerOnTime = input[0]
            powerTime?.powerOffTime = input[1]
        }
        // The time is saved whether or not the check passed. The return value only decides whether
        // the caller shows its hint toast.
        ChildProtectionHelper.setAutoPowerTime(clientId, deviceId, powerTime)
        return checked
    }
}
