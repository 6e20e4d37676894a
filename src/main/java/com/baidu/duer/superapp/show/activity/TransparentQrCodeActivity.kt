/*
 * Hosts a number-code dialog over an activity that shows nothing else, and finishes when the
 * dialog reports cancel. Name and number are required, and if either is missing the activity ends
 * at once. Most device flags come straight from intent booleans. isAirCostdown instead comes from
 * asking the connection manager about a device, looked up by ids or, failing that, the current
 * device.
 */
package com.baidu.duer.superapp.show.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.member.ui.invite.user.CircleNumberCodeDialogFragment
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleNumberCodeDialogCallback

@Route(path = "/show/TransparentQrCodeActivity")
class TransparentQrCodeActivity : FragmentActivity(), CircleNumberCodeDialogCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val name = intent.getStringExtra("name")
        val number = intent.getStringExtra("number")

        // Returns after finish() so no dialog is shown on an activity that is closing.
        if (name == null || number == null) {
            finish()
            return
        }

        val isSpeaker = intent.getBooleanExtra("isSpeaker", false)
        val isWatch = intent.getBooleanExtra("isWatch", false)
        val isTv = intent.getBooleanExtra("isTv", false)
        val isMirror = intent.getBooleanExtra("isMirror", false)

        val clientIdFromIntent = intent.getStringExtra("clientId")
        val deviceIdFromIntent = intent.getStringExtra("deviceId")

        // Both ids must be non-empty to look up that device. If either is empty, the current
        // device is used, yet the raw ids are still passed to the dialog.
        val device = if (!clientIdFromIntent.isNullOrEmpty() && !deviceIdFromIntent.isNullOrEmpty()) {
            DeviceConnectionManager.getInstance().findDevice(clientIdFromIntent, deviceIdFromIntent)
        } else {
            DeviceConnectionManager.getInstance().getCurrentDevice()
        }
        CircleNumberCodeDialogFragment.newInstance(
            name = name,
            number = number,
            isSpeaker = isSpeaker,
            isWatch = isWatch,
            isTv = isTv,
            isAirCostdown = DeviceConnectionManager.getInstance().isDeviceSupported(device),
            isMirror = isMirror,
            clientId = clientIdFromIntent,
            deviceId = deviceIdFromIntent
        ).show(supportFragmentManager, "code")
    }

    /**
     * Called by the dialog. Closing the host here leaves no empty activity behind.
     */
    override fun cancel() {
        finish()
    }
}
