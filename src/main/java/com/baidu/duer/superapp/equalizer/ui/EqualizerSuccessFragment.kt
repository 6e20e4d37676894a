/*
 * Final step of EQ customisation. On entry it marks the page model busy and watches the DMA
 * connection. When connected, it sends test EQ data to the peripheral and sets the firmware EQ
 * switch. When disconnected, it shows a dialog whose reconnect button opens a loading dialog and
 * starts a 10-second timeout on the main looper. Saving passes the 44k, 48k and 96k results to
 * EqGlobalViewModel and finishes. Leaving without saving restores sound effects in onDestroy.
 */
package com.baidu.duer.superapp.equalizer.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.DataBindingConfig
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.view.ConnectionDialog
import com.baidu.duer.superapp.equalizer.BR2
import com.baidu.duer.superapp.equalizer.SoundEffectStatistics
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel
import app.statistics2.StatisticsEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2

class EqualizerSuccessFragment : BaseVmFragment<EqualizerViewModel>() {

    /**
     * Assigned in createViewModel; onDestroy and onSaveClick read it.
     */
    lateinit var eqGlobalViewModel: EqGlobalViewModel

    /** 是否正处于等待重连状态 */
    private var waitingForReconnect = false
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * onSaveClick sets this before finishing, so onDestroy then skips restoreSoundEffects.
     */
    var saveDone = false

    /**
     * Removing the pending callback stops an earlier timeout from later showing the disconnected
     * dialog after a reconnect.
     */
    private fun stopReconnectWaiting() {
        waitingForReconnect = false
        mainHandler.removeCallbacks(reconnectTimeoutTask)
        if (mReconnectLoadingDialog.isShowing) mReconnectLoadingDialog.dismiss()
    }

    /**
     * Lazy, so it is built on first use, after the fragment has an activity to pass to the
     * builder.
     */
    private val mDmaDisconnectedDialog by lazy {
        ConnectionDialog.Builder(activity)
            .setContent(R.string.device_tws_oobe_disconnected_content)
            .setTitle(R.string.device_trans_disconnected_title)
            .setNegativeButton(R.string.device_trans_disconnected_negative) {
                activity?.finish()
            }.setPositiveButton(R.string.device_trans_disconnected_positive) {
                if (!DeviceUtils2.isSelectedDmaConnected()) {
                    waitingForReconnect = true
                    DeviceManager.getInstance().checkAndConnect(true)
                    startReconnecting(activity)
                }
            }
            .create()
    }

    private fun showDisconnectedDialog(context: Context?) {
        // The isShowing guard keeps repeated disconnect events from showing the dialog twice.
        if (!mDmaDisconnectedDialog.isShowing) {
            mDmaDisconnectedDialog.show()
        }
    }

    private val mReconnectLoadingDialog by lazy {
        ConnectionDialog.Builder(activity)
            .setLoadingText(R.string.device_trans_dialog_reconnect)
            .setLoadingDrawable(R.drawable.device_tarns_dialog_loading)
            .setNegativeButton(R.string.device_trans_disconnected_negative) {
                activity?.finish()
            }.create()
    }

    private fun startReconnecting(context: Context?) {
        if (!mReconnectLoadingDialog.isShowing) {
            mReconnectLoadingDialog.show()
        }
        // 开始超时计时
        mainHandler.postDelayed(reconnectTimeoutTask, 10000L)
    }

