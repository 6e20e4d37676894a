/*
 * Shows a landscape remote-control screen whose control panel slides out of view one second after
 * the views are found, and slides back in when the open arrow is tapped. `findViews` binds the
 * views and routes their taps to `onClick`. `onClick` calls `showControlPanel` and
 * `hideControlPanel`, which pair an `AnimationHelper` translation with swapping the open and close
 * arrows and with toggling whether the empty overlay catches taps. The back button and a system
 * back press leave through `exitFullscreen`. Losing the connection or the control session ending
 * leaves through `hangUp`.
 */
package com.baidu.duer.superapp.show.remotecontrol.ui

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.remotecontrol.AnimationHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.show.R
import org.greenrobot.eventbus.EventBus
import app.config8.RemoteControlLandscapeAcBackEvent
import remotecontrol.RemoteControlFacade
import remotecontrol2.RemoteControlEvents
import util.DensityUtils

@Route(path = "/show/RemoteControlLandscapeActivity")
class RemoteControlLandscapeActivity : RemoteControlBaseActivity(), View.OnClickListener {

    /**
     * The panel's travel distance: 350 dp converted to pixels through the application context, so
     * it is ready before the activity's own views exist.
     */
    private val panelHeightPx: Float =
        DensityUtils.dp2px(BaseApplication.getAppContext(), 350f).toFloat()

    /**
     * One shared instance, so that `removeCallbacks` on `mHandler` can cancel exactly the pending
     * auto-hide posted in `findViews`.
     */
    private val autoHideRunnable = Runnable { hideControlPanel() }

    private lateinit var mControllingRemoteScreen: View
    private lateinit var mOpenArrow: View
    private lateinit var mCloseArrow: View
    private lateinit var mHidePanelView: View
    private lateinit var mControlPanelLayout: View
    private lateinit var mControlPanelArea: View
    private lateinit var mTvRemotingControlPanel: TextView
    private lateinit var mIvBack: ImageView

    companion object {
        const val TAG: String = "RemoteControlLandscapeActivity"
    }

    /**
     * The open arrow hides at once, and the close arrow appears 30 ms after the slide ends, so
     * both arrows are never visible together. The overlay becomes clickable 10 ms later, so a tap
     * outside the panel hides it again.
     */
    private fun showControlPanel() {
        mOpenArrow.visibility = View.GONE
        AnimationHelper.translateFrom(
            mControlPanelLayout,
            panelHeightPx,
            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mCloseArrow.postDelayed({
                        mCloseArrow.visibility = View.VISIBLE
                    }, 30)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            }
        )
        mControlPanelLayout.postDelayed({ mHidePanelView.isClickable = true }, 10)
    }

    /**
     * This mirrors `showControlPanel`. The overlay stays clickable until 30 ms after the slide-out
     * ends, when it is released together with showing the open arrow.
     */
    private fun hideControlPanel() {
        mCloseArrow.visibility = View.GONE
        AnimationHelper.translateTo(
            mControlPanelLayout,
            panelHeightPx,
            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mOpenArrow.postDelayed({
                        mOpenArrow.visibility = View.VISIBLE
                        mHidePanelView.isClickable = false
                    }, 30)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            }
        )
    }

    override fun findViews() {
        super.findViews()
        mTitleBar?.visibility = View.GONE
        mIvBack = findViewById(R.id.iv_back)
        mControllingRemoteScreen = findViewById(R.id.controlling_remote_screen)
        mOpenArrow = findViewById(R.id.iv_open_arrow)
        mCloseArrow = findViewById(R.id.iv_close_arrow)
        mControlPanelLayout = findViewById(R.id.control_panel_layout)
        mControlPanelArea = findViewById(R.id.control_panel_right_layout)
        mHidePanelView = findViewById(R.id.empty_view)
        mTvRemotingControlPanel = findViewById(R.id.remoting_control_panel)
        // Every bound view, including the panel area itself, reports to `onClick`. Taps on the
        // panel area are caught there so they do not fall through to the overlay.
        mIvBack.setOnClickListener(this)
        mOpenArrow.setOnClickListener(this)
        mCloseArrow.setOnClickListener(this)
        mHidePanelView.setOnClickListener(this)
        mControlPanelArea.setOnClickListener(this)
        mTvRemotingControlPanel.setOnClickListener(this)
        // Hide the control panel automatically after one second
        mHandler.postDelayed(autoHideRunnable, 1000L)
    }

    override fun initCanvas(isReconnect: Boolean) {
        // The base setup always gets `false`, whatever `isReconnect` says. After that, the facade
        // singleton is stored before the canvas is attached to it.
        super.initCanvas(false)
        mRemoteScreenFacade = RemoteControlFacade.getInstance()
        attachCanvas()
    }

    /**
     * This replaces the default back behaviour, so a back press also clears `isInControl` and
     * posts the back event.
     */
    override fun onBackPressed() {
        exitFullscreen()
    }

    override fun hangUp() {
        super.hangUp()
        finish()
    }

    override fun onControlEnded() {
        hangUp()
    }

    /**
     * Only a lost connection ends the screen; a reconnect notification is ignored here.
     */
    override fun onConnectionChanged(isConnected: Boolean) {
        if (!isConnected) {
            hangUp()
        }
    }

    override fun updateMuteState(isMuted: Boolean) {
        if (isMuted) {
            // The light muted or unmuted icon is set as the top drawable of the base class's mute
            // label.
            mTvRemotingMute.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(
                    R.drawable.show_remote_control_muted_light,
                    null
                ),
                null,
                null
            )
        } else {
            mTvRemotingMute.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(
                    R.drawable.show_remote_control_unmute_light,
                    null
                ),
                null,
                null
            )
        }
    }

    override fun onClick(v: View?) {
        // The base class handles its shared controls first; the branches below cover only this
        // screen's views.
        super.onClick(v)
        if (v == mOpenArrow) {
            showControlPanel()
        } else if (v == mCloseArrow) {
            // The pending auto-hide is cancelled before hiding by hand, so it does not run a
            // second slide-out later.
            mHandler.removeCallbacks(autoHideRunnable)
            hideControlPanel()
        } else if (v == mHidePanelView) {
            mHandler.removeCallbacks(autoHideRunnable)
            hideControlPanel()
        } else if (v == mControlPanelArea) {
            // Taps on the panel area itself are swallowed
        } else {
            when (v) {
                // Stopping the stream also cancels the auto-hide, then records the click.
                mTvRemotingControlPanel -> {
                    mHandler.removeCallbacks(autoHideRunnable)
                    mRemoteScreenFacade.stopStream()
                    RemoteControlEvents.trackEvent("evnonex://appserver/remote_control/ClickControlPanel")
                }
                mIvBack -> {
                    exitFullscreen()
                    RemoteControlEvents.trackEvent("evnonex://appserver/remote_control/ClickExitFullscreen")
                }
            }
        }
    }

    private fun exitFullscreen() {
        // `finish` only schedules the close, so the back event below is still posted after it.
        isInControl = false
        mHandler.removeCallbacks(autoHideRunnable)
        finish()
        EventBus.getDefault().post(RemoteControlLandscapeAcBackEvent())
    }

    override fun getLayoutId(): Int {
        return R.layout.show_activity_remote_landscape_control
    }
}
