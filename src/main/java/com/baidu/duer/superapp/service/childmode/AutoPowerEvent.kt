package com.baidu.duer.superapp.service.childmode

/**
 * The description of a device's automatic power on/off schedule (e.g. its times), for the settings item that shows it.
 */
class AutoPowerEvent(val display: String?)
