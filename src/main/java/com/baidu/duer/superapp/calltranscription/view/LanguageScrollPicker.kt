package com.baidu.duer.superapp.calltranscription.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.baidu.duer.superapp.calltranscription.model.CallTransLanguageConfig
import com.baidu.duer.superapp.commonui.ScrollPickerView
import com.baidu.duer.superapp.commonui.UiUtils

/**
 * 通话转写的语言选择滚轮：每项显示语言的中文名（[CallTransLanguageConfig.language] 的 dec），选中项
 * 居中放大，离中心越远越小越淡。
 */
class LanguageScrollPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollPickerView<CallTransLanguageConfig>(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val minTextSize = 14 * resources.displayMetrics.scaledDensity
    private val maxTextSize = 18 * resources.displayMetrics.scaledDensity

    override fun drawItem(
        canvas: Canvas,
        data: MutableList<CallTransLanguageConfig>,
        position: Int,
        state: Int,
        offset: Float,
        drawStart: Float
    ) {
        val item = data.getOrNull(position) ?: return
        val itemSize = itemSize.toFloat()
        // state 0 is the item in the middle; offset is how far it has been dragged from there
        val factor = if (state == 0 && itemSize > 0) Math.abs(offset) / itemSize else 1f
        paint.textSize = maxTextSize - (maxTextSize - minTextSize) * factor
        paint.color = UiUtils.blendColor(Color.BLACK, Color.GRAY, factor)
        val center = drawStart + itemSize / 2
        val baseline = center - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(item.language.dec, width / 2f, baseline, paint)
    }
}
