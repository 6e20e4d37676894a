/*
 * Contract to start, stop and check a red packet run, with a listener for count changes and for
 * start and stop.
 */
package com.baidu.duer.superapp.rtc.redpacket

interface RedPacketManager {
    fun start()

    fun stop()

    fun isRunning(): Boolean

    fun setRedPacketListener(mOnRedPacketListener: RedPacketListener?)


    interface RedPacketListener {
        fun onRedPacketNumChanged(redPacketNum: Int)

        fun onStart()

        fun onStop()
    }
}
