package com.baidu.duer.superapp.service.contact

/**
 * Told the number of missed calls of the current speaker (the "通话" cell of the device services shows a red dot
 * while it is above zero).
 */
interface CallMissedListener {
    fun onCallMissed(missedCount: Int)
}
