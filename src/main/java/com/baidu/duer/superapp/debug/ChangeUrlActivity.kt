/*
 * Debug screen for editing five web URLs (NFT, VIP, watch VIP, mirror VIP and smart home VIP) kept
 * in the default shared preferences under DEBUG_JALVOZO_* keys. On creation it fills the fields
 * from the stored values. The reset button overwrites the fields with fixed addresses, and the
 * confirm button writes all five back. Reset only changes the text fields, so nothing is stored
 * until confirm is pressed.
 */
package com.baidu.duer.superapp.debug

import android.os.Bundle
import android.view.View
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.databinding.DebugChangeUrlActivityBinding
import app.util5.PrefsUtils
import app.util5.SystemUtils

class ChangeUrlActivity :CommonTitleActivity(){

    /**
     * Assigned in onCreate before loadUrls runs; any access before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DebugChangeUrlActivityBinding


    private fun fillDefaultUrls(context: ChangeUrlActivity, view: View?) {
        binding.edtNft.setText("https://web.example/saiya/superapp/commodity.html#/collection?headBack=1")
        binding.edtVip.setText("https://web.example/saiya/superapp/vip.html#/viptab")
        binding.edtWatchVip.setText("https://web.example/child-wechat/watch/#/vipArea")
        binding.edtMirrorVip.setText("https://web.example/saiya/superapp/smartmirror.html#/vip")
        binding.edtSmartHomeVip.setText("https://web.example/saiya/smarthome/index.html#/?fullPage=1")
        SystemUtils.showShortToast(context, "url已覆盖为sp55线上地址，点击确定保存！")
    }

    fun loadUrls() {
        val prefs = PrefsUtils.getDefaultPrefs(this)
        // A key that was never saved loads as an empty field, not as a default URL.
        binding.edtNft.setText(prefs.getString("DEBUG_JALVOZO_NFT_URL", ""))
        binding.edtVip.setText(prefs.getString("DEBUG_JALVOZO_VIP_URL", ""))
        binding.edtWatchVip.setText(prefs.getString("DEBUG_JALVOZO_WATCH_VIP_URL", ""))
        binding.edtMirrorVip.setText(prefs.getString("DEBUG_JALVOZO_MIRROR_HOME_VIP_URL", ""))
        binding.edtSmartHomeVip.setText(prefs.getString("DEBUG_JALVOZO_SMART_HOME_VIP_URL", ""))
    }

    fun saveUrls() {
        val editor = PrefsUtils.getDefaultPrefs(this).edit()
        editor.putString("DEBUG_JALVOZO_VIP_URL", binding.edtVip.text.toString())
        editor.putString("DEBUG_JALVOZO_WATCH_VIP_URL", binding.edtWatchVip.text.toString())
        editor.putString("DEBUG_JALVOZO_SMART_HOME_VIP_URL", binding.edtSmartHomeVip.text.toString())
        editor.putString("DEBUG_JALVOZO_MIRROR_HOME_VIP_URL", binding.edtMirrorVip.text.toString())
        editor.putString("DEBUG_JALVOZO_NFT_URL", binding.edtNft.text.toString())
        // commit writes synchronously and returns whether the write succeeded. The screen closes
        // only on success, so a failed save leaves the edited text in place for another try.
        val ret = editor.commit()
        SystemUtils.showShortToast(this,"保存urls ："+(if (ret) "成功" else "失败") +" ，重启app生效")
        if (ret) finish()
    }

    fun onInitData() {
    }

    override fun getTitleName(): String {
        return "切换URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before loadUrls, since that method writes straight into its
        // EditText fields.
        binding = DebugChangeUrlActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadUrls()
        binding.btnReset.setOnClickListener {
            fillDefaultUrls(this, it)
        }
        binding.btnConfirm.setOnClickListener {
            saveUrls()
        }
    }

}
