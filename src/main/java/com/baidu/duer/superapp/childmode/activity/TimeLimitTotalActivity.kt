/*
 * Displays and edits the total usage limits for working days and holidays, both stored in
 * ChildProtectionHelper. The activity registers as a settings listener for its lifetime. It
 * redraws both rows when a change notification names either URI, or after a dialog stores a new
 * value. On creation it may also show a one-button hint dialog. A counter kept in preferences
 * limits how often that hint appears, and it is only shown while neither total limit is set.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.ChildSettingsListener
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import com.baidu.duer.superapp.utils.PreferenceUtils

/**
 * 使用总时限
 */
@Route(path = "/childmode/TimeLimitTotalActivity")
internal class TimeLimitTotalActivity : CommonTitleActivity(), View.OnClickListener, ChildSettingsListener {

    private lateinit var workingDayView: SettingSecondaryItemView
    private lateinit var holidayView: SettingSecondaryItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.childmode_time_limit_total_activity_layout)
        init()
        // init runs first so the lateinit rows are bound before any change notification can call
        // updateView.
        ChildProtectionHelper.addSettingsListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the helper from calling back into this destroyed activity.
        ChildProtectionHelper.removeSettingsListener(this)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.childmode_time_limit_total_activity_title)
    }

    override fun onClick(v: View?) {
        if (v == workingDayView) {
            showWorkingDayDialog()
        } else if (v == holidayView) {
            showHolidayDialog()
        }
    }

    /**
     * Changes to other settings URIs leave the rows untouched.
     */
    override fun onSettingsChanged(uriSet: MutableSet<String>) {
        if (uriSet.contains("duershow://settings/child_protect/time_limit/working_day") ||
                uriSet.contains("duershow://settings/child_protect/time_limit/holiday")) {
            updateView()
        }
    }

    private fun init() {
        workingDayView = findViewById(R.id.item_working_day)
        holidayView = findViewById(R.id.item_holiday)
        workingDayView.setOnClickListener(this)
        holidayView.setOnClickListener(this)
        updateView()
        // The hint check runs on every onCreate, so a recreated activity, for example after
        // rotation, can use up another showing.
        showTotalHintIfNeeded()
    }

    private fun updateView() {
        workingDayView.setContent(ChildProtectionHelper.getDurationText(ChildProtectionHelper.workingDayLimit))
        holidayView.setContent(ChildProtectionHelper.getDurationText(ChildProtectionHelper.holidayLimit))
    }

    private fun showWorkingDayDialog() {
        ChildProtectionHelper.showSettingDialog(
                this, "duershow://settings/child_protect/time_limit/working_day", null, null,
                { value: String?, _: Int ->
                    ChildProtectionHelper.workingDayLimit = value
                    // The dialog's Int argument is ignored; only the chosen value is stored and
                    // redrawn.
                    updateView()
                })
    }

    private fun showHolidayDialog() {
        ChildProtectionHelper.showSettingDialog(
                this, "duershow://settings/child_protect/time_limit/holiday", null, null,
                { value: String?, _: Int ->
                    ChildProtectionHelper.holidayLimit = value
                    updateView()
                })
    }

    // Shows the hint at most three times while neither total limit is set
    private fun showTotalHintIfNeeded() {
        // If either limit holds a real value, the counter is neither read nor advanced.
        if (ChildProtectionHelper.workingDayLimit == "NO_LIMIT" &&
                ChildProtectionHelper.holidayLimit == "NO_LIMIT") {
            val showTimes = PreferenceUtils.get(applicationContext,
                    "key_child_mode_time_limit_total_hint", 0)
            // The count defaults to 0 when the key is missing. For example, stored 0 shows the
            // hint and saves 1, and stored 2 shows it and saves 3. From then on 3 < 3 fails, and
            // the hint never appears again.
            if (showTimes < 3) {
                // The count is saved before the dialog opens, so a showing counts even if the user
                // dismisses it at once.
                PreferenceUtils.put(applicationContext,
                        "key_child_mode_time_limit_total_hint", showTimes + 1)
                CommonDialog.Builder(this)
                        .setMessageRes(R.string.childmode_time_limit_new_total_hint)
                        .setPositiveButton(R.string.childmode_hint_known, null).show()
            }
        }
    }

    /**
     * Errors, received settings and update results need no handling here. The rows refresh only
     * through onSettingsChanged and the dialog callbacks.
     */
    override fun onError(errorCode: ChildModeErrorCode) {

    }

    override fun onSettingsReceived(errorCode: ChildModeErrorCode, settingItems: MutableMap<String, out SettingItem>) {
    }

    override fun onSettingsUpdated(settings: MutableMap<String, out UpdateResult>) {
    }

}
