/*
 * Draws a countdown badge: a background bitmap with a bold white number centered on it, counting
 * down by one per second of accumulated frame time. setBitmap should come first, since the size it
 * records places both the badge and the text. Each setRenderParams call counts one frame,
 * recomputes the number and its baseline point, and fires the countdown listener at most once,
 * when the number reaches zero. draw only paints what the last setRenderParams call computed, and
 * touches inside the badge go to the item click listener.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.view.MotionEvent
import app.call2.ScreenUtil

/**
 * 倒计时
 * count down timer
 */
class CountDownPacket : RedPacketItem {

    /**
     * 绘制倒计时的bitmap
     * draw bitmap of count down timer
     */
    private var bitmap: Bitmap? = null

    /**
     * Copied from the last non-null bitmap given to setBitmap and 0 before that; placement, text
     * centering and containsPoint all read them.
     */
    private var width: Int = 0
    private var height: Int = 0
    /**
     * setX writes posY and setY writes posX, while getX returns posX and getY returns posY, so
     * moveX shifts posX and moveY shifts posY by their step.
     */
    private var posX = 0
    private var posY = 0
    private var listener: RedPacketItem.RedPacketItemClickListener? = null

    private var countDownListener: OnCountDownListener? = null

    private val textSize: Float
    private var textPosition: Point? = null
    /**
     * Length in seconds; setRenderParams reads it every frame, so setCountDownFrom also takes
     * effect mid-count.
     */
    private var countDownFrom: Int = 10// default countdown
    /**
     * Only ever incremented, so the count cannot be restarted on the same instance.
     */
    private var elapsedTicks: Int = 0// default passed ticks

    private var type: Int = 0
    /**
     * Only reported by isActive; draw does not check it.
     */
    private var visible = true

    private val paint: Paint

    // default count down text
    private var text = EMPTY_TEXT
    private val textColor = Color.WHITE

