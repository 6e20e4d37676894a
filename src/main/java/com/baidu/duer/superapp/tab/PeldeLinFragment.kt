/*
 * Hosts the PeldeLin Flutter home page as a nested child in this tab's fl_content slot and drives
 * its lifecycle by hand. The page is built lazily from the selected device and attached once in
 * onViewCreated. This tab's pause and resume callbacks forward to the child before calling super.
 */
package com.baidu.duer.superapp.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.flutter.FlutterTabFragment
import com.baidu.duer.superapp.core.fragment.getFragmentManagerIfAdded
import com.baidu.duer.superapp.flutter.FlutterRouter
import com.baidu.duer.superapp.flutter.NestedSplashFlutterFragment

class PeldeLinFragment : FlutterTabFragment() {

    private lateinit var rootView: ViewGroup

    /**
     * No removeTopPadding argument is passed here. clientId and deviceId fall back to empty
     * strings and are fixed at first access.
     */
    private val nestedFragment: NestedSplashFlutterFragment by lazy {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        FlutterRouter.createNestedSplashFragment(
            "PeldeLinHomePage",
            mapOf(
                "clientId" to device?.clientId.orEmpty(),
                "deviceId" to device?.sn.orEmpty()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Uses the router tab's layout, which supplies the fl_content container.
        rootView = inflater.inflate(
            R.layout.app_fragment_duer_router,
            container, false
        ) as ViewGroup
        return rootView
    }

    override fun onFragmentPause() {
        nestedFragment.manualPause()
        super.onFragmentPause()
    }

    override fun onFragmentResume() {
        // Resume reaches the child only in a live activity; a null activity fails both checks.
        if (activity?.isFinishing == false && activity?.isDestroyed == false) {
            nestedFragment.manualResume()
        }
        super.onFragmentResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachNestedFragment()
    }

    private fun attachNestedFragment() {
        // Manual show/hide is enabled before the attach transaction, and it is set even when the
        // page is already attached.
        getFragmentManagerIfAdded()?.let { fragmentManager ->
            nestedFragment.setManualShowHide(true)
            if (!fragmentManager.fragments.contains(nestedFragment)) {
                fragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_content, nestedFragment)
                    .commitAllowingStateLoss()
            }
        }
    }
}
