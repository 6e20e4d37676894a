/*
 * Event storing an Int time, widened to Long at construction.
 */
package com.baidu.duer.superapp.core.event

class TimeEvent(currentTime: Int) {
    var time = 0L

    init {
        time = currentTime.toLong();
    }
}
