/*
 * Draws the animated counter for the red packet rain: an optional bitmap plus a text label, with
 * the sprite kept horizontally centred on the render surface. setText only records a new value.
 * The next setRenderParams call sees that text differs from displayedText, restarts the frame
 * counter and steps the label through TEXT_SIZES and TEXT_COLORS, from large and faint to small
 * and opaque. setRenderParams must run before draw, because the label position is computed there
 * and draw skips the label while it is null. Touches are hit-tested against the sprite bounds and
 * reported to the click listener.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.text.TextUtils
import android.view.MotionEvent
import app.call2.ScreenUtil

class RedPacketCountSprite(fileName: String?) : RedPacketItem {
    private var bitmap: Bitmap? = null
    private var posX = 0
    private var posY = 0
    private var itemType = 0

    private var clickListener: RedPacketItem.RedPacketItemClickListener? = null

    /**
     * Baseline origin of the label. It is null until setRenderParams runs, and it is reset to null
     * whenever new text starts so the position is recomputed.
     */
    private var textPoint: Point? = null

    private var frameCounter = 0

    private var fileName: String? = null
    private var width = 0
    private var height = 0

    private var visible = true
    private var text = DEFAULT_TEXT
    private var displayedText = DEFAULT_TEXT

    private var textColor = TEXT_COLORS[0]
    private var textSize = TEXT_SIZES[0]
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setFileName(fileName)
    }

    /**
     * Used when no bitmap is set: width and height come from the arguments here, and setBitmap
     * with a non-null bitmap later overwrites them with the bitmap's size.
     */
    constructor(x: Int, y: Int, width: Int, height: Int) : this(null) {
        this.width = width
        this.height = height
        setX(x)
        setY(y)
    }

    /**
     * The resId argument is stored through setAlpha, so getAlpha later returns it; width and
     * height stay 0 until setBitmap is called.
     */
    constructor(resId: Int, x: Int, y: Int) : this(null) {
        setAlpha(resId)
        setX(x)
        setY(y)
    }

    override fun getX(): Int {
        return posX
    }

    override fun getY(): Int {
        return posY
    }

    override fun setX(x: Int) {
        posX = x
    }

    override fun setY(y: Int) {
        posY = y
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun isActive(): Boolean {
        return visible
    }

    override fun getWidth(): Int = width

    override fun getHeight(): Int = height

    override fun moveX(step: Int) {
        setX(posX + step)
    }

    override fun moveY(step: Int) {
        setY(posY + step)
    }

    override fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

    override fun setOnItemClickListener(clickListener: RedPacketItem.RedPacketItemClickListener?) {
        this.clickListener = clickListener
    }

    override fun getFileName(): String? {
        return fileName
    }

    override fun setAlpha(alpha: Int) {
        this.itemType = alpha
    }

    override fun getAlpha(): Int {
        return itemType
    }

    /**
     * With renderWidth 1080 and width 200 the sprite sits at x 440. y is half the sprite's own
     * height and does not depend on renderHeight.
     */
    override fun setRenderParams(renderWidth: Int, renderHeight: Int, fps: Int, frameStep: Int) {
        setX((renderWidth - width) / 2)
        setY(height / 2)
        if (text != displayedText) {
            textPoint = null
            textSize = TEXT_SIZES[0]
            textColor = TEXT_COLORS[0]
            displayedText = text
            frameCounter = 0
        }
        frameCounter++
        var newSize = textSize
        var newColor = textColor
        if (textSize != TEXT_SIZES[TEXT_SIZES.size - 1]) {
            // FRAME_RATE / fps is integer division, so fps must be from 1 to 60 for the divisor to
            // be non-zero. With fps 30 the divisor is 2: frame 1 maps to position 0, frames 2 and
            // 3 to position 1, and frame 4 to position 2. The label therefore shrinks from 40dp to
            // 20dp over four frames and then stays at the last size.
            val pos = frameCounter / (FRAME_RATE / fps)
            if (pos < TEXT_SIZES.size) {
                newSize = TEXT_SIZES[pos]
                newColor = TEXT_COLORS[pos]
            }
        }
        // The position is recomputed only after a reset or a size change. x starts 8dp right of
        // the sprite centre. y places the baseline so the text's top-to-bottom box is centred on
        // the sprite, and metrics.top is subtracted because it is negative above the baseline.
        if (textPoint == null || newSize != textSize) {
            paint.textSize = newSize.toFloat()
            val metrics = paint.fontMetricsInt
            val x = posX + width / 2 + ScreenUtil.dp2px(8f)
            val y = posY + height / 2 - (metrics.bottom - metrics.top) / 2 - metrics.top
            textPoint = Point(x, y)
        }
        textSize = newSize
        textColor = newColor
    }

    /**
     * The bitmap is drawn with the caller's paint, but the label uses this sprite's own paint, so
     * the caller's paint is not changed by the size, colour and bold settings.
     */
    override fun draw(canvas: Canvas, paint: Paint?) {
        bitmap?.apply {
            if (!isRecycled) {
                canvas.drawBitmap(bitmap!!, posX.toFloat(), posY.toFloat(), paint)
            }
        }
        this.paint.color = textColor
        this.paint.textSize = textSize.toFloat()
        this.paint.isFakeBoldText = true
        this.paint.style = Paint.Style.FILL
        textPoint?.apply {
            canvas.drawText(displayedText, textPoint!!.x.toFloat(), textPoint!!.y.toFloat(), this@RedPacketCountSprite.paint)
        }
    }

    override fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        if (bitmap != null) {
            width = bitmap.width
            height = bitmap.height
        }
    }

    /**
     * Comparisons are strict, so a point lying exactly on any edge counts as outside.
     */
    fun contains(x: Int, y: Int): Boolean {
        val inLeftBound = posX < x
        val inRightBound = posX + width > x
        val inTopBound = posY < y
        val inBottomBound = posY + height > y
        return inLeftBound && inRightBound && inTopBound && inBottomBound
    }

    /**
     * Returns true only when a listener is set and the touch falls inside, which lets the caller
     * stop offering the event to other items.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (this.clickListener != null && contains(event.x.toInt(), event.y.toInt())) {
            this.clickListener!!.onItemClick(this)
            return true
        }
        return false
    }

    /**
     * Empty or unchanged text is ignored. A new value is picked up and animated on the next
     * setRenderParams call.
     */
    fun setText(text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (this.text == text) {
            return
        }
        this.text = text
    }

    companion object {
        private const val FRAME_RATE = 60
        private const val DEFAULT_TEXT = "00"
        private val TEXT_SIZES = intArrayOf(
            ScreenUtil.dp2px(40f),
            ScreenUtil.dp2px(30f),
            ScreenUtil.dp2px(20f)
        )
        /**
         * Parallel to TEXT_SIZES, index for index: white at rising opacity, ending fully opaque
         * (-0x1 is 0xFFFFFFFF).
         */
        private val TEXT_COLORS = intArrayOf(0x33FFFFFF, 0x66FFFFFF, -0x1)
    }
}
