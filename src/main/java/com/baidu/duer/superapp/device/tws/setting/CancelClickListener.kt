/*
 * A single shared click handler whose onClick does nothing.
 */
package com.baidu.duer.superapp.device.tws.setting

import android.view.View

internal object CancelClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
