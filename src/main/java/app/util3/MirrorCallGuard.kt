package app.util3

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.MirrorPermissionInfo
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.core.BaseApplication
import util.ToastUtil

/**
 * The mirror device's call rules: a call to a mirror goes ahead only when the mirror allows this user's calls and
 * has its VIP service; otherwise the matching alert is shown and nothing is called. A device whose permission was
 * not fetched (null flags) is not held back.
 */
object MirrorCallGuard {

    /** The mirror's VIP label shows on a device whose permission says it has the VIP service. */
    fun isMirrorVipRequired(device: UserPhoneDevice): Boolean = device.isMirrorVip == true

    fun guardPhoneCall(device: UserPhoneDevice, action: () -> Unit) {
        guard(device.isAllowed != false, device.isMirrorVip != false, action)
    }

    fun guardMirrorAccess(info: MirrorPermissionInfo, action: () -> Unit) {
        guard(info.isAllowed, info.isMirrorVip, action)
    }

    private fun guard(allowed: Boolean, vip: Boolean, action: () -> Unit) {
        when {
            !allowed -> ToastUtil.showShortToast(BaseApplication.getContext(), R.string.contacts_mirror_devices_not_call_alert)
            !vip -> ToastUtil.showShortToast(BaseApplication.getContext(), R.string.contacts_mirror_devices_vip_alert)
            else -> action()
        }
    }
}