    constructor(imageRes: Int) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        type = imageRes
        // Both setRenderParams, before measuring, and draw apply this size to paint, so the
        // measured width matches the drawn text.
        textSize = ScreenUtil.dpToPx(16.67f).toFloat()
    }

    /**
     * 设置绘制属性
     *
     * @param renderWidth  画布的宽度
     *                     canvas width
     * @param renderHeight 画布的高度
     *                     canvas height
     * @param frameTime    绘制延迟(毫秒)
     *                     frame time, draw delay
     * @param stepY        纵向步长(未使用)
     *                     step on Y, not used
     */
    override fun setRenderParams(
            renderWidth: Int, renderHeight: Int, frameTime: Int, stepY: Int) {
        // Right edge minus one and a half widths, e.g. renderWidth 1080 and width 100 give 930;
        // through the swapped setters this becomes posX, and height / 2 becomes posY.
        val x = renderWidth - width * 1.5
        setY(x.toInt())
        setX(height / 2)

        // Example with countDownFrom 10 and frameTime 40: tick 0 gives 10000 ms and shows 11, tick
        // 1 gives 9960 ms and shows 10, ticks 226 to 274 show 1 because integer division truncates
        // toward zero for 960 down to -960 ms, and tick 275 at -1000 ms is the first to give 0.
        val leftMills = countDownFrom * 1000 - frameTime * elapsedTicks
        val leftSeconds = leftMills / 1000 + 1
        // Negative values are shown as 0.
        text = if (leftSeconds > 0) leftSeconds.toString() else "0"

        paint.textSize = textSize

        val fm = paint.getFontMetricsInt()
        val textWidth = paint.measureText(text)
        // text endX, endY
        val endX = getX() + getWidth() / 2 - (textWidth / 2).toInt()
        // Centers the text horizontally in the badge and sets its baseline so the font's
        // top-to-bottom box is vertically centered; fm.top is negative, so subtracting it moves
        // the baseline down.
        val endY = getY() + getHeight() / 2 - (fm.bottom - fm.top) / 2 - fm.top
        textPosition = Point(endX, endY)

        // Incremented after the text is built, so each call shows the time for the frames counted
        // before it.
        elapsedTicks++

        if (leftSeconds == 0) {
            // Fires only on a call where leftSeconds is exactly 0; clearing the listener keeps
            // later calls, which also show 0, from firing again. A frameTime above 1000 can step
            // from 1 straight to below 0 and skip it.
            countDownListener?.onCountDown(countDownFrom)
            countDownListener = null// notify only once
        }
    }

    override fun draw(canvas: Canvas, paint: Paint?) {
        // Held in a local so the null check, the isRecycled check and the draw all use the same
        // bitmap; the caller's paint is used only for the bitmap.
        val target = bitmap
        // draw bitmap
        if (target != null && !target.isRecycled()) {
            canvas.drawBitmap(target, getX().toFloat(), getY().toFloat(), paint)
        }

        // The text style goes on this item's own paint, not the one passed in.
        this.paint.color = textColor
        this.paint.textSize = textSize
        this.paint.isFakeBoldText = true
        this.paint.style = Paint.Style.FILL

        // draw count down text
        val endPoint = textPosition
        // No text is drawn until setRenderParams has run once.
        if (endPoint != null) {
            canvas.drawText(text, endPoint.x.toFloat(), endPoint.y.toFloat(), this.paint)
        }
    }

    /**
     * 设置bitmap
     * set bitmap, width and height
     *
     * @param bitmap target bitmap
     */
    override fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // A null bitmap keeps the previous width and height.
        if (bitmap != null) {
            width = bitmap.getWidth()
            height = bitmap.getHeight()
        }
    }

    /**
     * Strict comparisons leave the edges out: with posX 930 and width 100, x 930 and 1030 miss
     * while 931 to 1029 hit.
     */
    fun containsPoint(x: Int, y: Int): Boolean {
        val isInHeight = x > getX() && x < getX() + getWidth()
        val isInWidth = y > getY() && y < getY() + getHeight()
        return isInHeight && isInWidth
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes the event only when a listener is set and the point is inside; otherwise the
        // event is left unconsumed.
        if (listener != null && containsPoint(event.x.toInt(), event.y.toInt())) {
            listener!!.onItemClick(this)
            return true
        } else {
            return false
        }
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun setX(value: Int) {
        posY = value
    }

    override fun setY(value: Int) {
        posX = value
    }

    override fun moveX(step: Int) {
        setY(getX() + step)
    }

    override fun getHeight(): Int {
        return height
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getX(): Int {
        return posX
    }

    override fun getY(): Int {
        return posY
    }

    override fun moveY(step: Int) {
        setX(getY() + step)
    }

    override fun setOnItemClickListener(listener: RedPacketItem.RedPacketItemClickListener?) {
        this.listener = listener
    }

    override fun setAlpha(alpha: Int) {
        this.type = alpha
    }

    override fun getAlpha(): Int {
        return type
    }

    override fun isActive(): Boolean = visible

    /**
     * 设置倒计时的时长
     * set count down timer, from X to 0
     *
     * @param needCountDown count down from X
     */
    fun setCountDownFrom(needCountDown: Int) {
        this.countDownFrom = needCountDown
    }

    /**
     * Replaces any earlier listener; once it fires it is cleared, so another must be set for a
     * later countdown.
     */
    fun setCountDownListener(mOnCountDownTimerListener: OnCountDownListener) {
        this.countDownListener = mOnCountDownTimerListener
    }

    /**
     * 倒计时监听器
     * count down listener
     */
    interface OnCountDownListener {
        /**
         * 倒计时结束
         * count down timer finished
         *
         * @param start count down started from this
         */
        fun onCountDown(start: Int)
    }

    companion object {

        private val TAG = "CountDownView"
        private val EMPTY_TEXT = ""
    }
}
