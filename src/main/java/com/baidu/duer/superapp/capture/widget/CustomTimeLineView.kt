/*
 * Draws a one-hour vertical timeline for the recordings of a video group passed to setData. A
 * light strip is painted first. Each cell then becomes a blue block placed by its start offset and
 * length in seconds, counted from the top of the hour of the first cell. Time runs upward from the
 * bottom edge.
 */
package com.baidu.duer.superapp.capture.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.baidu.duer.superapp.capture.CaptureHelper
import java.util.Calendar
import model.VideoGroup
import util.DensityUtils

class CustomTimeLineView : View {

    private var captureList: VideoGroup? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        val paint = Paint()
        paint.color = Color.parseColor("#E4E4E6")

        val baseLeft = 0F
        val baseTop = 0F
        val baseRight = DensityUtils.dpToPx(context, 5F).toFloat()
        val baseBottom = DensityUtils.dpToPx(context, 110F).toFloat()

        canvas.drawRect(
            baseLeft,
            baseTop,
            baseRight,
            baseBottom,
            paint
        )

        if (captureList?.cells != null && (captureList?.cells?.isNotEmpty() == true)){
            // If the first cell's start time cannot be parsed, drawing stops after the light
            // strip.
            val startScale =  captureList?.cells!![0].videoItem.recordStartTime.let {
                CaptureHelper.parseIsoDate(it)
            } ?: return
            // Timeline starts at the top of the hour of the first recording
            val startTime = Calendar.getInstance()
            startTime.time = startScale
            startTime.set(Calendar.MINUTE, 0)
            startTime.set(Calendar.SECOND, 0)

            captureList?.cells?.forEach{ item ->
                val curTime = Calendar.getInstance()
                curTime.time = item.videoItem.recordStartTime.let {
                    CaptureHelper.parseIsoDate(it)
                } ?: return
                // The offset is in seconds from the hour start. Example: a cell at 10:15:00 with a
                // 10:00 start gives top 900, and a length of 600 seconds gives bottom 1500.
                var top = ((curTime.time.time - startTime.time.time) / 1000).toFloat()
                var bottom = top + item.videoItem.durationInSecond
                // Only the end is capped at one hour; the start offset is used as is.
                if (bottom > SECONDS_PER_HOUR) {
                    bottom = SECONDS_PER_HOUR
                }
                paint.color = Color.parseColor("#DD3C77FC")
                // Seconds map to y as height times (3600 minus seconds) over 3600, so the block
                // from 900 to 1500 spans about 58% to 75% of the bar's height.
                canvas.drawRect(
                    baseLeft,
                    baseTop + (SECONDS_PER_HOUR - bottom) / SECONDS_PER_HOUR * (baseBottom - baseTop),
                    baseRight,
                    baseTop + (SECONDS_PER_HOUR - top) / SECONDS_PER_HOUR * (baseBottom - baseTop),
                    paint
                )

            }
        }
    }

    fun setData(data: VideoGroup?) {
        this.captureList = data
    }

    companion object {
        const val SECONDS_PER_HOUR = 3600F
    }
}
