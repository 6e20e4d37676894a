/*
 * Implements ChildProtectionService, registered through the @Service annotation; opening the auto
 * power on/off settings passes two settings URIs, an enable one and a time one, to
 * ChildProtectionHelper.goScreenSettingPage.
 */
package com.baidu.duer.superapp.childmode.service

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.service.childprotection.ChildProtectionService

@Service(declare = ChildProtectionService::class)
class ChildProtectionProviderImpl : ChildProtectionService {

    override fun openAutoPowerOnOffSettings() {
        ChildProtectionHelper.goScreenSettingPage(
            "duershow://settings/child_protect/auto_power_on_off/enable",
            "duershow://settings/child_protect/auto_power_on_off/time"
        )
    }
}
