/*
 * Lets the user drag two sliders to change two volumes on a remote device, and moves the sliders
 * to the values the device reports. onCreate resolves ids from the intent, registers as a
 * multi-device read listener, and builds the view model before the seekbars. onRead hands each
 * incoming message to a dispatcher that wraps the view model, whose live values then set the
 * seekbars. onDestroy releases both seekbars and removes the listener registered in onCreate.
 */
package com.baidu.duer.superapp.show.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.helper.ShowDlpPayloadDispatcher
import com.baidu.duer.superapp.show.remotecontrol.viewmodel.SoundSettingRemoteControlViewModel
import com.baidu.duer.superapp.show.remotecontrol.viewmodel.SoundSettingRemoteControlViewModelFactory
import com.baidu.duer.superapp.show.remotecontrol.widget.RemoteControlSeekbar
import logging.Logger2
import stats.report.StatisticsReporter
import app.dlp.control.DeviceController

@Route(path = "/show/ShowSoundSettingActivity")
class ShowSoundSettingActivity : CommonTitleActivity(), View.OnClickListener, IOnReadListener {

    companion object {
        private const val TAG = "ShowSoundSettingActivity"
    }

    private lateinit var seekbarSysVol: RemoteControlSeekbar
    private lateinit var seekbarAlarmVol: RemoteControlSeekbar

    var device: BaseDevice? = null
    var clientId: String? = null
    var deviceId: String? = null

    private lateinit var viewModel: SoundSettingRemoteControlViewModel
    private lateinit var payloadDispatcher: ShowDlpPayloadDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        clientId = intent.getStringExtra("clientId")
        deviceId = intent.getStringExtra("deviceId")
        device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)

        // Must be matched by the removal in onDestroy so the manager stops calling this activity
        // once it is gone.
        DlpClientManager.getManager().addMultiDeviceReadListener(this)

        setContentView(R.layout.show_activity_sound_setting)

        // initViewModel runs before initView even though its observers touch the seekbars.
        // LiveData delivers only once the activity is started, which is after onCreate has
        // assigned them.
        initViewModel()
        initView()
    }

    override fun onDestroy() {
        Logger2.tag(TAG).e("setInControlling false onDestroy")
        seekbarSysVol.release()
        seekbarAlarmVol.release()
        DlpClientManager.getManager().removeMultiDeviceReadListener(this)
        super.onDestroy()
    }

    override fun getTitleName(): String = resources.getString(R.string.show_setting_item_sound_setting)

    fun initView() {
        initSeekbars()
    }

    fun initViewModel() {
        // The controller is built from the same intent ids, so the view model works with the
        // device this screen was opened for.
        viewModel = ViewModelProvider(
            this,
            SoundSettingRemoteControlViewModelFactory(
                DeviceController(clientId, deviceId)
            )
        ).get(SoundSettingRemoteControlViewModel::class.java)

        payloadDispatcher = ShowDlpPayloadDispatcher(viewModel)

        // Null values are skipped, so the seekbar keeps its last position.
        viewModel.primaryValue.observe(this) {
            it?.let { seekbarSysVol.setValue(it) }
        }

        viewModel.secondaryValue.observe(this) {
            it?.let { seekbarAlarmVol.setValue(it) }
        }

        // Asks for current values so the seekbars start at the device's levels rather than at
        // layout defaults.
        viewModel.refreshStatus()
    }

    override fun onClick(v: View?) {
    }

    private fun initSeekbars() {
        seekbarSysVol = findViewById(R.id.seekbar_sys_vol)
        // The icon choice uses the selected device, not the one resolved from the intent ids.
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device != null && device.containsType("MIRROR")) {
            seekbarSysVol.setIconImageResource(R.drawable.show_system_volume_dark)
        }
        seekbarAlarmVol = findViewById(R.id.seekbar_alarm_vol)
        seekbarSysVol.setListener(object : RemoteControlSeekbar.SeekbarListener {

            override fun onStartTracking() {
                // Sent with true on drag start and false on drag stop, bracketing the values sent
                // while dragging.
                viewModel.sendOption3(true)
            }

            override fun onProgressChanged(value: Int) {
                // Each progress change queues one send on the handler. Reaching 0 reports the
                // adjust event right away, in addition to the report made when tracking stops.
                mHandler.post { viewModel.sendTertiaryValue(value.toLong()) }
                if (value == 0) {
                    StatisticsReporter.reportSimple("evnonex://appserver/volume_setting/AdjustSystemVolume")
                }
            }

            override fun onStopTracking() {
                viewModel.sendOption3(false)
                StatisticsReporter.reportSimple("evnonex://appserver/volume_setting/AdjustSystemVolume")
            }

        })

        seekbarAlarmVol.setListener(object : RemoteControlSeekbar.SeekbarListener {
            override fun onStartTracking() {
                viewModel.sendOption1(true)
            }

            override fun onProgressChanged(value: Int) {
                // Same pattern as the system slider, but through sendOption1 and sendPrimaryValue.
                mHandler.post { viewModel.sendPrimaryValue(value.toLong()) }
                if (value == 0) {
                    StatisticsReporter.reportSimple("evnonex://appserver/volume_setting/AdjustAlarmVolume")
                }
            }

            override fun onStopTracking() {
                viewModel.sendOption1(false)
                StatisticsReporter.reportSimple("evnonex://appserver/volume_setting/AdjustAlarmVolume")
            }
        })
    }

    /**
     * Messages from the manager's multi-device listener reach the dispatcher here without any
     * filtering.
     */
    override fun onRead(message: DlpMessageModel?) {
        payloadDispatcher.dispatch(message)
    }

}
