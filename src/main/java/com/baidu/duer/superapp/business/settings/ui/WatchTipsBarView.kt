/*
 * Drives a bar with two tips, class-forbid and low-battery, both inflated from one layout. Each
 * constructor calls setup, which inflates the views, obtains a DeviceManager through Skeleton and
 * then binds click listeners. showTip keeps the two tips mutually exclusive and consults the
 * DeviceManager's isSupported and isAuthorized before showing one. The close buttons hide their
 * tip and call into the same DeviceManager. Tip kinds are the TYPE_ constants, and other values
 * are ignored or report false.
 */
package com.baidu.duer.superapp.business.settings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.device.DeviceManager
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.business.settings.R
import router.Router2

class WatchTipsBarView : LinearLayout {
    private lateinit var mTipClassForbidView: View
    private lateinit var mTipClassForbidCloseView: View
    private lateinit var mTipLowBatteryView: View
    private lateinit var mTipLowBatteryCloseView: View
    /**
     * Assigned in inflateViews and may be null. Every use is a safe call, so with a null service
     * the checks in showTip fall through to showing the tip.
     */
    private var tipService: DeviceManager? = null


    constructor(context: Context?) : super(context) {
        setup()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    /**
     * Only hides; types other than the two constants are ignored.
     */
    fun hideTip(type: Int) {
        when (type) {
            TYPE_CLASS_FORBID -> setViewVisibility(mTipClassForbidView, View.GONE)
            TYPE_LOW_BATTERY -> setViewVisibility(mTipLowBatteryView, View.GONE)
        }
    }

    /**
     * inflateViews must come first, because bindClickListeners dereferences the lateinit views it
     * assigns and would otherwise throw UninitializedPropertyAccessException.
     */
    fun setup() {
        inflateViews()
        bindClickListeners()
    }

    fun bindClickListeners() {
        // Tapping the class-forbid tip body opens its page; the low-battery tip only has a
        // listener on its close view.
        mTipClassForbidView.setOnClickListener {

            openClassForbidPage(it)
        }
        mTipClassForbidCloseView.setOnClickListener {
            onClassForbidCloseClicked(it)
        }
        mTipLowBatteryCloseView.setOnClickListener {
            onLowBatteryCloseClicked(it)
        }
    }

    fun inflateViews() {
        LayoutInflater.from(context).inflate(R.layout.settings_watch_bar_tips_view, this)
        mTipClassForbidView = findViewById<View>(R.id.watch_class_forbid_layout)!!
        mTipClassForbidCloseView = findViewById<View>(R.id.watch_class_forbid_close_tv)!!
        mTipLowBatteryView = findViewById<View>(R.id.watch_low_battery_layout)!!
        mTipLowBatteryCloseView = findViewById<View>(R.id.watch_low_battery_close_tv)!!
        tipService = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
    }

    /**
     * True if either tip is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    fun isAnyTipVisible(): Boolean {
        var result = mTipClassForbidView.visibility == View.VISIBLE
        if (!result) {
            result = mTipLowBatteryView.visibility == View.VISIBLE
        }

        return result
    }

    fun isTipVisible(type: Int): Boolean {
        return when (type) {
            TYPE_CLASS_FORBID -> mTipClassForbidView.visibility == View.VISIBLE
            TYPE_LOW_BATTERY -> mTipLowBatteryView.visibility == View.VISIBLE
            else -> false
        }
    }

    fun hideAllTips() {
        setViewVisibility(mTipClassForbidView, View.GONE)
        setViewVisibility(mTipLowBatteryView, View.GONE)
    }

    /**
     * Assigns only on change, so repeated calls with the same flag do nothing.
     */
    fun setViewVisibility(v: View, flag: Int) {
        if (v.visibility != flag) {
            v.visibility = flag
        }

    }

    // Shows the requested tip; the low battery tip takes precedence over the class forbid tip
    fun showTip(type: Int): Boolean {
        when (type) {
            TYPE_CLASS_FORBID -> {
                // Class-forbid never replaces a visible low-battery tip; both stay as they are and
                // false is returned.
                if (isTipVisible(TYPE_LOW_BATTERY)) {
                    return false
                }
                // When the service reports isSupported, the class-forbid tip is hidden and false
                // is returned; a null service skips this branch.
                if (tipService?.isSupported() == true) {
                    setViewVisibility(mTipClassForbidView, View.GONE)
                    return false
                }
                setViewVisibility(mTipClassForbidView, View.VISIBLE)
                setViewVisibility(mTipLowBatteryView, View.GONE)
                return true
            }
            TYPE_LOW_BATTERY -> {
                // Low-battery is hidden only when isAuthorized is true. Otherwise it is shown and
                // class-forbid is hidden, which is how low-battery wins.
                if (true == tipService?.isAuthorized()) {
                    setViewVisibility(mTipLowBatteryView, View.GONE)
                    return false
                }
                setViewVisibility(mTipClassForbidView, View.GONE)
                setViewVisibility(mTipLowBatteryView, View.VISIBLE)
                return true
            }
        }

        // Unknown types change nothing and report false.
        return false
    }

    fun release() {

    }

    private fun onClassForbidCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        mTipClassForbidView.visibility = View.GONE
        tipService?.stop()
    }

    private fun onLowBatteryCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        mTipLowBatteryView.visibility = View.GONE
        tipService?.release()
        // After low-battery closes, class-forbid is offered again when the service is connected,
        // still subject to showTip's checks. A null or disconnected service hides it.
        if (true == tipService?.isConnected()) {
            showTip(TYPE_CLASS_FORBID)
        } else {
            hideTip(TYPE_CLASS_FORBID)
        }
    }

    companion object {
        const val TAG = "WatchTipsBarView"
        const val TYPE_CLASS_FORBID = 1
        const val TYPE_LOW_BATTERY = 3
        /**
         * Ignores view and navigates to the class-forbid route, asking it to load cloud data.
         */
        fun openClassForbidPage(view: View) {
            Router2.getInstance().build("/watch/ClassForbidActivity")
                    .withBoolean("KEY_NEED_CLOUD_DATA", true)
                    .navigate()
        }
    }
}
