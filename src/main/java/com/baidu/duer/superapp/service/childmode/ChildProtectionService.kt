package com.baidu.duer.superapp.service.childmode

/**
 * The child protection service of a show device's settings: starts reading the device's automatic power on/off
 * schedule, whose description arrives as an [AutoPowerEvent]. Had through Skeleton; callers treat a missing service
 * as no schedule.
 */
interface ChildProtectionService {
    fun startAutoPower()
}
