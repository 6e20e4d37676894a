/*
 * Opens the password screen with the unlock settings taken from the launching intent and always
 * starts it in the set-password flow. It seeds the unlock type and unlock password maps into
 * ChildProtectionHelper before that flow starts.
 */
package com.baidu.duer.superapp.childmode.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.childmode.ChildProtectionHelper

@Route(path = "/childmode/PasswordUnlockActivity")
class PasswordUnlockActivity : PasswordActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.intent.extras
        if (bundle != null) {
            // Each map is read with a safe cast, so a missing or non-map extra arrives as null. It
            // is keyed by the parent's getClientId and getSettingDeviceId.
            ChildProtectionHelper.addSettingItem(getClientId(),
                    getSettingDeviceId(),
                    bundle.getSerializable("duershow://settings/child_friendly_mode/unlock_type") as? Map<String, Any?>)
            ChildProtectionHelper.addSettingItem(getClientId(),
                    getSettingDeviceId(),
                    bundle.getSerializable("duershow://settings/child_friendly_mode/unlock_password") as? Map<String, Any?>)
        }
        // Runs whether or not extras were present, so this screen always uses the set-password
        // flow.
        setFlowType("type_set_password")
    }
}
