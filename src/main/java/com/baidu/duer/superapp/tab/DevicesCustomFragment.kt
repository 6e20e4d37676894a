/*
 * Fills this tab's content slot with one of three child fragments, chosen from the selected
 * device: a study report, a server-driven skill list, or a Flutter community page. updateForDevice
 * makes that choice and also shows or hides the title and background. It runs once in
 * onViewCreated and again from the listener on each device selection. manualShowHide records
 * whether the Flutter page was the last choice, and pause, resume and destroy forward to that page
 * and tabHelper only while it is set.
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
import androidx.fragment.app.FragmentManager
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.SuperSkillListFragment
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.flutter.FlutterTabFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.flutter.FlutterRouter
import com.baidu.duer.superapp.flutter.SplashFlutterFragment
import app.config8.UnicomBindApi
import app.tracking.BottomTabTracker
import app.util5.DensityUtils2

class DevicesCustomFragment : FlutterTabFragment() {

    private lateinit var rootView: ViewGroup
    private lateinit var contentFrame: FrameLayout
    private lateinit var titleView: TextView
    private lateinit var bgView: ImageView

    /**
     * Cleared at the start of every updateForDevice and set only by showSplashFragment, so it is
     * true only while the Flutter community page is the current choice.
     */
    private var manualShowHide = false

    /**
     * Re-runs the content choice on each selection change. It is added only after the first update
     * in onViewCreated and removed first thing in onDestroyView, so it fires only while titleView
     * and bgView exist.
     */
    private val deviceListener = object : DefaultDeviceListener() {
        override fun onDeviceSelected(
            currentDevice: BaseDevice?,
            lastDevice: BaseDevice?,
            manualSelected: Boolean
        ) {
            updateForDevice(currentDevice)
        }
    }

    /**
     * Built once and reused, so the contains check in showSplashFragment can tell whether this
     * same instance is already attached.
     */
    private val duerCommunityFragment: SplashFlutterFragment by lazy {
        val route = "DuerCommunityHomeNew"
        FlutterRouter.createSplashFragment(
            route,
            mapOf("type" to "tab")
        )
    }

    /**
     * Reads rootView on first use, so it must not be touched before onCreateView has run.
     */
    private val tabHelper: MallTabHelper by lazy {
        MallTabHelper(this, rootView)

    }

    private val studyReportFragment: StudyReportFragment by lazy {
        StudyReportFragment()
    }

    /**
     * Branch order matters: a bind-ignored license wins, then an online device of type
     * bluetooth_dma gets the skill list, and everything else falls to the Flutter page. For
     * example, a null device gives a null license and a null type, so unless isBindIgnored(null)
     * is true the last branch runs.
     */
    private fun updateForDevice(currentDevice: BaseDevice?) {
        val license = currentDevice?.clientId
        val unicomBindApi = Skeleton.getInstance().generateServiceInstance(
            UnicomBindApi::class.java
        )
        // Cleared before branching so the skill-list and study-report branches leave forwarding to
        // the Flutter page and tabHelper turned off.
        manualShowHide = false
        if (unicomBindApi?.isBindIgnored(license) == true) {
            showStudyReport()
            titleView.visibility = View.GONE
            bgView.visibility = View.GONE

        } else if (currentDevice?.type == "bluetooth_dma" && Skeleton.getInstance().generateServiceInstance(
                DeviceManager::class.java
            ).isDeviceOnline(
                currentDevice
            )
        ) {
            showSuperSkillList(currentDevice?.productId)
            titleView.visibility = View.VISIBLE
            bgView.visibility = View.VISIBLE
            if (manualShowHide) {
                tabHelper.onDestroyView()
            }
        } else {
            showSplashFragment()
            titleView.visibility = View.GONE
            bgView.visibility = View.GONE
        }
    }

    private fun showSplashFragment() {
        val fragmentManager = getFragmentManagerIfAdded()

        if (fragmentManager != null) {
            // Replaces only when this instance is not yet among the manager's fragments, so
            // repeated device updates do not re-add the same page.
            if (!fragmentManager.fragments.contains(duerCommunityFragment)) {
                fragmentManager
                    .beginTransaction()
                    .replace(R.id.super_skill_content, duerCommunityFragment)
                    .commitAllowingStateLoss()
            }
            duerCommunityFragment.setManualShowHide(true)
        }

        // Set even when no fragment manager came back, so later pause and resume still forward to
        // the page object.
        manualShowHide = true
        tabHelper.onShow()
    }

    private fun showSuperSkillList(productId: String?): SuperSkillListFragment {
        // Unlike the other branches, this one creates a new list fragment and replaces the content
        // on every call, so each device update reloads it.
        val fragment = SuperSkillListFragment()
        // The list is described by a ListInfo passed as a serializable argument. Its data comes
        // from the server by page name, so dataUrl ends in ?name=xiaoduapp_tws_skill_page, and id
        // carries the device productId, which may be null.
        val listInfo = ListInfo().apply {
            title = "超能力"
            id = productId
            name = "xiaoduapp_tws_skill_page"
            dataSource = ListInfo.DataSource.SERVER
            dataUrl = "/xiaoduapp/v3/module/getPageByName?name=" + name
        }
        val bundle = Bundle()
        bundle.putSerializable("info", listInfo)
        fragment.arguments = bundle

        val fragmentManager: FragmentManager? = getFragmentManagerIfAdded()

        if (fragmentManager != null) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.super_skill_content, fragment)?.commitAllowingStateLoss()
        }
        return fragment
    }

    private fun showStudyReport() {
        val fragmentManager: FragmentManager? = getFragmentManagerIfAdded()
        if (fragmentManager != null && !fragmentManager.fragments.contains(studyReportFragment)) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.super_skill_content, studyReportFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(
            R.layout.app_fragment_super_skill,
            container, false
        ) as ViewGroup
        return rootView
    }

    override fun onDestroyView() {
        // Unregisters before teardown so no selection callback reaches the views after they are
        // gone.
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        super.onDestroyView()
        if (manualShowHide) {
            tabHelper.onDestroyView()
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Stay timing and the Flutter pause apply only while the community page is the current
        // child.
        if (manualShowHide) {
            tabHelper.stopStayTiming()
            duerCommunityFragment.manualPause()
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (manualShowHide) {
            tabHelper.startStayTiming()
            // A null activity makes both checks false, so the page is resumed only inside a live
            // activity.
            if (activity?.isFinishing == false && activity?.isDestroyed == false) {
                duerCommunityFragment.manualResume()
            }
        }
        BottomTabTracker.reportTabDisplayed(getTabTitle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentFrame = view.findViewById(R.id.super_skill_content)
        titleView = view.findViewById(R.id.super_skill_title)
        bgView = view.findViewById(R.id.content_bg)

        // 设置 topMargin  状态栏高度 + 20dp
        val top = DensityUtils2.getStatusBarHeight(context)
        (titleView.layoutParams as ConstraintLayout.LayoutParams)?.apply {
            topMargin = top + DensityUtils2.dp2px(context, 20f)
        }

        updateForDevice(DeviceConnectionManager.getInstance().selectedDevice)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
    }

    /**
     * Each later match overwrites the earlier one: the community label by default, then study
     * report when the bind is ignored, then super skill when the device is online. So a device
     * that is both bind-ignored and online gets the super skill label. Unlike updateForDevice, the
     * online check ignores the device type.
     */
    fun getTabTitle(): String {
        val unicomBindApi = Skeleton.getInstance().generateServiceInstance(
            UnicomBindApi::class.java
        )
        val deviceManager = Skeleton.getInstance().generateServiceInstance(
            DeviceManager::class.java
        )
        val currentDevice = DeviceConnectionManager.getInstance().selectedDevice
        val license = currentDevice?.clientId ?: ""
        var title = getString(com.baidu.duer.superapp.core.R.string.core_community_tab)
        if (unicomBindApi?.isBindIgnored(license) == true) {
            title = getString(com.baidu.duer.superapp.core.R.string.core_study_report_tab)
        }
        if (deviceManager?.isDeviceOnline(currentDevice) == true) {
            title = getString(com.baidu.duer.superapp.core.R.string.core_super_skill_tab)
        }
        return title
    }
}
