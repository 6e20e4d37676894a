/*
 * Contract for a sized holder of red packet items that can prepare, add, remove, draw, update,
 * reset and destroy them on a Canvas.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Canvas

interface RedPacketContainer {

    fun prepare()

    fun getWidth(): Int

    fun getHeight(): Int

    fun getItems(): MutableList<RedPacketItem>

    fun addItem(view : RedPacketItem?)

    fun addItems(viewList: List<RedPacketItem>?)

    fun removeItem(view : RedPacketItem?)

    fun draw(canvas: Canvas?)

    fun update()

    fun reset()

    fun onDestroy()
}
