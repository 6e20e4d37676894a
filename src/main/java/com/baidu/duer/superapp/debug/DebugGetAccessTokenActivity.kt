/*
 * Debug screen that fetches an OAuth access token for the currently selected device and lets the
 * user copy it. onCreate needs a selected device from DeviceConnectionManager; without one it
 * toasts and finishes. Otherwise it shows the device name and clientId and wires two click
 * handlers. Tapping the device label checks the typed text against a string resource and, on a
 * match, calls requestAccessToken with scope "basic", which passes the user's bduss and the device
 * clientId to the account service. The callback writes a summary plus the token into the token
 * view, which onCopyTokenClick later reads and copies to the clipboard.
 */
package com.baidu.duer.superapp.debug

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.util5.SystemUtils
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.databinding.DebugGetAccessTokenActivityBinding
import com.baidu.duer.superapp.user.UserManager
import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.callback.SapiCallback
import com.baidu.sapi2.result.OAuthResult

class DebugGetAccessTokenActivity: CommonTitleActivity() {
    /**
     * Assigned in onCreate before any listener is attached, so every handler here can read and
     * write its views.
     */
    private lateinit var binding: DebugGetAccessTokenActivityBinding

    fun onRequestTokenClick(device: BaseDevice, view: View?){
        val authCode = binding.debugInputDevicesPassport.text.toString()

        // When the text is empty or differs from the string resource, nothing happens and no
        // message is shown.
        if (!TextUtils.isEmpty(authCode) && TextUtils.equals(authCode, getString(R.string.app_home_pop_dialog_scan))) {
            requestAccessToken(device, "basic")
        }
    }

    fun copyToClipboard(text : String, context: Context) {
        var clipboard : ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The trim drops every leading and trailing character with a code up to space, including
        // newlines, but keeps inner ones.
        clipboard.setText(text.trim { it <= ' ' })
    }

    fun onCopyTokenClick(view: View?) {
        var token = binding.debugAccessToken.text.toString()

        // Before a successful request the view holds no token, so a tap copies nothing; after
        // success the whole summary is copied, not just the token.
        if (token.isNotEmpty()) {
            copyToClipboard(token, this)
            SystemUtils.showShortToast(this, "token复制成功")
        }
    }

    fun requestAccessToken(devices: BaseDevice, scope: String) {
        val bduss = UserManager.getInstance().bduss
        SapiAccountManager.getInstance().accountService.oauthWithScope(object :
            SapiCallback<OAuthResult>() {
            override fun onStart() {

            }

            override fun onFinish() {

            }

            override fun onFailure(oAuthResult: OAuthResult) {
                // Both outcomes go through runOnUiThread because they show toasts and update the
                // binding's views.
                runOnUiThread { showAuthFailure(this@DebugGetAccessTokenActivity) }
            }

            override fun onSuccess(oAuthResult: OAuthResult) {
                runOnUiThread { showAuthSuccess(this@DebugGetAccessTokenActivity, devices, scope, oAuthResult) }
            }

            fun showAuthSuccess(activity: DebugGetAccessTokenActivity, devices: BaseDevice, scope: String,oAuthResult: OAuthResult) {
                SystemUtils.showShortToast(activity, devices.name + "获取成功")
                // Example: device "X" with clientId "c" gives "X , clientId:c , scope:basic:"
                // followed by a blank line and then the token.
                binding.debugAccessToken.setText(devices.name + " , clientId:" + devices.clientId + " , scope:" + scope + ":\n\n" + oAuthResult.accessToken)
            }

            fun showAuthFailure(activity: DebugGetAccessTokenActivity) {
                SystemUtils.showShortToast(activity, "获取失败")
            }
        }, bduss, devices.clientId, scope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugGetAccessTokenActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var device = DeviceConnectionManager.getInstance().getSelectedDevice()

        if (null == device) {
            SystemUtils.showShortToast(this, "当前未选中设备,请选择后再来")
            finish()

            return
        }

        binding.debugDevices.setText("为${device.name}\nclientId:${device.clientId}")
        binding.debugDevices.setOnClickListener {
            onRequestTokenClick(device, it)
        }
        binding.debugAccessToken.setOnClickListener {
            onCopyTokenClick(it)
        }
    }

    override fun getTitleName(): String = "获取AccessToken"
}
