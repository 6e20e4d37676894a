/*
 * Models the loading animation, centered in the render area. Every frame setRenderParams recenters
 * the item and names the next loading frame path. At the start of the following frame, the render
 * thread decodes that file into the item's bitmap and draws it. The item never moves or hides
 * itself, and a tap inside its bounds only notifies the listener. Positions use swapped setters,
 * so setX writes the value that getY returns.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent

class RedPacketImageView : RedPacketItem {

    /**
     * The render thread loads this file before the first setRenderParams, so the first frame shows
     * it rather than a loading frame.
     */
    constructor(fileName: String?) {
        this.fileName = fileName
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


    private var  posX: Int = 0// left coordination
    private var  posY: Int = 0 // top coordination

    private var fileName: String? = null
    private var  bitmap: Bitmap? = null
    private var  resId: Int = 0
    private var visible: Boolean = true
    private var width: Int = 0// width
    private var height: Int = 0 // height

    /**
     * Grows by one per frame and is wrapped by modulo, so the loading frames repeat in a loop.
     */
    private var frameIndex = 0

    private var listener: RedPacketItem.RedPacketItemClickListener? = null // item click listener

    /**
     * Centers using the current bitmap size. Example: a 1080x1920 area and a 200x300 bitmap put
     * the top-left at (440, 810). stepY is ignored, so the item never falls.
     */
    override fun setRenderParams(renderWidth: Int, renderHeight: Int, frameTime: Int, stepY: Int) {
        val realX = (renderWidth - getWidth()) / 2
        val realY = (renderHeight - getHeight()) / 2
        this.setY(realX)
        this.setX(realY)
        val paths = RedPacketResMgr.ins.loadingPaths()
        if (paths.isNotEmpty()) {
            val fileName = paths[frameIndex % paths.size]
            this.setFileName(fileName)
            frameIndex++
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
     * The argument must not be null: a null bitmap is stored and then throws. Its size becomes the
     * size used for centering and hit tests.
     */
    override fun setBitmap(mbitmap: Bitmap?) {
        this.bitmap = mbitmap
        this.width = mbitmap!!.getWidth()
        this.height = mbitmap.getHeight()
    }

    /**
     * Edges are exclusive on all four sides.
     */
    fun contains(x: Int, y: Int): Boolean {
        val mx = x > getX() && x < getX() + getWidth()
        val my = y > getY() && y < getY() + getHeight()
        return mx && my
    }

    /**
     * A tap starts no animation, and it is consumed only when a listener is set.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (listener != null && contains(event.x.toInt(), event.y.toInt())) {
            listener!!.onItemClick(this)
            return true
        }
        return false
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun setFileName(fileName: String?) {
        this.fileName = fileName
    }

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

    override fun setAlpha(value: Int) {
        this.resId = value
    }

    override fun getAlpha(): Int {
        return resId
    }

    companion object {
        const val TAG = "RedPacketLoadingView"
    }
}
