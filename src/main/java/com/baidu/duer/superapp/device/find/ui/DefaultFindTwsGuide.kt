/*
 * Fallback guide that always supplies the common guide image; its reset does nothing.
 */
package com.baidu.duer.superapp.device.find.ui

import com.baidu.duer.superapp.device.R

open class DefaultFindTwsGuide:FindTwsGuide {
    override fun getGuideDrawable(): Int {
        return R.drawable.device_find_tws_guide_common
    }

    override fun reset() {
    }

}
