/*
 * Runs a remote-control session for one device in portrait. initCanvas reads the client id, cuid
 * and call URL from the launching intent and starts RemoteControlFacade on the base class's
 * canvas. The session callbacks toggle a mask, a tips text, a reconnect link and a loading widget.
 * Connection-state callbacks store the device's online status in the view model, whose observer
 * enables or dims the volume, brightness and mute controls. mLlMask is assigned only in
 * initCanvas, so the control and tips callbacks need initCanvas to have run first.
 */
package com.baidu.duer.superapp.show.remotecontrol.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.show.R
import router.Router

import app.util5.SystemUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.config8.EduPadRemoteControlLandscapeEvent
import app.config8.RemoteControlLandscapeAcBackEvent
import app.config8.StringHolder

import remotecontrol2.RemoteControlEvents

import remotecontrol.RemoteControlFacade

/**
 * The landscape screen is opened by its route path in onClick, in the same way this screen is
 * reached by this path.
 */
@Route(path = "/show/RemoteControlPortraitActivity")
class RemoteControlPortraitActivity : RemoteControlBaseActivity(), View.OnClickListener{
    private lateinit var mIvSwitchToLandScape: ImageView
    private lateinit var mllDeviceVol: View
    private lateinit var mSwitchDeviceMute: Switch
    private lateinit var mLoadingView : CommonLoadingWidget
    /**
     * Assigned in initCanvas rather than findViews. Reading it before the first initCanvas throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLlMask : LinearLayout
    private lateinit var mTvTips: TextView
    private lateinit var mTvReConnect: TextView

    override fun getTitleName(): String {
        val titleName = resources.getString(R.string.show_remote_control_title)
        return titleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeStatistics.reportRemoteControl()
    }

    override fun getLayoutId(): Int {
        return R.layout.show_activity_remote_portrait_control
    }

    override fun findViews() {
        super.findViews()
        mllDeviceVol = findViewById(R.id.ll_device_vol)
        mIvSwitchToLandScape = findViewById(R.id.iv_switch_to_landscape)
        mSwitchDeviceMute = findViewById(R.id.switch_device_mute)
        mLoadingView = findViewById(R.id.loading)
        mTvTips = findViewById(R.id.tv_tips)
        mTvReConnect = findViewById(R.id.tv_reconnect)

        mIvSwitchToLandScape.setOnClickListener(this)
        mTvRemotingMute.setOnClickListener(this)
        mTvRemotingDisconnect.setOnClickListener(this)
        mTvReConnect.setOnClickListener(this)
        mSwitchDeviceMute.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView != null && buttonView.isPressed) {
                mViewModel.sendSwitchState(mSwitchDeviceMute.isChecked)
                RemoteControlEvents.trackEvent("evnonex://appserver/remote_control/ClickDeviceMute")
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view) {
            mIvSwitchToLandScape -> {
                Router.getInstance().build("/show/RemoteControlLandscapeActivity").navigation()
                RemoteControlEvents.trackEvent("evnonex://appserver/remote_control/ClickFullscreen")
            }
            mTvReConnect -> {
                // Reconnecting while offline only shows a toast. Otherwise the session restarts
                // with isReconnect set to true.
                if(!SystemUtils.isNetworkConnected(this))
                {
                    SystemUtils.showShortToast(this, com.baidu.duer.superapp.core.R.string.core_network_disconnect)
                    return
                }
                initCanvas(true)
            }
            // Registering a listener makes the mask clickable, so touches on it are consumed here
            // and do nothing.
            mLlMask -> {
            }
        }
    }

    override fun initCanvas(isReconnect: Boolean) {
        // The base class always gets false. The isReconnect flag reaches only the facade's start
        // call.
        super.initCanvas(false)
        mLlMask = findViewById(R.id.ll_mask)
        mLlMask.setOnClickListener(this)
        val clientId = intent.getStringExtra("intent-clientId")
        val cuid = intent.getStringExtra("intent-cuid")
        val remoteCallUrl = intent.getStringExtra("intent-remote-call-url");
        // The session starts only when all three extras are non-empty. The non-null assertions
        // below rely on this check. If any extra is missing, mRemoteScreenFacade is not assigned
        // here.
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(cuid) && !TextUtils.isEmpty(remoteCallUrl)) {
            mRemoteScreenFacade = RemoteControlFacade.getInstance();
            mRemoteScreenFacade.start(mCanvasView, clientId!!, cuid!!, remoteCallUrl!!,isReconnect);
        }
    }

    override fun hangUp() {
        super.hangUp()
        // The base hang-up runs first, then the facade session is torn down.
        mRemoteScreenFacade.onDestroy()
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        if(isConnected)
        {
            hideTips()
        }else {
            // On disconnection, showTips shows the error together with the mask and the reconnect
            // link, and then the session is hung up.
            showTips(resources.getString(R.string.show_remote_control_net_error))
            hangUp()
        }
    }

    /**
     * Active control clears the tip text, removes the mask and stops the loading spinner.
     */
    override fun onControlActive() {
        mTvTips.text = ""
        mLlMask.visibility = View.GONE
        mLoadingView.onSuccess()
    }

