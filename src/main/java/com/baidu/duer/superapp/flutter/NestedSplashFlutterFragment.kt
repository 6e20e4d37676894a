/*
 * Wraps the Flutter view built by SplashFlutterFragment in a NestedScrollingChildProxy and answers
 * that proxy's scroll queries. Its answers use the scroll offset the Flutter side reports through
 * HomeChannel, looked up by channelKey.
 */
package com.baidu.duer.superapp.flutter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.duer.superapp.flutter.channel.home.HomeChannel

class NestedSplashFlutterFragment : SplashFlutterFragment(), NestedScrollingChildProxy.ScrollCallback {
    var channelKey: String? = null
    var scrollOffset = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val flutterView = super.onCreateView(inflater, container, savedInstanceState)
        val nestedScrollView = NestedScrollingChildProxy(flutterView!!.context)
        // The proxy becomes the fragment's root view, with the Flutter view filling it.
        nestedScrollView.addView(flutterView!!, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        nestedScrollView.setScrollVerticallyProxy(this)
        return nestedScrollView
    }

    override fun canScroll(direction: Int): Boolean? {
        // When nothing is stored for channelKey, the last known offset is kept, while a stored
        // pair with a null first element resets it to 0.
        val pair = HomeChannel.pageScrollStates[channelKey]
        if (pair != null) {
            scrollOffset = pair.first?.toInt() ?: 0
        }
        // Only upward scrolling gets an answer, true while the offset is above 0. Any other
        // direction returns null, meaning no answer.
        if (direction < 0) {
            return scrollOffset > 0
        }
        return null
    }

    override fun currentScrollOffset(): Int {
        return scrollOffset
    }

}
