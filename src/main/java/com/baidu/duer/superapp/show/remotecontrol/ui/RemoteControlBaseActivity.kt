/*
 * Abstract base for a remote-control screen. onCreate inflates the subclass layout, registers with
 * EventBus, binds views and the canvas, then builds the view model and observes its three values.
 * Seekbar drags are forwarded to the view model along with start/stop tracking flags and
 * statistics reports. EventBus status ints and network events are routed to open hooks for
 * subclasses. Teardown runs once, either from onPause when finishing or from onDestroy, guarded by
 * the released flag.
 */
package com.baidu.duer.superapp.show.remotecontrol.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.rtc.view.control.CanvasView
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.remotecontrol.viewmodel.RemoteControlViewModel
import com.baidu.duer.superapp.show.remotecontrol.widget.RemoteControlSeekbar
import logging.Logger2
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent
import com.baidu.duer.superapp.service.network.NetworkDisconnectedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remotecontrol.RemoteControlFacade
import app.config8.IntResult
import app.remotecontrol.MusicPlayerHelper
import app.remotecontrol.RemoteControlProviders
import stats.report.StatisticsReporter

/**
 * 远控界面基础类
 */
abstract class RemoteControlBaseActivity : CommonTitleActivity(), View.OnClickListener {
    companion object {
        const val TAG = "RemoteControlBaseActivity"
    }


    /**
     * 远控功能门面类
     */
    lateinit var mRemoteScreenFacade: RemoteControlFacade

    /**
     * 远控渲染的画布
     */
    lateinit var mCanvasView: CanvasView

    /**
     * 静音按钮
     */
    lateinit var mTvRemotingMute: TextView

    /**
     * 断开连接按钮
     */
    lateinit var mTvRemotingDisconnect: TextView

    /**
     * 系统音量
     */
    lateinit var mSeekbarSysVol: RemoteControlSeekbar

    /**
     * 响铃音量
     */
    lateinit var mSeekbarAlarmVol: RemoteControlSeekbar

    /**
     * 亮度调节
     */
    lateinit var mSeekbarBrightness: RemoteControlSeekbar

    /**
     * viewmodel
     */
    lateinit var mViewModel: RemoteControlViewModel

    /**
     * Set after the first teardown, so the second caller (onPause when finishing, then onDestroy)
     * returns immediately.
     */
    private var released: Boolean = false


    /**
     * When false, teardown skips mRemoteScreenFacade.onDestroy. The other releases still run.
     */
    var isInControl = true

    /**
     * Unregistering from EventBus first keeps status and network events from reaching the hooks
     * after the canvas and seekbars are released.
     */
    private fun releaseResources() {
        if (released) {
            return
        }
        EventBus.getDefault().unregister(this)
        // 停止提示音
        MusicPlayerHelper.stopPlayback()
        if (isInControl) {
            mRemoteScreenFacade.onDestroy()
        }
        mCanvasView.release()
        mSeekbarSysVol.release()
        mSeekbarAlarmVol.release()
        mSeekbarBrightness.release()
        released = true
    }

    /**
     * Views must be bound before initViewModel, because its observers write into the seekbars. The
     * base always initializes the canvas with isReconnect false.
     */
    private fun initView() {
        findViews()
        initCanvas(false)
    }

    /**
     * 绑定画布
     */
    fun attachCanvas() {
        mRemoteScreenFacade.attachCanvas(mCanvasView)
        refreshMuteState()
    }

    /**
     * Every id here must exist in the layout from getLayoutId, because the properties are non-null
     * lateinit.
     */
    open fun findViews() {
        mTvRemotingMute = findViewById(R.id.tv_mute)
        mTvRemotingDisconnect = findViewById(R.id.tv_disconnect)
        mSeekbarSysVol = findViewById(R.id.seekbar_sys_vol)
        mSeekbarAlarmVol = findViewById(R.id.seekbar_alarm_vol)
        mSeekbarBrightness = findViewById(R.id.seekbar_brightness)

        mTvRemotingMute.setOnClickListener(this)
        mTvRemotingDisconnect.setOnClickListener(this)

        // All three seekbar listeners follow the same pattern. Progress is sent as a Long, and a
        // value of 0 also sends a statistics report. Start/stop tracking sends true/false, and
        // stopping reports once more.
        mSeekbarSysVol.setListener(object : RemoteControlSeekbar.SeekbarListener {
            override fun onProgressChanged(progress: Int) {
                mViewModel.sendTertiaryValue(progress.toLong())
                if (progress == 0) {
                    StatisticsReporter.reportSimple("evnonex://appserver/remote_control/AdjustSystemVolume")
                }
            }

            override fun onStartTracking() {
                mViewModel.sendOption3(true)
            }

            override fun onStopTracking() {
                mViewModel.sendOption3(false)
                StatisticsReporter.reportSimple("evnonex://appserver/remote_control/AdjustSystemVolume")
            }
        })

        mSeekbarAlarmVol.setListener(object : RemoteControlSeekbar.SeekbarListener {
            override fun onProgressChanged(progress: Int) {
                mViewModel.sendPrimaryValue(progress.toLong())
                if (progress == 0) {
                    StatisticsReporter.reportSimple("evnonex://appserver/remote_control/AdjustAlarmVolume")
                }
            }

            override fun onStartTracking() {
                mViewModel.sendOption1(true)
            }

            override fun onStopTracking() {
                mViewModel.sendOption1(false)
                StatisticsReporter.reportSimple("evnonex://appserver/remote_control/AdjustAlarmVolume")
            }
        })
        mSeekbarBrightness.setListener(object : RemoteControlSeekbar.SeekbarListener {
            override fun onProgressChanged(progress: Int) {
                mViewModel.sendSecondaryValue(progress.toLong())
                if (progress == 0) {
                    StatisticsReporter.reportSimple("evnonex://appserver/remote_control/AdjustBrightness")
                }
            }

            override fun onStartTracking() {
                mViewModel.sendOption2(true)
            }

            override fun onStopTracking() {
                mViewModel.sendOption2(false)
                StatisticsReporter.reportSimple("evnonex://appserver/remote_control/AdjustBrightness")
            }
        })
    }

