/*
 * Shows and edits the study plan settings: a switch that turns the plan on, plus two arrow rows
 * for study and play durations. The rows are built in code, and their values are read from
 * ChildProtectionHelper. There are three ways a change comes in: the switch, a duration dialog
 * callback, or a settings-changed notification for one of three study plan URIs. The switch and
 * the dialogs write through the helper, and every path then re-runs updateView. updateView
 * re-reads every value from the helper, so the rows hold no state of their own. The helper
 * listener is registered in onCreate and removed in onDestroy.
 */
package com.baidu.duer.superapp.childmode.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.ChildSettingsListener
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem

@Route(path = "/childmode/StudyPlanActivity")
class StudyPlanActivity : CommonTitleActivity(), View.OnClickListener, ChildSettingsListener, SettingSecondaryItemView.OnCheckedChangeListener {

    private lateinit var container: LinearLayout
    private lateinit var studyView: SettingSecondaryItemView
    private lateinit var playView: SettingSecondaryItemView
    private lateinit var enableView: SettingSecondaryItemView

    /**
     * These are the default durations written when the plan is switched on while the stored
     * durations are null or empty.
     */
    companion object {
        const val DURATION_40_MINUTES = "40_MINUTES"
        const val DURATION_10_MINUTES = "10_MINUTES"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because updateView touches the lateinit item views and would
        // throw if they were not yet assigned.
        initView()
        // The listener is registered before the first updateView, so every change reported from
        // here on triggers a refresh.
        ChildProtectionHelper.addSettingsListener(this)
        updateView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the helper from calling onSettingsChanged on an activity that has
        // been destroyed.
        ChildProtectionHelper.removeSettingsListener(this)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.childmode_study_plan_activity_title)
    }

    override fun onSettingsChanged(uriSet: Set<String>) {
        // Any one of the three study plan URIs triggers a single refresh that covers all three
        // values, and any other URIs in the set are ignored.
        if (uriSet.contains("duershow://settings/child_friendly_mode/study_plan/enabled")
                || uriSet.contains("duershow://settings/child_friendly_mode/study_plan/study/duration")
                || uriSet.contains("duershow://settings/child_friendly_mode/study_plan/play/duration")) {
            updateView()
        }
    }

    /**
     * Only the two arrow rows call this, because the switch row reports through onCheckedChanged
     * instead.
     */
    override fun onClick(v: View?) {
        if (v == studyView) {
            showStudyDialog()
        } else if (v == playView) {
            showPlayDialog()
        }
    }

    override fun onCheckedChanged(view: SettingSecondaryItemView?, isChecked: Boolean) {
        if (view == enableView) {
            // The new state is stored first, then missing durations get defaults, and only then
            // does updateView read everything back, so the rows show both durations right after
            // the first enable.
            ChildProtectionHelper.setStudyPlanEnabled(isChecked)
            if (isChecked) {
                // 开启时如果值为空，设为默认值
                if (ChildProtectionHelper.getStudyDuration().isNullOrEmpty()) {
                    ChildProtectionHelper.setStudyDuration(DURATION_40_MINUTES)
                }
                if (ChildProtectionHelper.getPlayDuration().isNullOrEmpty()) {
                    ChildProtectionHelper.setPlayDuration(DURATION_10_MINUTES)
                }
            }
            updateView()
        }
    }

    override fun onError(errorCode: ChildModeErrorCode) {

    }

    override fun onUpdateError(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem>) {

    }

    override fun onSettingsUpdated(settings: Map<String, UpdateResult>) {

    }
    private fun initView() {
        container = LinearLayout(this)
        container.setBackgroundColor(Color.parseColor("#F9F9F9"))
        container.orientation = LinearLayout.VERTICAL
        setContentView(container)
        // Rows are added to the container in call order, so the switch sits above the study row
        // and the play row.
        enableView = ChildProtectionHelper.addItemView(this, container, SettingSecondaryItemView.Type.SWITCH,
                R.string.childmode_study_plan_enable_title)
        studyView = ChildProtectionHelper.addItemView(this, container, SettingSecondaryItemView.Type.ARROW,
                R.string.childmode_study_plan_study_title)
        playView = ChildProtectionHelper.addItemView(this, container, SettingSecondaryItemView.Type.ARROW,
                R.string.childmode_study_plan_play_title)
        enableView.setOnCheckedChangeListener(this)
        studyView.setOnClickListener(this)
        playView.setOnClickListener(this)
    }

    /**
     * Visibility follows the stored enabled flag: when the plan is off, both duration rows are
     * GONE and only the switch remains. Content is still set on the hidden rows, so it is current
     * when they are shown again.
     */
    private fun updateView() {
        enableView.setChecked(ChildProtectionHelper.isStudyPlanEnabled())
        studyView.setContent(formatStudyContent(ChildProtectionHelper.getStudyDuration()))
        playView.setContent(formatPlayContent(ChildProtectionHelper.getPlayDuration()))

        if (ChildProtectionHelper.isStudyPlanEnabled()) {
            studyView.visibility = View.VISIBLE
            playView.visibility = View.VISIBLE
        } else {
            studyView.visibility = View.GONE
            playView.visibility = View.GONE
        }
    }

    private fun formatStudyContent(studyDuration: String?): String {
        val durationMinutes = ChildProtectionHelper.getDurationMinutes(studyDuration)
        // A helper result of 0 shows the no_force text instead of minutes; any other result, for
        // example 40, is passed as the format argument of item_content.
        return if (durationMinutes == 0) {
            getString(R.string.childmode_study_plan_activity_item_content_no_force)
        } else {
            getString(R.string.childmode_study_plan_activity_item_content, durationMinutes)
        }
    }

    private fun formatPlayContent(playDuration: String?): String {
        val durationMinutes = ChildProtectionHelper.getDurationMinutes(playDuration)
        // This follows the same rule as formatStudyContent, except that a result of 0 shows the
        // limit text instead.
        return if (durationMinutes == 0) {
            getString(R.string.childmode_study_plan_activity_item_content_limit)
        } else {
            getString(R.string.childmode_study_plan_activity_item_content, durationMinutes)
        }
    }

    private fun showStudyDialog() {
        // The chosen value is stored through the helper, and the rows are refreshed at once
        // without waiting for a settings-changed notification; the second callback argument is not
        // used.
        ChildProtectionHelper.showSettingDialog(this, "duershow://settings/child_friendly_mode/study_plan/study/duration",
                null, null) { settingValue, _ ->
            ChildProtectionHelper.setStudyDuration(settingValue)
            updateView()
        }
    }

    private fun showPlayDialog() {
        ChildProtectionHelper.showSettingDialog(this, "duershow://settings/child_friendly_mode/study_plan/play/duration",
                null, null) { settingValue, _ ->
            ChildProtectionHelper.setPlayDuration(settingValue) ;
            updateView()}
    }
}
