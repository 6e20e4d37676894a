/*
 * Shows a screen whose button opens a password page, waits for that page to report success, then
 * ends the setup flow. onCreate caches the device name and agreement flag from the launching
 * intent. The click starts the password route for a result under requestCode. onActivityResult
 * calls finishOobe only when that same request code comes back with the boolean extra set.
 */
package com.baidu.duer.superapp.show.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.utils.MusicLoginUtils
import router.Router2

class OOBEPasswordInputActivity : BaseActivity() {
    /**
     * Sent as the "type" to the password page and read back as the boolean result extra, so both
     * sides must use this same string.
     */
    private val resultExtraKey = "oobe_type_set_password"

    private val requestCode = 0x123

    private lateinit var deviceName:String

    /**
     * Overwritten in onCreate, where a missing extra gives false, not this default.
     */
    private var showNetworkDiskAgreement = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_activity_oobe_password_input)
        val clientId = intent.getStringExtra("CLIENT_ID")
        val deviceId = intent.getStringExtra("DEVICE_ID")
        // Falls back to empty so finishOobe can always put a non-null name into the next intent.
        deviceName = intent.getStringExtra("KEY_DEVICE_NAME") ?: ""
        showNetworkDiskAgreement = intent.getBooleanExtra("SHOW_NETWORK_DISK_AGREEMENT", false)
        findViewById<View>(R.id.show_oobe_password_input).setOnClickListener {
            Router2.getInstance().build("/childmode/PasswordActivity")
                .withString("type", resultExtraKey)
                .withString("clientId", clientId)
                .withString("deviceId", deviceId)
                .navigation(this@OOBEPasswordInputActivity, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked. A result without the extra leaves the user on this
        // screen, since back is disabled.
        if (requestCode == this.requestCode
            && data != null
            && data.getBooleanExtra(resultExtraKey, false)
        ) {
            finishOobe()
        }
    }

    private fun finishOobe() {
        // The next screen is started before finish(), and the state is set to OOBE_END whether or
        // not it is shown.
        if (showNetworkDiskAgreement) {
            val intent = Intent(this, XiaoYuGuideAlbumBriefActivity::class.java)
            intent.putExtra("KEY_DEVICE_NAME", deviceName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        MusicLoginUtils.setState(MusicLoginUtils.OOBE.OOBE_END)
        finish()
    }

    /**
     * Returns without calling super, so a back press never closes this screen.
     */
    override fun onBackPressed() {
        // 禁用返回键
        return
    }
}
