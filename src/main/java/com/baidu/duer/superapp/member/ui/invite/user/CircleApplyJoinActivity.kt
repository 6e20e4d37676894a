/*
 * Shows a dialog-styled screen that takes a circle number from the launching intent, waits for the
 * view model to look that circle up, and then reports a failure, says the user has already joined,
 * or asks whether to apply. onCreate reads the extras, reports a show event, and observes the view
 * model's search flag. showApplyJoinDialog builds the confirm dialog and finishes the activity
 * once the dialog is dismissed. qrUrl is set before any statistics call because the show report
 * and every dialog trace attach it.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.viewmodel.invite.CircleApplyJoinViewModel
import app.call2.Base64Util
import app.util5.SystemUtils
import logging.ModuleLogger

@Route(path = "/member/CircleApplyJoinActivity")
class CircleApplyJoinActivity: DialogActivity() {

    companion object {
        private const val EVENT_ID = "5481"
        private const val EP_SHOW_CIRCLE_ON_SHOW = "10000009"
        /**
         * Intent extra key for the link; the same "url" string is also the key under which qrUrl
         * is attached to statistics.
         */
        const val QR_URL = "url"
    }

    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var applyJoinViewModel: CircleApplyJoinViewModel
    /**
     * Assigned at the start of onCreate before anything reads it; holds "" when the extra is
     * missing or empty.
     */
    private lateinit var qrUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_apply_join_activity)
        val numberStr = intent.getStringExtra("number")
        val qrUrl = intent.getStringExtra(QR_URL)
        // Null and empty both become "", so later reads never hit an uninitialized lateinit.
        if (!qrUrl.isNullOrEmpty()) {
            this.qrUrl = qrUrl
        } else {
            this.qrUrl = ""
        }
        ModuleLogger.forModule("member-module").log("enter CircleApplyJoinActivity, number:${numberStr}")
        // A blank number ends the screen before loadingView and applyJoinViewModel are assigned,
        // so nothing after this return may touch them.
        if (numberStr.isNullOrBlank()) {
            SystemUtils.showShortToast(this, R.string.member_apply_join_invalid_number)
            finish()
            return
        }
        // Runs after qrUrl is set so the event carries the url.
        reportOnShow(numberStr)
        loadingView = findViewById(R.id.loading)
        loadingView.onLoading()
        val applyViewModel = ViewModelProvider(
            this,
            CircleApplyJoinViewModel.CircleApplyJoinViewModelFactory(application, numberStr)
        )[CircleApplyJoinViewModel::class.java]
        applyJoinViewModel = applyViewModel
        // The flag has three states: null keeps the loading widget spinning, true shows the lookup
        // result, and false shows a failure toast and finishes.
        applyJoinViewModel.isSearchResultPrepared.observe(this, { isSuccess ->
            when (isSuccess) {
                // still loading
                null -> {}
                true -> {
                    loadingView.onSuccess()
                    val circle = applyJoinViewModel.circleInfo
                    // A successful lookup with no circleInfo finishes without any toast.
                    if (circle != null) {
                        // Comparing with true makes a null isJoined count as not joined, so the
                        // apply dialog is offered.
                        if (applyJoinViewModel.isJoined == true) {
                            SystemUtils.showShortToast(
                                applicationContext,
                                String.format(
                                    resources.getString(R.string.member_apply_join_joined_format),
                                    circle.nickName
                                )
                            )
                            finish()
                        } else {
                            // A missing nickname appears as an empty string in the dialog message.
                            showApplyJoinDialog(circle.nickName ?: "")
                        }
                    } else {
                        finish()
                    }
                }
                false -> {
                    loadingView.onSuccess()
                    SystemUtils.showShortToast(
                        this,
                        resources.getString(R.string.member_apply_join_circle_info_failed)
                    )
                    finish()
                }
            }
        })
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Applied after the base defaults so the transparent status bar is what remains.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    private fun showApplyJoinDialog(nickName: String) {
        // One params map is shared by every trace this dialog reports.
        val params = mapOf(
            "url" to qrUrl
        )
        val builder = CommonDialog.Builder(this).apply {
            setTitle(getString(R.string.member_apply_join_dialog_title))
            setMessage(
                String.format(
                    getString(R.string.member_apply_join_dialog_message_format),
                    nickName
                ),
                Gravity.CENTER
            )
            setPositiveButton(getString(R.string.member_apply_join_dialog_confirm)) {
                // The success toast follows the applyJoin call directly, without waiting for any
                // result from it.
                applyJoinViewModel.applyJoin()
                SystemUtils.showShortToast(this@CircleApplyJoinActivity, getString(R.string.member_apply_join_apply_success))
                TraceStatistics.reportTraceWithParams(
                    "0100",
                    params
                )
            }
            setNegativeButton(getString(R.string.member_apply_join_dialog_cancel)) {
                TraceStatistics.reportTraceWithParams(
                    "0101",
                    params
                )
            }
            setCancelable(true)
        }
        val dialog = builder.create()
        // Closing the dialog by any route that dismisses it also finishes the activity.
        dialog.setOnDismissListener { finish() }
        // Back or outside-tap cancellation, allowed by setCancelable(true), reports the same trace
        // as the negative button.
        dialog.setOnCancelListener {
            TraceStatistics.reportTraceWithParams(
                "0101",
                params
            )
        }
        dialog.show()
        // Reported only after show() has been called for the built dialog.
        TraceStatistics.reportTraceWithParams(
            "0099",
            params
        )
    }

    /**
     * The only caller passes a non-blank number, so both keys are filled; a null argument would
     * send an empty map.
     */
    private fun reportOnShow(numberStr: String?) {
        val extraJson: MutableMap<String, String> = mutableMapOf()
        if (numberStr != null) {
            // The number is Base64-encoded from its default-charset bytes with flag 0 before it is
            // reported.
            extraJson["number"] = Base64Util.encodeToString(numberStr.toByteArray(), 0)
            extraJson["url"] = qrUrl
        }
        StatisticsUtil.reportEvent(
            EVENT_ID,
            EP_SHOW_CIRCLE_ON_SHOW,
            "",
            extraJson,
            true
        )
    }
}