    /**
     * If the connection returns at, say, 6 seconds, the observer has already cleared the flag and
     * removed this task. Otherwise, a DESTROYED or FROZEN state at 10 seconds closes the loading
     * dialog and shows the disconnected one again.
     */
    private val reconnectTimeoutTask = Runnable {
        // 10 秒内如果重连上了应该已经回调过了，说明未重连上
        if ((ConnectionStateEngine.getInstance().state == ConnectionState.DESTROYED ||
                    ConnectionStateEngine.getInstance().state == ConnectionState.FROZEN) &&
            waitingForReconnect
        ) {
            stopReconnectWaiting()
            showDisconnectedDialog(activity)
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(com.baidu.duer.superapp.equalizer.R.layout.equalizer_fragment_eq_success, BR2.viewModel, viewModel)
            .addBindingParam(BR2.clickProxy, ClickProxy())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialized = true
        // busy is set to true before the observer is registered; the connected branch later passes
        // busy.get() to setFirmwareEqSwitch.
        viewModel.eqSwitch.set(false)
        // Page id 3 matches the id that onDestroy passes to restoreSoundEffects; onBackClick
        // changes it to 2.
        viewModel.pageCallId = 3
        viewModel.busy.set(true)
        viewModel.dmaConnectionState.observe(viewLifecycleOwner) {
            if (it != null) {
                Logger2.withTag(tag).log("EQ:::::  dmaConnectionState = $it")
                if (it) {
                    // Runs on the main dispatcher in this order: close the disconnected dialog,
                    // stop the reconnect wait, then send test data and set the firmware switch.
                    CoroutineScope(Dispatchers.Main).launch {
                        mDmaDisconnectedDialog.cancel()
                        stopReconnectWaiting()
                        viewModel.sendTestEQdataToPeripheral()
                        viewModel.setFirmwareEqSwitch(viewModel.busy.get())
                    }
                } else {
                    showDisconnectedDialog(activity)
                }
            }
        }
    }

    override fun onBackPressed() {
        // context!! throws if the fragment is detached when back is pressed.
        val dialog = Dialog(context!!, R.style.device_common_dialog).apply {
            setContentView(R.layout.device_common_alert_dialog)

            val positiveFunc = { _: View ->
                SoundEffectStatistics.reportBackClickOnListening()
                Logger2.withTag("tag").log("EQ::::: EqStatisticsHelper.onBackClickOnListening()")
                cancel()
                viewModel.pageIndex.value = 1
            }
            val cancelFunc = { _: View ->
                cancel()
            }

            val tvContent: TextView = findViewById(R.id.content)
            // The view with id cancel only closes the dialog. The view with id save reports the
            // back click and sets pageIndex to 1.
            val tvOK: TextView = findViewById(R.id.cancel)
            val tvCancel: TextView = findViewById(R.id.save)
            tvContent.text = resources.getString(com.baidu.duer.superapp.equalizer.R.string.equalizer_exit_tip)
            tvOK.setOnClickListener(cancelFunc)
            tvCancel.setOnClickListener(positiveFunc)
        }
        dialog.show()
    }

    /**
     * The pending timeout is removed first so it cannot run on a destroyed fragment.
     */
    override fun onDestroy() {
        waitingForReconnect = false
        mainHandler.removeCallbacks(reconnectTimeoutTask)
        if(!saveDone) {
            viewModel.restoreSoundEffects(3, eqGlobalViewModel)
        }
        super.onDestroy()
    }

    override fun createViewModel(): EqualizerViewModel {
        eqGlobalViewModel = getAppViewModel(EqGlobalViewModel::class.java)
        return getActivityViewModel(EqualizerViewModel::class.java)
    }

    inner class ClickProxy {
        /**
         * Resets the page model, sets page id 2 and clears initialized before handing back
         * navigation to the activity.
         */
        fun onBackClick() {
            viewModel.reset()
            viewModel.pageCallId = 2
            initialized = false
            activity!!.onBackPressed()
        }

        fun onSaveClick() {

            StatisticsEvents.reportSoundEffectsSuccess()
            Logger2.withTag(tag).log("EQ:::::   打点 定制音效完成")
            // This must be set before finish, so onDestroy sees it and does not restore sound
            // effects.
            saveDone = true
            eqGlobalViewModel.saveAndUseNewEqResult(
                viewModel.result44k,
                viewModel.result48k,
                viewModel.result96k
            )
            activity?.finish()
        }
    }
}
