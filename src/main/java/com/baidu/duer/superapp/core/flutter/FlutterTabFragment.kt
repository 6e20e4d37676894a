/*
 * Base tab fragment that logs its own pause and resume and passes hidden-state changes on to every
 * child fragment.
 */
package com.baidu.duer.superapp.core.flutter

import com.baidu.duer.superapp.core.BaseFragment

import log.Logger

abstract class FlutterTabFragment : BaseFragment() {

    companion object {
        const val TAG = "FlutterTabFragment"
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        Logger.tag(TAG).debug("$this onFragmentPause")
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        Logger.tag(TAG).debug("$this onFragmentResume")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Logger.tag(TAG).debug("$this onHiddenChanged:: hidden=$hidden")
        super.onHiddenChanged(hidden)
        // Each child receives the same hidden flag; an exception from one child is logged and does
        // not stop the remaining children.
        childFragmentManager.fragments.forEach {
            try {
                it.onHiddenChanged(hidden)
            } catch (e: Exception) {
                Logger.tag(TAG).error("Exception here")
            }
        }
    }

}
