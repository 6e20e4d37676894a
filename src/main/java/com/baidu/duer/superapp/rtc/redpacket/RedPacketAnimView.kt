/*
 * Models one falling red packet for the render thread. Each frame the item receives a bitmap,
 * setRenderParams moves it down and decides whether it is visible, and draw paints it. A touch
 * inside its bounds fires the click listener once and starts a burst animation. The burst steps
 * through the burst frame paths, one per frame, and then hides the item. The started flag is
 * volatile, so a touch handled on another thread is seen by the next frame.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent

internal class RedPacketAnimView : RedPacketItem {

    /**
     * Set by startAnimation and never cleared. While it is true, every frame shows a burst frame
     * instead of the falling image.
     */
    @Volatile
    private var started = false

    private var posX: Int = 0// left coordination
    private var posY: Int = 0 // top coordination
    private var fileName: String? = null
    private var bitmap: Bitmap? = null
    private var resId: Int = 0
    private var visible: Boolean = true
    private var width: Int = 0// width
    private var height: Int = 0 // height

    /**
     * Counts burst frames shown since the tap. Nothing resets it, so calling startAnimation again
     * does not restart the burst.
     */
    private var frameIndex = 0

    private var listener: RedPacketItem.RedPacketItemClickListener? = null // item click listener

    constructor(resId: Int) {
        this.setAlpha(resId)
    }

    constructor(x: Int, y: Int, width: Int, height: Int) {
        this.width = width
        this.height = height
        /**
         * RenderImpl 的 y 坐标对应 ui 的 x 坐标
         * 所以这里互相交换
         */
        this.setY(x)
        this.setX(y)
    }

    constructor(resId: Int, x: Int, y: Int) {
        this.setAlpha(resId)
        this.setY(x)
        this.setX(y)
    }

    /**
     * renderWidth and frameTime are unused. Example: with height 200 and renderHeight 1920, the
     * item is visible while its top is between -199 and 1919.
     */
    override fun setRenderParams(renderWidth: Int, renderHeight: Int, frameTime: Int, stepY: Int) {
        this.moveY(stepY)
        this.setVisible(getY() > -getHeight() && getY() < renderHeight)
        // The burst overrides the visibility test above, so it still plays if the packet has just
        // left the screen.
        if (started) {
            this.setVisible(true)
            val paths = RedPacketResMgr.ins.boomPaths()
            if (paths.isNotEmpty()) {
                val fileName = paths[frameIndex % paths.size]
                this.setFileName(fileName)
                // Example with 6 burst paths: the six frames after the tap show paths 0 to 5, and
                // the sixth frame also hides the item and drops its bitmap. Each later frame ends
                // hidden again, because the index stays at or above the count.
                if (++frameIndex >= paths.size) {
                    this.setVisible(false)
                    bitmap = null
                }
            }
        }
    }

    override fun draw(canvas: Canvas, mPaint: Paint?) {
        val bit = this.bitmap
        if (bit != null && !bit.isRecycled) {
            // can't draw bitmap if it has been recycled
            canvas.drawBitmap(bit, getX().toFloat(), getY().toFloat(), mPaint)
        }
    }

    /**
     * The render thread calls this before setRenderParams each frame. The bitmap's size becomes
     * the item's size, which drives the visibility test and hit testing. A null bitmap clears the
     * image but keeps the old size.
     */
    override fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        bitmap?.run {
            this@RedPacketAnimView.width = width
            this@RedPacketAnimView.height = height
        }
    }

    /**
     * Clearing the listener makes the click fire at most once. Later taps inside the bounds are
     * still consumed.
     */
    fun startAnimation() {
        started = true
        listener = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (contains(event.x.toInt(), event.y.toInt())) {
            listener?.run {
                onItemClick(this@RedPacketAnimView)
            }
            startAnimation()
            return true
        }
        return false
    }

    /**
     * Edges are exclusive: with posX 100 and width 50, x from 101 to 149 hits, while 100 and 150
     * miss.
     */
    fun contains(x: Int, y: Int): Boolean {
        val mx = x > posX && x < posX + getWidth()
        val my = y > posY && y < posY + getHeight()
        return mx && my
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

    /**
     * setX stores the vertical position that getY returns, and setY stores the horizontal one that
     * getX returns. As a result, moveY shifts posY and moveX shifts posX.
     */
    override fun setX(x: Int) {
        this.posY = x
    }

    override fun setY(y: Int) {
        this.posX = y
    }

    override fun moveX(step: Int) {
        this.setY(getX() + step)
    }

    override fun getFileName(): String? {
        return fileName
    }

    override fun getX(): Int {
        return posX
    }

    override fun getY(): Int {
        return posY
    }

    override fun moveY(step: Int) {
        this.setX(getY() + step)
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getHeight(): Int {
        return height
    }

    override fun setOnItemClickListener(listener: RedPacketItem.RedPacketItemClickListener?) {
        this.listener = listener
    }

    override fun isActive(): Boolean {
        return visible
    }

    /**
     * Alpha holds a resource id here, not an opacity. The render thread uses it as the image to
     * decode and as the cache key that removeItem frees.
     */
    override fun setAlpha(value: Int) {
        this.resId = value
    }

    override fun getAlpha(): Int {
        return resId
    }

    companion object {
        const val TAG = "RedPacketView"
    }
}
