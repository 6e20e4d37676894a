/*
 * Shows a running time string and a stop button, and resets the display once the connection leaves
 * the connected state. The fragment registers itself as a PriroRenCore callback in onResume, then
 * asks for a state refresh, and unregisters in onPause, so updates arrive only while it is
 * resumed. Each callback moves to the main thread through SystemUtils.runOnMainThread before it
 * touches a view.
 */
package com.baidu.smartspeaker.xiaoduspeaker.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.state.TabState

import com.baidu.smartspeaker.xiaoduspeaker.R
import com.baidu.smartspeaker.xiaoduspeaker.utils.HomeListenConnectState
import org.greenrobot.eventbus.EventBus

import priroren.PriroRenCallback
import priroren.PriroRenCore

import app.util5.SystemUtils

class SpeakerPriroRenTabFragment : Fragment(), PriroRenCallback {

    private lateinit var rootView: ViewGroup

    private lateinit var timeTextView: TextView
    private lateinit var stopImageView: ImageView

    /**
     * Must run after rootView is inflated, because the click listener and both callbacks use these
     * lateinit views.
     */
    fun initView() {
        timeTextView = rootView.findViewById(R.id.tv_time)
        stopImageView = rootView.findViewById(R.id.iv_stop)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.xiaoduspeaker_home_listen_tab_fragment, container, false) as ViewGroup
        initView()
        setupStopClick()
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Paired with addCallback in onResume, so the fragment gets no updates while it is paused.
        PriroRenCore.removeCallback(this)
    }

    override fun onResume() {
        super.onResume()
        val controller = PriroRenCore
        controller.addCallback(this)
        // Runs after addCallback, so the refreshed state can reach this fragment.
        controller.refreshState()
    }

    private fun setupStopClick() {
        stopImageView.setOnClickListener {
            PriroRenCore.endCall("drop_call_home_speaker_top_stop_click")
        }
    }

    override fun onStateChanged(state: HomeListenConnectState, msg: String?) {
        SystemUtils.runOnMainThread {
            // Any state other than connected sets the clock to zeros and posts TabState(false) on
            // the default EventBus; the connected state changes nothing here.
            if (state !== HomeListenConnectState.STATE_CONNECTED) {
                timeTextView.text = "00:00:00"
                EventBus.getDefault().post(TabState(false))
            }
        }
    }

    override fun onTimeChanged(time: String) {
        SystemUtils.runOnMainThread {
            timeTextView.text = time
        }
    }
}