    /**
     * Idle covers the screen with the mask and a spinning loader, and hides the tip and the
     * reconnect link.
     */
    override fun onControlIdle() {
        mLlMask.visibility = View.VISIBLE
        mTvTips.visibility = View.GONE
        mTvReConnect.visibility = View.GONE
        mLoadingView.onLoading()
    }

    /**
     * Ended keeps the mask and offers reconnect, and stops the spinner. The tip text is left as it
     * was.
     */
    override fun onControlEnded() {
        mLlMask.visibility = View.VISIBLE
        mTvReConnect.visibility = View.VISIBLE
        mLoadingView.onSuccess()
    }

    override fun initViewModel() {
        super.initViewModel()
        mViewModel.switchState.observe(this) { isChecked ->
            if (isChecked != null) {
                mSwitchDeviceMute.isChecked = isChecked
            }
        }
        mViewModel.getOnlineStatus().observe(this) { isOnline ->
            if (isOnline) {
                enableControls()
            } else {
                disableControls()
            }
        }
    }

    override fun updateMuteState(isMuted: Boolean) {
        if (isMuted) {
            mTvRemotingMute.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.show_remote_control_muted_dark, null), null, null, null)
        } else {
            mTvRemotingMute.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.show_remote_control_unmute_dark, null), null, null, null)
        }
    }

    override fun onConnectionStateChanged(device: BaseDevice?) {
        super.onConnectionStateChanged(device)
        val cuid = intent.getStringExtra("intent-cuid")
        // The device is online only when its sn equals the intent's cuid and its connectionState
        // is 2. For example, sn "A", cuid "A" and state 2 gives online, while state 1 gives
        // offline. A null device is offline, because null == 2 is false.
        if (cuid == device?.sn&&device?.connectionState==2) {
            mViewModel.setOnlineStatus(true)
        } else {
            mViewModel.setOnlineStatus(false)
        }
    }

    private fun disableControls() {
        mSeekbarAlarmVol.setEnabled(false)
        mSeekbarSysVol.setEnabled(false)
        mSeekbarBrightness.setEnabled(false)
        mSwitchDeviceMute.setEnabled(false)
        // The volume row and the brightness bar are dimmed to 30% opacity. enableControls restores
        // full opacity.
        mllDeviceVol.setAlpha(0.3f)
        mSeekbarBrightness.setAlpha(0.3f)
    }

    private fun enableControls() {
        mSeekbarAlarmVol.setEnabled(true)
        mSeekbarSysVol.setEnabled(true)
        mSeekbarBrightness.setEnabled(true)
        mSwitchDeviceMute.setEnabled(true)
        mllDeviceVol.setAlpha(1.0f)
        mSeekbarBrightness.setAlpha(1.0f)
    }

    private fun hideTips() {
        mTvTips.text = ""
        mTvTips.visibility = View.GONE
    }

    /**
     * Every tip also brings up the mask and the reconnect link, so any status message blocks the
     * canvas.
     */
    private fun showTips(tips: String) {
        mTvTips.text = tips
        mTvTips.visibility = View.VISIBLE
        mTvReConnect.visibility = View.VISIBLE
        mLlMask.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteControlStatusTipsEvent( event : StringHolder ?) {
        // A null event or a null value leaves the screen unchanged.
        val status = event?.value
        if (status != null) {
            showTips(status)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteControlLandscapeAcBackEvent(event: RemoteControlLandscapeAcBackEvent?) {
        // Coming back from landscape marks control as active, which hides the mask, and reattaches
        // the canvas to this screen.
        onControlActive()
        attachCanvas()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEduPadRemoteControlLandscapeEvent(event: EduPadRemoteControlLandscapeEvent?) {
        // The positive button hangs up the session.
        CommonDialog.Builder(this)
                .setMessageRes(R.string.show_remote_control_edu_pad_landscreen_dialog)
                .setPositiveButton(R.string.show_i_got_it) { v ->
                    hangUp()
                }
                .create()
                .show()
    }
    companion object {
        private const val TAG = "RemoteControlPortraitActivity"
    }
}
