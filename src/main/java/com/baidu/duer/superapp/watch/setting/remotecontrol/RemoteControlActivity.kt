/*
 * Offers remote shutdown and remote restart of a connected watch, each behind a confirmation
 * dialog. initView wires both rows. A tap first reports the action through RtcCallReporter, then
 * asks the user, and only the positive button sends the command through DlpWatchDemandManager. The
 * prompt names the device from the launching intent, or SettingUtils.getConnectedDeviceName() when
 * the intent gives none.
 */
package com.baidu.duer.superapp.watch.setting.remotecontrol

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.watch.dlp.DlpWatchDemandManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import report.RtcCallReporter

@Route(path = "/watch/RemoteControlActivity")
class RemoteControlActivity : CommonTitleActivity() {
    
    private lateinit var remoteShutdownView: View

    private lateinit var remoteRestartView: View

    /**
     * Read from the KEY_NAME extra in onCreate. It stays null if the caller left the extra out,
     * and the dialogs then use the connected device name instead.
     */
    private var deviceName: String? = null

    override fun getTitleName(): String {
        return getString(R.string.watch_remote_control)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_remote_control_activity)
        initView()
        val intent = intent
        // This runs after initView, but the listeners read deviceName only when clicked, so they
        // still see this later assignment.
        deviceName = intent?.getStringExtra(KEY_NAME)
    }

    private fun initView() {
        remoteShutdownView = findViewById(R.id.remote_shutdown_view)
        remoteRestartView = findViewById(R.id.remote_restart_view)
        val activity = this
        remoteShutdownView.setOnClickListener {
            // Reported on every tap, before the user confirms or cancels.
            RtcCallReporter.reportShutdown()
            CommonDialog.Builder(activity)
                .setMessage(getString(R.string.watch_remote_shutdown_confirm, deviceName ?: SettingUtils.getConnectedDeviceName()))
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                    // Sent only on confirm; the cancel button does nothing.
                    DlpWatchDemandManager.getInstance().shutDown(null)
                }
                .setConfirmTextColor(Color.parseColor("#3C77FC"))
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {
                    
                }
                .setCancelable2(true)
                .show2()
        }
        remoteRestartView.setOnClickListener {
            RtcCallReporter.reportRestart()
            CommonDialog.Builder(activity)
                .setMessage(getString(R.string.watch_remote_restart_confirm, deviceName ?: SettingUtils.getConnectedDeviceName()))
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                    DlpWatchDemandManager.getInstance().reboot(null)
                }
                .setConfirmTextColor(Color.parseColor("#3C77FC"))
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {
                    
                }
                .setCancelable2(true)
                .show2()
        }
    }

    companion object {
        /**
         * Intent extra key the caller sets to the display name used in both confirmation messages.
         */
        const val KEY_NAME = "KEY_NAME"
    }
}
