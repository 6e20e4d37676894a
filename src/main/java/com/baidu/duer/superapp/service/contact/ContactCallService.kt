package com.baidu.duer.superapp.service.contact

/**
 * The speaker-call service the device services screen asks (through Skeleton) for missed-call counts; a listener
 * added here hears each new count.
 */
interface ContactCallService {
    fun addCallMissedListener(listener: CallMissedListener)
}
