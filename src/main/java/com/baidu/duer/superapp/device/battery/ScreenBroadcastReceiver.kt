/*
 * Drives polling from screen state: screen-off cancels pending polls and marks the strategy,
 * screen-on clears the mark, and unlock triggers a fresh query half a second later if the selected
 * DMA device is connected and the screen is still on.
 */
package com.baidu.duer.superapp.device.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Logger2

/**
 * 点亮屏幕后, 需要刷新一下电量
 * Need refresh the battery after reopen the screen.
 **/
internal class ScreenBroadcastReceiver(private val strategy: BaseBatteryQueryStrategy) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.tag("TwsProfileProxy")
            .log("onReceive ${intent?.action}, ${intent?.extras}")
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> {
                strategy.screenOff = true
                strategy.handler.removeMessages(BaseBatteryQueryStrategy.QUERY_WHAT)
            }
            Intent.ACTION_SCREEN_ON -> {
                strategy.screenOff = false
            }
            Intent.ACTION_USER_PRESENT -> {
                // Posted as a Runnable rather than a QUERY_WHAT message, so screen-off does not
                // remove it; the check in refreshAfterUnlock covers that case instead.
                strategy.handler.postDelayed({
                    refreshAfterUnlock(strategy)
                }, 500)
            }
        }
    }


    private fun refreshAfterUnlock(strategy: BaseBatteryQueryStrategy) {
        if (strategy.isServiceRunning() && !strategy.screenOff) {
            strategy.handler.removeMessages(BaseBatteryQueryStrategy.QUERY_WHAT)
            strategy.queryBattery()
        }
    }

}
