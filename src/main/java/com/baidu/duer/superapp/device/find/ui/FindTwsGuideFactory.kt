/*
 * Picks the guide by running the brand checks in order, Huawei first and then Xiaomi, and falls
 * back to the common guide when neither matches.
 */
package com.baidu.duer.superapp.device.find.ui

import com.baidu.duer.superapp.device.util.TwsIconFactory

/**
 * 查找耳机引导页工厂
 */
object FindTwsGuideFactory {

    fun createGuide():FindTwsGuide {
        return when {
            TwsIconFactory.isHuawei() -> HuaweiFindTwsGuide()
            TwsIconFactory.isXiaomi() -> XiaomiFindTwsGuide()
            else -> DefaultFindTwsGuide()
        }
    }
}
