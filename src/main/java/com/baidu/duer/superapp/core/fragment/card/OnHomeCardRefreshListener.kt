/*
 * Callback a listener implements to react to a home card pull-to-refresh.
 */
package com.baidu.duer.superapp.core.fragment.card

/**
 * 首页下拉刷新
 */
interface OnHomeCardRefreshListener {
    fun onHomeCardRefresh()
}