    open fun initViewModel() {

        val factory = RemoteControlProviders.createViewModelFactory()
        // Scoping the provider to this activity returns the same view model instance across
        // configuration changes.
        mViewModel = ViewModelProvider(this, factory).get(RemoteControlViewModel::class.java)

        // Null values are ignored. Observers are tied to this activity's lifecycle, so they stop
        // after destroy.
        mViewModel.primaryValue.observe(this) { value ->
            value?.let {
                mSeekbarSysVol.setValue(it)
            }
        }

        mViewModel.secondaryValue.observe(this) { value ->
            value?.let {
                mSeekbarAlarmVol.setValue(it)
            }
        }

        mViewModel.tertiaryValue.observe(this) { value ->
            value?.let {
                mSeekbarBrightness.setValue(it)
            }
        }

        // Called after all observers are registered, so the refreshed values reach the seekbars.
        mViewModel.refreshStatus()
    }

    override fun onClick(v: View?) {
        // The mute label is refreshed from the facade's isActive after the toggle, not from the
        // previous label.
        if (v == mTvRemotingMute) {
            mRemoteScreenFacade.toggleFlag()
            refreshMuteState()
            StatisticsReporter.reportSimple("evnonex://appserver/remote_control/ClickCellphoneMute")
        } else if (v == mTvRemotingDisconnect) {
            hangUp()
            StatisticsReporter.reportSimple("evnonex://appserver/remote_control/ClickCloseConnection")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initViewModel()
    }

    override fun onDestroy() {
        Logger2.tag(TAG).e("setInControlling false onDestroy")
        // Teardown runs after super.onDestroy. If onPause already released resources,
        // releaseResources returns immediately.
        super.onDestroy()
        releaseResources()
    }

    override fun onPause() {
        super.onPause()
        Logger2.tag(TAG).e("onPause")
        // Releasing on pause when finishing stops playback and the facade earlier than onDestroy
        // would.
        if (isFinishing) {
            releaseResources()
        }
    }


    /**
     * Delivered on the main thread. For example, event.value 2 calls onControlEnded; values other
     * than 0, 1 and 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteControlStatusChangeEvent(event: IntResult) {
        when (event.value) {
            0 -> {
                onControlActive()
            }

            1 -> {
                onControlIdle()
            }

            2 -> {
                onControlEnded()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNetworkConnectedEvent(event: NetworkConnectedEvent?) {
        onConnectionChanged(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNetworkDisconnectedEvent(event: NetworkDisconnectedEvent?) {
        onConnectionChanged(false)
    }

    /**
     * 连接状态发生变化
     * @param isConnected is connected
     */
    open fun onConnectionChanged(isConnected: Boolean) {}

    override fun onResume() {
        super.onResume()
        //进入页面上报统计
        StatisticsReporter.reportSimple("evnonex://appserver/remote_control/PageShown")
    }

    /**
     * The label, the updateMuteState argument and setMute all follow isActive. For example,
     * isActive true gives the mute string, updateMuteState(true) and setMute(true).
     */
    fun refreshMuteState() {
        if (mRemoteScreenFacade.isActive) {
            mTvRemotingMute.setText(R.string.show_remote_controll_mute)
            updateMuteState(true)
        } else {
            mTvRemotingMute.setText(R.string.show_remote_controll_mic_on)
            updateMuteState(false)
        }
        mRemoteScreenFacade.setMute(mRemoteScreenFacade.isActive)
    }

    /**
     * 远控状态为 0 时回调
     */
    open fun onControlActive() {
    }

    /**
     * 远控状态为 1 时回调
     */
    open fun onControlIdle() {
    }

    /**
     * 远控状态为 2 时回调
     */
    open fun onControlEnded() {
    }

    /**
     * 获取布局layout id
     */
    abstract fun getLayoutId(): Int

    /**
     * The base only plays the hang-up sound; any actual disconnect must come from an override.
     */
    open fun hangUp() {
        MusicPlayerHelper.playRawResource(com.obvovik.call.R.raw.connect_hang_up)
    }

    /**
     * init canvas
     * @param isReconnect 是否是重新连接
     */
    open fun initCanvas(isReconnect: Boolean) {
        // The base ignores isReconnect and only binds the canvas, which needs remote_canvas in the
        // layout.
        mCanvasView = findViewById(R.id.remote_canvas)
    }

    abstract fun updateMuteState(isMuted: Boolean)
    /**
     * An empty title is returned for every subclass unless overridden.
     */
    override fun getTitleName(): String {
        return ""
    }
}
