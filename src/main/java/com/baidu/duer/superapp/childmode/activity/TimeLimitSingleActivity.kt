/*
 * Displays and edits two child-protection settings: the single-use time limit and the rest period
 * that follows it. Both values live in ChildProtectionHelper. This screen registers as its
 * settings listener in onCreate and unregisters in onDestroy. Both rows are redrawn when a change
 * notification names either setting URI, or when a row's dialog returns a value. The rest row
 * depends on the single limit: while that limit is "NO_LIMIT", the row is marked unavailable and
 * taps on it do nothing.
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
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem

/**
 * 单次使用限制
 */
@Route(path = "/childmode/TimeLimitSingleActivity")
internal class TimeLimitSingleActivity : CommonTitleActivity(), View.OnClickListener, ChildSettingsListener {

    private lateinit var singleView: SettingSecondaryItemView
    private lateinit var singleRestView: SettingSecondaryItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.childmode_time_limit_single_activity_layout)
        // Views are bound before the listener is added, so a change notification cannot reach
        // updateView while the lateinit rows are still unset.
        init()
        ChildProtectionHelper.addSettingsListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the helper from calling updateView on this finished
        // activity.
        ChildProtectionHelper.removeSettingsListener(this)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.childmode_time_limit_single_activity_title)
    }

    override fun onClick(v: View?) {
        if (v == singleView) {
            showSingleDialog()
        } else if (v == singleRestView) {
            // The rest time only applies when a single-use limit is set
            if (ChildProtectionHelper.singleLimit != "NO_LIMIT") {
                showSingleRestDialog()
            }
        }
    }

    /**
     * Only the two URIs shown here trigger a redraw. Changes to any other child-protection setting
     * are ignored.
     */
    override fun onSettingsChanged(uriSet: MutableSet<String>) {
        if (uriSet.contains("duershow://settings/child_protect/time_limit/single") ||
                uriSet.contains("duershow://settings/child_protect/time_limit/single_rest")) {
            updateView()
        }
    }

    private fun init() {
        singleView = findViewById(R.id.item_single)
        singleRestView = findViewById(R.id.item_single_rest)
        singleView.setOnClickListener(this)
        singleRestView.setOnClickListener(this)
        updateView()
    }

    private fun updateView() {
        singleView.setContent(ChildProtectionHelper.getDurationText(ChildProtectionHelper.singleLimit))
        singleRestView.setContent(ChildProtectionHelper.getDurationText(ChildProtectionHelper.singleRestDays))
        // The row's availability is recomputed on every redraw. Setting the single limit to
        // "NO_LIMIT" therefore disables the rest row at once, and choosing a real limit re-enables
        // it.
        singleRestView.setAvailable(ChildProtectionHelper.singleLimit != "NO_LIMIT")
    }

    private fun showSingleDialog() {
        ChildProtectionHelper.showSettingDialog(
                this, "duershow://settings/child_protect/time_limit/single", null, null,
                { value: String?, _: Int ->
                    ChildProtectionHelper.singleLimit = value
                    // Redrawing right after storing updates the rest row's availability without
                    // waiting for a change notification. The dialog's Int argument is not used.
                    updateView()
                })
    }

    private fun showSingleRestDialog() {
        ChildProtectionHelper.showSettingDialog(
                this, "duershow://settings/child_protect/time_limit/single_rest", null, null,
                { value: String?, _: Int ->
                    ChildProtectionHelper.singleRestDays = value
                    updateView()
                })
    }

    /**
     * This screen does not react to errors, received settings or update results. It relies only on
     * onSettingsChanged and the dialog callbacks.
     */
    override fun onError(errorCode: ChildModeErrorCode) {

    }

    override fun onSettingsReceived(errorCode: ChildModeErrorCode, settingItems: MutableMap<String, out SettingItem>) {
    }

    override fun onSettingsUpdated(settings: MutableMap<String, out UpdateResult>) {
    }

}
