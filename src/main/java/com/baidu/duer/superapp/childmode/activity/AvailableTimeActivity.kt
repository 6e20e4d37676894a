/*
 * Shows one child-protection time window as two setting rows and saves changes through
 * ChildProtectionHelper. Clicking a row opens a time picker seeded with that row's text. The
 * picked value and the other row's text form one DurationStructure that replaces the stored list,
 * and both rows are then re-read from the helper. The helper also sends URI-change notices, and a
 * notice for the available-time URI re-reads the rows.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.ChildSettingsListener
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.dlp.bean.DurationStructure
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem

@Route(path = "/childmode/AvailableTimeActivity")
class AvailableTimeActivity : CommonTitleActivity(), View.OnClickListener, ChildSettingsListener {

    /**
     * Both rows are assigned in init() from the layout, and onClick tells them apart by identity.
     */
    private lateinit var mStartTimeView: SettingSecondaryItemView
    private lateinit var mEndTimeView: SettingSecondaryItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.childmode_available_time_activity_layout)
        init()
        // The listener is registered after init(), so a notice never reaches unassigned views, and
        // it is removed again in onDestroy.
        ChildProtectionHelper.addSettingsListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChildProtectionHelper.removeSettingsListener(this)
    }

    override fun onSettingUrisUpdated(uriSet: Set<String>) {
        // Notices for other setting URIs in the same set are ignored.
        if (uriSet.contains("duershow://settings/child_protect/available_time")) {
            updateView()
        }
    }

    override fun onClick(v: View?) {
        when {
            v == mStartTimeView -> showStartTimeDialog()
            v == mEndTimeView -> showEndTimeDialog()
        }
    }

    override fun getTitleName(): String = resources.getString(R.string.childmode_available_time_activity_title)

    private fun init() {
        mStartTimeView = findViewById(R.id.item_start)
        mEndTimeView = findViewById(R.id.item_end)
        mStartTimeView.setOnClickListener(this)
        mEndTimeView.setOnClickListener(this)
        updateView()
    }

    private fun updateView() {
        // The start item shows the stored end time, the end item the stored start time
        val endTimeStr = ChildProtectionHelper.getDurations()?.firstOrNull()?.endTime ?: DEFAULT_END_TIME
        mStartTimeView.content = endTimeStr
        val startTimeStr = ChildProtectionHelper.getDurations()?.firstOrNull()?.startTime ?: DEFAULT_START_TIME
        mEndTimeView.content = startTimeStr
    }

    private fun showStartTimeDialog() {
        // The picked time is saved as the end and the end row's text as the start: with rows
        // showing 22:00 and 07:00, picking 23:30 saves start 07:00 and end 23:30, so this row then
        // shows 23:30.
        ChildProtectionHelper.showTimePicker(fragmentManager, mStartTimeView.content.toString(), false) { _, hour, minute ->
            val endTime = ChildProtectionHelper.formatTime(hour, minute)
            val startTime = mEndTimeView.content.toString()
            saveTimeRange(startTime, endTime)
        }
    }

    private fun showEndTimeDialog() {
        ChildProtectionHelper.showTimePicker(fragmentManager, mEndTimeView.content.toString(), false) { _, hour, minute ->
            val endTime = mStartTimeView.content.toString()
            val startTime = ChildProtectionHelper.formatTime(hour, minute)
            saveTimeRange(startTime, endTime)
        }
    }

    /**
     * 保存时间段
     *
     * @param start 开始时间
     * @param end 结束时间
     */
    private fun saveTimeRange(start: String, end: String) {
        // Any stored durations are replaced by this single range, and the rows are then re-read
        // through updateView.
        ChildProtectionHelper.setDurations(listOf(DurationStructure(start, end)))
        updateView()
    }

    override fun onError(errorCode: ChildModeErrorCode) {}

    override fun onSettingItemsError(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem>) {}

    override fun onSettingsUpdated(settings: Map<String, UpdateResult>) {}

    companion object {
        /**
         * These are used only when no duration is stored, so both rows then read 00:00.
         */
        const val DEFAULT_START_TIME = "00:00"
        const val DEFAULT_END_TIME = "00:00"
    }
}
