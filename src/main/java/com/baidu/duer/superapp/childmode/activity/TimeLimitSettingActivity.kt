/*
 * Shows the time limit settings as two rows, a duration and an interval, taken from a layout
 * resource, and opens a setting dialog when either row is clicked. A click records a statistics
 * event before its dialog opens. The dialog callback stores the value through
 * ChildProtectionHelper and calls updateViews. updateViews re-reads both values and makes the
 * interval row available only while the duration is not "NO_LIMIT". A settings-changed
 * notification for either time limit URI triggers the same refresh, and the listener is removed in
 * onDestroy.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.ChildSettingsListener
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil as StatTracker
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem

@Route(path = "/childmode/TimeLimitSettingActivity")
class TimeLimitSettingActivity : CommonTitleActivity(), View.OnClickListener, ChildSettingsListener {

    private lateinit var durationView: SettingSecondaryItemView
    private lateinit var intervalView: SettingSecondaryItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since findViewById looks up item_duration and
        // item_interval in it.
        setContentView(R.layout.childmode_time_limit_setting_activity_layout)
        initView()
        updateViews()

        // The listener is added after the initial updateViews, so the first render uses values
        // read directly from the helper.
        ChildProtectionHelper.addSettingsListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChildProtectionHelper.removeSettingsListener(this)
    }

    override fun getTitleName(): String = resources.getString(R.string.childmode_time_limit_activity_title)

    override fun onClick(v: View?) {
        // Both branches log the same event id and differ only in the option string passed to
        // createParamMap.
        if (v == durationView) {
            StatTracker.onEvent("c0001000019", ChildProtectionHelper.createParamMap("timeLimit", resources.getString(R.string.childmode_statistic_time_limit_setting_option_duration)))
            showDurationDialog()
        } else if (v == intervalView) {
            //当选择不限制时，不前往间隔时长设置界面
            if (ChildProtectionHelper.getTimeLimitDuration() != "NO_LIMIT") {
                // The event is logged only when the dialog actually opens, so clicks on the
                // interval row while the duration is "NO_LIMIT" are not counted.
                StatTracker.onEvent("c0001000019", ChildProtectionHelper.createParamMap("timeLimit", resources.getString(R.string.childmode_statistic_time_limit_setting_option_interval)))
                showIntervalDialog()
            }
        }
    }

    override fun onSettingsChanged(uriSet: Set<String>) {
        // Either time limit URI is enough to refresh, and other URIs in the set leave the views
        // untouched.
        var hasTimeLimitChanged = uriSet.contains("duershow://settings/child_friendly_mode/time_limit/duration")
                || uriSet.contains("duershow://settings/child_friendly_mode/time_limit/interval")
        if (hasTimeLimitChanged) {
            updateViews()
        }
    }


    override fun onError(errorCode: ChildModeErrorCode) {

    }

    override fun onUpdateError(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem>) {

    }

    override fun onSettingsUpdated(settings: Map<String, UpdateResult>) {

    }
    private fun initView() {
        durationView = findViewById(R.id.item_duration)
        intervalView = findViewById(R.id.item_interval)
        durationView.setOnClickListener(this)
        intervalView.setOnClickListener(this)
    }

    private fun updateViews() {
        durationView.setContent(ChildProtectionHelper.getDurationText(ChildProtectionHelper.getTimeLimitDuration()))
        intervalView.setContent(ChildProtectionHelper.getDurationText(ChildProtectionHelper.getTimeLimitInterval()))

        //当时长选择界面选择不限制时，间隔时长设置界面ItemView设为不可用
        intervalView.setAvailable(ChildProtectionHelper.getTimeLimitDuration() != "NO_LIMIT")
    }

    private fun showDurationDialog() {
        // After a selection, the value is stored and updateViews runs at once. This also
        // re-evaluates whether the interval row is available when the duration changes to or from
        // "NO_LIMIT".
        ChildProtectionHelper.showSettingDialog(this, "duershow://settings/child_friendly_mode/time_limit/duration",
                null, null) { settingValue, _ ->
            ChildProtectionHelper.setTimeLimitDuration(settingValue) ;
            updateViews()}
    }

    private fun showIntervalDialog() {
        // This is reached only while the stored duration is not "NO_LIMIT", and the second
        // callback argument is ignored.
        ChildProtectionHelper.showSettingDialog(this, "duershow://settings/child_friendly_mode/time_limit/interval",
                null, null) { settingValue, _ ->
            ChildProtectionHelper.setTimeLimitInterval(settingValue) ;
            updateViews()
        }
    }
}
