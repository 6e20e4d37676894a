/*
 * Huawei variant of the default guide that swaps in the Huawei image; its reset stays empty.
 */
package com.baidu.duer.superapp.device.find.ui

import com.baidu.duer.superapp.device.R

class HuaweiFindTwsGuide:DefaultFindTwsGuide() {
    override fun getGuideDrawable(): Int {
        return R.drawable.device_find_tws_guide_huawei
    }

    override fun reset() {

    }
}
