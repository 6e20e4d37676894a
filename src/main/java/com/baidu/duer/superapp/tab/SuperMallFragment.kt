/*
 * Hosts a Flutter mall page inside this tab. Once the view is built, the title and background
 * views are located, the Flutter splash fragment is placed into the content container, and a
 * device listener is registered so each device selection repeats that same step. Resume and pause
 * forward to the hosted Flutter fragment, start and stop stay timing on the tab helper, and resume
 * reports the tab display. The lazy helper captures mRootView, so it must not be touched before
 * onCreateView has assigned that view.
 */
package com.baidu.duer.superapp.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import services.EarDetectionService
import app.tracking.BottomTabTracker
import app.util5.DensityUtils2
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.flutter.FlutterTabFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.flutter.FlutterRouter
import com.baidu.duer.superapp.flutter.SplashFlutterFragment

class SuperMallFragment : FlutterTabFragment() {
    private val mDuerMallTabHelper: DuerMallTabHelper by lazy { DuerMallTabHelper(this, mRootView) }
    lateinit var  mRootView :ViewGroup
    lateinit var skillContent: FrameLayout
    lateinit var mTitle: TextView
    lateinit var mBg: ImageView

    private var mallService: EarDetectionService? = null

    /**
     * Created once per fragment instance on first access, so the same Flutter fragment is reused
     * across view recreation and device changes.
     */
    private val mDuerMallFragment: SplashFlutterFragment by lazy {
        FlutterRouter.createSplashFragment("DuerMallHome", mapOf("type" to "tab"))
    }


    private val deviceListener: DefaultDeviceListener = object : DefaultDeviceListener() {
        override fun onDeviceSelected(
            currentDevice: BaseDevice?,
            lastDevice: BaseDevice?,
            manualSelected: Boolean
        ) {
            // Every device selection, whatever the device, just re-runs the same layout update.
            updateForDevice(currentDevice)
        }

    }



    /**
     * The device argument is not read. Each call shows the Flutter fragment and hides the title
     * and background.
     */
    private fun updateForDevice(currentDevice: BaseDevice?) {
        showSkillFragment()
        mTitle.visibility = View.GONE
        mBg.visibility = View.GONE

    }


    private fun showSkillFragment() {
        val fm = getFragmentManagerIfAdded()
        if (fm != null) {
            // The contains check keeps repeated calls from replacing the container again.
            // commitAllowingStateLoss lets the transaction run even after state has been saved.
            if (!fm.fragments.contains(mDuerMallFragment)) {
                fm.beginTransaction()
                    .replace(R.id.super_skill_content, mDuerMallFragment)
                    .commitAllowingStateLoss()
            }
            // 当前Tab是唯一前台页面，不交由系统管理
            mDuerMallFragment.setManualShowHide(true)
        }
        mDuerMallTabHelper.onShow()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(
            R.layout.app_fragment_super_mall,
            container,
            false
        ) as ViewGroup
        return mRootView
    }

    override fun onDestroyView() {
        // Removed before the view goes away, because the listener updates mTitle and mBg from that
        // view.
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        super.onDestroyView()
        mDuerMallTabHelper.onDestroyView()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        mDuerMallFragment?.manualPause()
        mDuerMallTabHelper.stopStayTiming()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        mDuerMallTabHelper.startStayTiming()

        // The service is created on the first resume and reused afterwards.
        if (mallService == null)
            mallService =
            Skeleton.getInstance().generateServiceInstance(EarDetectionService::class.java)
        mallService?.onResume()

        // 当前Fragment可能会被销毁，所以需要判断一下
        if (activity?.isFinishing == false && activity?.isDestroyed == false) {
            // Resuming the Flutter fragment is skipped while the host activity is finishing or
            // destroyed.
            mDuerMallFragment?.manualResume()
        }
        BottomTabTracker.reportTabDisplayed(getString(com.baidu.duer.superapp.core.R.string.core_mall_tab))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        skillContent = view.findViewById(R.id.super_skill_content)
        mTitle = view.findViewById(R.id.super_skill_title)
        mBg = view.findViewById(R.id.content_bg)
        val statusHeight = DensityUtils2.getStatusBarHeight(context)
        val params = mTitle.layoutParams as ConstraintLayout.LayoutParams
        // Places the title below the status bar with a 20 dp gap. For example, a 72 px status bar
        // at density 3 gives 72 + 60 = 132 px.
        params.topMargin = statusHeight + DensityUtils2.dp2px(context, 20f)
        var  currentDevice = DeviceConnectionManager.getInstance().selectedDevice
        updateForDevice(currentDevice)
        // Registered only after the views are bound and the current device is applied, so
        // callbacks find the lateinit views already set.
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
    }
}
