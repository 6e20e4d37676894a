/*
 * Xiaomi guide that implements the interface directly and returns the Xiaomi image; its reset is
 * empty.
 */
package com.baidu.duer.superapp.device.find.ui

import com.baidu.duer.superapp.device.R

class XiaomiFindTwsGuide:FindTwsGuide {
    override fun getGuideDrawable(): Int {
        return R.drawable.device_find_tws_guide_xiaomi
    }

    override fun reset() {

    }
}
