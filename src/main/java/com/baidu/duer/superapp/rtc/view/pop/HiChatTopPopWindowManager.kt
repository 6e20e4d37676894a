/*
 * Shows queued message pop windows one at a time. enqueue adds each window and its location to two
 * parallel queues, and showNext dismisses the current window before showing the next. onDismiss
 * fires when the shown window is dismissed by anything other than showNext. release clears both
 * queues and the callback before dismissing.
 */
package com.baidu.duer.superapp.rtc.view.pop

import java.util.ArrayDeque

object HiChatTopPopWindowManager {
    private var currentPopWindow: MessagePopWindow? = null
    private val popWindowQueue: ArrayDeque<MessagePopWindow> = ArrayDeque()
    private val locationQueue: ArrayDeque<HiChatShowLocation> = ArrayDeque()

    var onDismiss: () -> Unit = {}

    /**
     * True only while showNext dismisses the current window, so a dismiss callback that arrives
     * then skips onDismiss.
     */
    private var dismissingForNext = false

    private fun onCurrentDismissed() {
        currentPopWindow = null
        if (!dismissingForNext) onDismiss.invoke()
    }

    fun enqueue(topPopWindow: MessagePopWindow, showLocation: HiChatShowLocation) {
        popWindowQueue.add(topPopWindow)
        locationQueue.add(showLocation)
    }

    fun clearQueues() {
        locationQueue.clear()
        popWindowQueue.clear()
    }

    fun release() {
        clearQueues()
        onDismiss = {}
        currentPopWindow?.dismiss()
        currentPopWindow = null
    }

    fun showNext() {
        dismissingForNext = true
        try {
            currentPopWindow?.dismiss()
        } finally {
            dismissingForNext = false
        }
        currentPopWindow = popWindowQueue.pollFirst()
        if (currentPopWindow != null) {
            try {
                // Locations are polled in step with windows. A missing location throws, and the
                // catch drops that window.
                val location = locationQueue.pollFirst()!!
                currentPopWindow?.showAtLocation(location.parent, location.gravity, location.x, location.y)
            } catch (e: Exception) {
                currentPopWindow = null
            }
        }
        currentPopWindow?.setOnDismissListener { onCurrentDismissed() }
    }

    fun hasPending(): Boolean = popWindowQueue.isNotEmpty()

    fun isShowing(): Boolean = currentPopWindow?.isShowing == true
}
