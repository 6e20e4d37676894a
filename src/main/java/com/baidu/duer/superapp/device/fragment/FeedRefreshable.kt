/*
 * Single-method contract for anything that can be asked to reload itself.
 */
package com.baidu.duer.superapp.device.fragment

/**
 * 可刷新接口
 */
interface FeedRefreshable {
    fun refresh()
}
