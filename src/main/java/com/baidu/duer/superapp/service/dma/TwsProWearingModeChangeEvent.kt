/*
 * Reports which earbud changed and whether it is in the ear, with false as the default.
 */
package com.baidu.duer.superapp.service.dma

class TwsProWearingModeChangeEvent(var type: MsgType, var isInEar: Boolean = false) {

    enum class MsgType {
        STATE_LEFT,
        STATE_RIGHT
    }
}
