package com.baidu.duer.superapp.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.DmaHomeFragment
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.container.HomeTitleBarContainer
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.isShowDevice
import com.baidu.duer.superapp.core.device.isSpeakerDevice
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.show.fragment.ShowHomeFragment
import com.baidu.duer.superapp.watch.fragment.WatchHomeFragment
import com.baidu.smartspeaker.xiaoduspeaker.fragment.SpeakerHomeFragment
import router.Router2

/**
 * The home tab's page (layout app_fragment_home): the home title bar container ("home.titlebar": the
 * device's name, the search bar, chat and the add menu) over the selected device's home page, which
 * follows the device selection: the earphones' (and no device's) [DmaHomeFragment], a smart display's
 * [ShowHomeFragment], a speaker's [SpeakerHomeFragment], a watch's [WatchHomeFragment] and a
 * router's [DuerRouterFragment].
 */
class HomeFragment : BaseFragment() {

    var titleBar: HomeTitleBarContainer? = null

    /** The device home page shown now. */
    var page: Fragment? = null

    private val deviceListener = object : DefaultDeviceListener() {
        override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
            showDeviceHome(currentDevice)
            titleBar?.refreshDeviceName(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.app_fragment_home, container, false)
        val bar = Skeleton.getInstance().generateContainer("home.titlebar", null) as HomeTitleBarContainer
        val barView = bar.onCreateView(requireActivity(), this, root as ViewGroup, savedInstanceState)
        root.findViewById<ViewGroup>(R.id.titlebar_layout).addView(barView)
        bar.onCreate()
        // The search bar and the search icon open the search screen.
        bar.setActionListener { Router2.getInstance().build("/search/SearchActivity").navigation() }
        titleBar = bar
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDeviceHome(DeviceConnectionManager.getInstance().selectedDevice)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        titleBar?.onResume()
        titleBar?.refreshDeviceName(true)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        titleBar?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        titleBar?.onDestroyView()
        titleBar = null
    }

    /** Puts the device's home page in content_layout, unless it already shows that kind. */
    fun showDeviceHome(device: BaseDevice?) {
        val type = homePageOf(device)
        if (type.isInstance(page)) {
            return
        }
        val fragmentManager = getFragmentManagerIfAdded() ?: return
        val fragment = type.newInstance()
        fragmentManager.beginTransaction().replace(R.id.content_layout, fragment).commitAllowingStateLoss()
        page = fragment
    }

    companion object {
        /** The home page kind of a device; no device has the earphones' page, which loads the "none" page. */
        @JvmStatic
        fun homePageOf(device: BaseDevice?): Class<out Fragment> = when {
            device == null || device.containsType("bluetooth_dma") -> DmaHomeFragment::class.java
            device.isShowDevice() -> ShowHomeFragment::class.java
            device.isSpeakerDevice() -> SpeakerHomeFragment::class.java
            device.containsType("general_watch") -> WatchHomeFragment::class.java
            device.containsType("general_router") -> DuerRouterFragment::class.java
            else -> DmaHomeFragment::class.java
        }
    }
}
