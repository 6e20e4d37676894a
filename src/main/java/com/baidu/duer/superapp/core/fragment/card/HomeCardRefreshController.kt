/*
 * Contract for the home screen host: toggle pull-to-refresh and scrolling, set or read one refresh
 * listener, and end a refresh with a success flag.
 */
package com.baidu.duer.superapp.core.fragment.card

/**
 * 首页下拉刷新
 */
interface HomeCardRefreshController {
    /**
     * 设置首页内容刷新事件状态，是否可以进行下拉刷新
     */
    fun setEnableHomeCardRefresh(enable: Boolean)

    fun setEnableScroll(enable: Boolean)

    fun getCurrentRefreshListener(): OnHomeCardRefreshListener?

    fun setOnPullToRefreshListener(listener: OnHomeCardRefreshListener?)

    fun finishRefresh(success: Boolean)
}
