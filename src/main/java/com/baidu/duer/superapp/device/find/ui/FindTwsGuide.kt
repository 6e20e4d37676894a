/*
 * Contract every earphone guide follows: supply a drawable resource id, and reset.
 */
package com.baidu.duer.superapp.device.find.ui

/**
 * TWS查找引导接口, 用于切换不同耳机设备的引导图
 */
interface FindTwsGuide {

    fun getGuideDrawable():Int

    fun reset()
}
