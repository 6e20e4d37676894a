/*
 * Renders volume samples as a row of evenly spaced vertical bars centred on the view's midline.
 * Callers pass a list through setDbData, which defers to updateChunks on the view's message queue.
 * That method resamples the list to exactly as many bars as fit the current width, turns each
 * value into a pixel height with toChunkHeight, and stores the heights in chunks. onDraw then
 * draws one line per stored height.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.baidu.duer.superapp.core.utils.AudioVolumeUtils

import logging.Logger

import kotlin.math.floor

class AudioVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    val TAG = "AudioVoiceView"
    /**
     * Bar heights in pixels, one per drawn bar, cleared and rebuilt by each updateChunks call that
     * gets past its early returns.
     */
    val chunks = ArrayList<Float>()
    var maxChunkCount = 0
    var chunkMaxHeight = dpToPx(50)
    var chunkMinHeight = dpToPx(1)
    val chunkWidth = dpToPx(1)
    val chunkSpace = dpToPx(3)

    val mPaint = Paint()

    init {
        // Stroke width equals the bar width, so each drawn line is one bar; chunkWidth is declared
        // above, so it is already set here.
        mPaint.strokeWidth = chunkWidth
        mPaint.color = Color.parseColor("#3C77FC")
        mPaint.isAntiAlias = true
    }

    private fun updateChunks(dbPercentData: List<Double>) {
        // Each bar takes its width plus one gap; e.g. width 400 px at density 2 gives 400 / (2 +
        // 6) = 50 bars.
        maxChunkCount = (this.width / (this.chunkWidth + this.chunkSpace)).toInt()
        // With zero width or no data the earlier bars are kept unchanged.
        if (maxChunkCount == 0) {
            return
        }

        if (dbPercentData.isEmpty()) {
            return
        }

        chunks.clear()
        if (dbPercentData.size > maxChunkCount) {
            // 数据点比空间多，分组求平均值
            for (i in 0 until maxChunkCount) {
                // Integer division spreads the remainder: 120 values into 50 bars gives groups 0
                // until 2 and 2 until 4, so groups hold 2 or 3 values and cover every index once.
                val groupStart = i * dbPercentData.size / maxChunkCount
                val groupEnd = (i + 1) * dbPercentData.size / maxChunkCount
                val avg = calculateHeightFromGroup(dbPercentData, groupStart, groupEnd - groupStart)
                chunks.add(avg)
            }
        } else if (dbPercentData.size < maxChunkCount) {
            // 数据点比空间少，线性插值
            val insertCount = maxChunkCount - dbPercentData.size
            // Gaps between neighbouring points share the extra bars; e.g. 4 values into 10 bars
            // gives 6 inserts and a ratio of 2.0.
            val insertRatio = insertCount.toDouble() / (dbPercentData.size - 1)
            var insertedCount = 0
            for (i in dbPercentData.indices) {
                // 添加原始数据点
                chunks.add(toChunkHeight(dbPercentData[i]))

                // 在两个数据点之间插入新点
                if (i < dbPercentData.size - 1) {
                    // The running total keeps the count exact: with ratio 2.0 each of the three
                    // gaps gets floor(2, 4, 6 minus inserted so far) = 2, for 4 + 6 = 10 bars.
                    val targetInsertCount = floor((i + 1) * insertRatio - insertedCount).toInt()
                    for (j in 0 until targetInsertCount) {
                        if (insertedCount < insertCount) {
                            val p1 = dbPercentData[i]
                            val p2 = if (dbPercentData.size > i + 1) dbPercentData[i + 1] else 0.0
                            // Inserted bars take the midpoint of the two neighbouring values.
                            val value =
                                if (dbPercentData.size > i + 1) (p1 + p2) / 2 else 0.0
                            insertedCount++
                            chunks.add(toChunkHeight(value))
                        }
                    }
                }
            }
        } else {
            // 相同数量
            for (db in dbPercentData) {
                chunks.add(toChunkHeight(db))
            }
        }
        Logger.tag(TAG).log(
            "AudioVoiceView:::: setDbData:::: " +
                    " dbData size = ${dbPercentData.size} maxChunkCount =$maxChunkCount  chunks=$chunks"
        )
        invalidate()
    }

    fun toChunkHeight(db: Double): Float {
        // Scales the normalized value by the maximum height, then raises it to the minimum so
        // quiet samples still leave a visible dot.
        val normal = AudioVolumeUtils.normalize(db)
        val tempH = normal * chunkMaxHeight
        return tempH.toFloat().coerceAtLeast(chunkMinHeight)
    }

    fun calculateHeightFromGroup(dbData: List<Double>, start: Int, length: Int): Float {
        Logger.tag(TAG).log("AudioVoiceView:::: calculateHeightFromGroup:::: dbData.size=${dbData.size} start = $start  length =$length ")
        var avg = 0.0
        var count = 0
        for (j in 0 until length) {
            // Only samples above minDb count toward the average; a group with none averages to
            // 0.0.
            if (dbData[start + j] > AudioVolumeUtils.minDb) {
                avg += dbData[start + j]
                count++
            }
        }

        avg = if (count != 0) avg / count else 0.0
        return toChunkHeight(avg)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Moves the origin half a stroke in from the left, so the first bar isn't clipped, and to
        // the vertical middle, so bars extend equally up and down.
        canvas?.translate(chunkWidth / 2, height / 2f)
        var currentX = 0f
        for (chunkHeight in chunks) {
            canvas?.drawLine(
                currentX,
                -chunkHeight / 2,
                currentX,
                chunkHeight / 2,
                mPaint
            )
            currentX += (chunkWidth + chunkSpace)
        }

    }

    fun dpToPx(dp: Int): Float {
        return dp * (Resources.getSystem().displayMetrics.density)
    }

    fun setDbData(dbPercentData: List<Double>) {
        // Posting defers the work to the UI thread after pending layout, so width is known when
        // the bar count is computed.
        post {
            updateChunks(dbPercentData)
        }
    }

}
