/*
 * Custom layout that shows the listen card's controls for each connection state and forwards taps
 * to a PriroRenCallback. applyState is the single entry point: it records the state, cancels any
 * pending delayed task, then sets the visibility of the start button, stop button, loading
 * animation, help icon, tip text and mask. The connected-and-clicked state schedules a hide task
 * after 5 seconds, which switches the view back to the plain connected look if nothing else has
 * changed. removeCallbacks cancels that pending task.
 */
package com.baidu.smartspeaker.xiaoduspeaker.card.priroren.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import com.baidu.smartspeaker.xiaoduspeaker.R
import com.baidu.smartspeaker.xiaoduspeaker.utils.HomeListenConnectState
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

/**
 * 主动监听卡片，不同连接状态展示的view
 */
class PriroRenCardStateView : ConstraintLayout, View.OnClickListener {

    private lateinit var tipTV: TextView
    private lateinit var priroRenLayout: View
    private lateinit var priroRenStopLayout: View
    private lateinit var helpIV: ImageView
    private lateinit var loadingIV: ImageView
    private lateinit var mainIV: ImageView
    private lateinit var mainTV: TextView
    private lateinit var maskView: View

    var callback: PriroRenCallback? = null

    /**
     * Bound to the main looper, so the delayed hide task runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = PriroRenHideRunnable(this)
    /**
     * Holds the state applied last; the hide task reads it to check that no other state was
     * applied after it was scheduled.
     */
    var state: HomeListenConnectState? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    /**
     * Both constructors call this, inflating the layout with this view as its parent and wiring
     * the click listeners.
     */
    fun init() {
        LayoutInflater.from(context).inflate(R.layout.xiaoduspeaker_home_listen_state_view, this)

        tipTV = findViewById(R.id.tv_tip)
        priroRenLayout = findViewById(R.id.ll_home_listen)
        mainIV = findViewById(R.id.iv_home_listen)
        mainTV = findViewById(R.id.tv_home_listen)
        priroRenStopLayout = findViewById(R.id.ll_home_listen_stop)
        helpIV = findViewById(R.id.iv_help)
        loadingIV = findViewById(R.id.iv_loading)
        maskView = findViewById(R.id.view_mask)

        // Tip text shrinks to fit, between 9 and 12 in steps of 1; the last argument 1 is the dp
        // unit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tipTV, 9, 12, 1, 1)

        priroRenLayout.setOnClickListener(this)
        priroRenStopLayout.setOnClickListener(this)
        helpIV.setOnClickListener(this)

        // The loading animation is set once here; the states only change its visibility.
        val drawable = APNGDrawable(
            ResourceStreamLoader(context, com.baidu.duer.superapp.core.R.raw.common_loading)
        )
        loadingIV.setImageDrawable(drawable)
    }

    override fun onClick(v: View?) {
        when (v) {
            // The start layout sends true and the stop layout sends false, and each is tappable
            // only while a state has made it visible.
            priroRenLayout -> {
                callback?.onListenToggle(true)
            }
            helpIV -> {
                callback?.showHelp()
            }
            priroRenStopLayout -> {
                callback?.onListenToggle(false)
            }
        }
    }

    fun applyState(state: HomeListenConnectState, errorMsg: String? = null) {
        this.state = state
        // Cancelling first stops a hide task scheduled by an earlier clicked state from overriding
        // the state applied now.
        handler.removeCallbacksAndMessages(null)
        when (state) {
            HomeListenConnectState.STATE_INIT -> {
                priroRenLayout.visibility = VISIBLE
                priroRenStopLayout.visibility = GONE
                loadingIV.visibility = GONE
                helpIV.visibility = VISIBLE
                tipTV.visibility = VISIBLE
                tipTV.text = resources.getString(R.string.xiaoduspeaker_home_listen_tip)
                // INIT and ERROR are the only states that set the label color and icon, so INIT
                // restores the blue text and normal icon after an error.
                mainTV.setTextColor(Color.parseColor("#3C77FC"))
                mainIV.setImageResource(R.drawable.xiaoduspeaker_icon_home_listen)
                maskView.visibility = GONE
            }
            HomeListenConnectState.STATE_CONNECTING -> {
                priroRenLayout.visibility = GONE
                priroRenStopLayout.visibility = GONE
                loadingIV.visibility = VISIBLE
                // INVISIBLE, unlike GONE, keeps the help icon's space in the layout while loading.
                helpIV.visibility = INVISIBLE
                tipTV.visibility = VISIBLE
                tipTV.text = resources.getString(R.string.xiaoduspeaker_home_listen_connecting)
                maskView.visibility = GONE
            }
            HomeListenConnectState.STATE_CONNECTED -> {
                priroRenLayout.visibility = GONE
                priroRenStopLayout.visibility = GONE
                loadingIV.visibility = GONE
                helpIV.visibility = GONE
                tipTV.visibility = GONE
                maskView.visibility = GONE
            }
            // The loading icon is not touched here, so it keeps the visibility left by the
            // previous state.
            HomeListenConnectState.STATE_CONNECTED_CLICKED -> {
                priroRenLayout.visibility = GONE
                priroRenStopLayout.visibility = VISIBLE
                helpIV.visibility = VISIBLE
                tipTV.visibility = GONE
                maskView.visibility = VISIBLE
                // After 5000 ms the hide task may switch back to STATE_CONNECTED, unless another
                // applyState call or removeCallbacks cancels it first.
                handler.postDelayed({ hideRunnable() }, 5000)
            }
            HomeListenConnectState.STATE_ERROR -> {
                priroRenLayout.visibility = VISIBLE
                priroRenStopLayout.visibility = GONE
                loadingIV.visibility = GONE
                helpIV.visibility = VISIBLE
                tipTV.visibility = VISIBLE
                // errorMsg is used only in this state; when it is null, the connect-failed string
                // is shown instead.
                tipTV.text = errorMsg ?: resources.getString(com.obvovik.call.R.string.device_state_connect_failed)
                mainTV.setTextColor(Color.parseColor("#66000000"))
                mainIV.setImageResource(R.drawable.xiaoduspeaker_icon_home_listen_error)
                maskView.visibility = GONE
            }
            else -> {}
        }
    }

    /**
     * Drops any pending hide task, so it cannot run on this view afterwards.
     */
    fun removeCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }
}
