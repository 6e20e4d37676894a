package com.baidu.duer.superapp.service.childprotection

/**
 * The child protection service of the current device: opens its automatic power on/off settings. Had through
 * Skeleton (childmode's ChildProtectionProviderImpl, registered by ChildModeModule).
 */
interface ChildProtectionService {
    fun openAutoPowerOnOffSettings()
}
