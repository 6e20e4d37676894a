/*
 * Tints the title and fades the icon of a secondary setting row according to its availability, on
 * top of the parent's own setAvailable handling.
 */
package com.baidu.duer.superapp.dma.setting.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView

class DmaSettingItemView(context: Context, attrs: AttributeSet) : SettingSecondaryItemView(context, attrs) {

    override fun setAvailable(isAvailable: Boolean) {
        super.setAvailable(isAvailable)
        if (isAvailable) {
            mTitle.setTextColor(Color.parseColor("#A0A2A5"))
            mIcon.alpha = 1.0f

        } else {
            mTitle.setTextColor(Color.parseColor("#4CA0A2A5"))
            // Unavailable rows show the icon at half opacity.
            mIcon.alpha = 0.5f
        }
    }
}
