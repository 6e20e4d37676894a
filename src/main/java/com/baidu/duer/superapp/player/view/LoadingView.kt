package com.baidu.duer.superapp.player.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The loading/failed overlay a player's controller shows over the video. createView builds it once; the
 * controller shows it while the video loads and switches it to its failed state (with a retry view) on error.
 */
interface LoadingView {
    fun createView(context: Context): ViewGroup?

    fun setLoadingVisible(isShow: Boolean)

    fun showFailed()

    fun getRetryView(): View?

    fun showLoading(isShow: Boolean) {
        setLoadingVisible(isShow)
    }

    fun showRetry() {
        showFailed()
    }
}
