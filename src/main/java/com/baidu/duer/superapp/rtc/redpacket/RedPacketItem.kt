/*
 * Contract for one red packet sprite. It has a position, size, alpha, visibility and bitmap, can
 * move in steps, draws itself with a Paint, handles touch events and takes render parameters.
 * Click listeners receive the item that was clicked.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent

interface RedPacketItem {
    fun getX(): Int

    fun setX(x: Int)

    fun getY(): Int

    fun setY(y: Int)

    fun getWidth(): Int

    fun getHeight(): Int

    /**
     * setAlpha is the setter.
     */
    fun getAlpha(): Int

    /**
     * 红包是否可见
     */
    fun isActive(): Boolean

    fun setVisible(visible: Boolean)

    /**
     * 设置红包的图片资源
     */
    fun setBitmap(mbitmap: Bitmap?)

    /**
     * 设置红包的透明度
     */
    fun setAlpha(alpha : Int)

    /**
     * These defaults return null and ignore the given name, so an implementation only needs to
     * override them if it tracks a file name.
     */
    fun getFileName(): String? = null

    fun setFileName(fileName: String?) { }

    /**
     * move
     */
    fun moveX(step : Int)

    /**
     * move
     */
    fun moveY(step : Int)

    /**
     * 绘制
     */
    fun draw(canvas: Canvas, mPaint: Paint?)

    /**
     * 触摸事件
     */
    fun onTouchEvent(event: MotionEvent): Boolean

    fun setRenderParams(renderWidth: Int, renderHeight: Int, frameTime: Int, stepY: Int)

    interface RedPacketItemClickListener {
        fun onItemClick(v: RedPacketItem?)
    }

    fun setOnItemClickListener(listener: RedPacketItemClickListener?)

}
