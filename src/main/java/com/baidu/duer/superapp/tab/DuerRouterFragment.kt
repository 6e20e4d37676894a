/*
 * Hosts a nested Flutter router page inside this tab's fl_content slot and drives its lifecycle by
 * hand. The child is created lazily from the device selected at first access and attached in
 * onViewCreated. It then receives manualPause and manualResume from the tab's own pause and resume
 * callbacks.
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

class DuerRouterFragment : FlutterTabFragment() {

    private lateinit var rootView: ViewGroup

    /**
     * Device values are read only at first access, and a missing device or field is sent as an
     * empty string. Later selection changes do not rebuild the page.
     */
    private val nestedFragment: NestedSplashFlutterFragment by lazy {
        val device = DeviceConnectionManager.getInstance().selectedDevice
        FlutterRouter.createNestedSplashFragment(
            "RouterHomePage",
            mapOf(
                "removeTopPadding" to true,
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
        rootView = inflater.inflate(
            R.layout.app_fragment_duer_router,
            container, false
        ) as ViewGroup
        return rootView
    }

    override fun onFragmentPause() {
        // The child is paused before the tab's own pause handling, and on resume it is likewise
        // resumed before super.
        nestedFragment.manualPause()
        super.onFragmentPause()
    }

    override fun onFragmentResume() {
        // A null, finishing or destroyed activity skips the child resume.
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
        // Nothing happens when no manager is returned. Otherwise the replace runs only if this
        // instance is not attached yet, and manual show/hide is enabled after it in either case.
        getFragmentManagerIfAdded()?.let { fragmentManager ->
            if (!fragmentManager.fragments.contains(nestedFragment)) {
                fragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_content, nestedFragment)
                    .commitAllowingStateLoss()
            }
            nestedFragment.setManualShowHide(true)
        }
    }
}
