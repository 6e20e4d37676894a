/*
 * Settings screen for one device's earphone-finding switch, whose state lives in default
 * preferences under the device's connectMac followed by "_key_enable_find_tws", read as false when
 * unset. onCreate must receive a DmaDevice under "key_device_info" before setupViews runs, because
 * every later step reads mDeviceInfo. Turning the switch on saves at once, opens the guide screen
 * with the device and closes this screen. Turning it off only takes effect after the user confirms
 * in a dialog.
 */
package com.baidu.duer.superapp.device.find.ui

import android.os.Bundle
import android.view.View
import app.util5.PrefsUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import router.Router2

@Route(path = "/device/TwsFindSettingActivity")
class TwsFindSettingActivity : CommonTitleActivity() {

    private lateinit var mDeviceInfo: DmaDevice

    private val mSwitchButton by lazy {
        findViewById<SettingSecondaryItemView>(R.id.item_swtich_find_tws)
    }

    private val mExplain by lazy {
        findViewById<SettingSecondaryItemView>(R.id.item_find_tws_explain)
    }

    override fun getTitleName(): String {
        return getString(R.string.device_setting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_find_tws_setting)
        // If the extra is missing or holds another type, the screen closes before mDeviceInfo, a
        // lateinit field, is ever read.
        if (intent.hasExtra("key_device_info")) {
            if (intent.getSerializableExtra("key_device_info") is DmaDevice) {
                mDeviceInfo = intent.getSerializableExtra("key_device_info") as DmaDevice
            } else {
                finish()
                return
            }
        } else {
            finish()
            return
        }

        setupViews()
    }

    private fun setupViews() {
        mExplain.setTitle(this.getString(R.string.device_perssion_explain))
        mExplain.setOnClickListener { onExplainClick(it) }
        setupSwitch()
    }

    private fun setupSwitch() {
        // The key is built the same way here and in both save paths, so devices with the same
        // connectMac share one stored flag.
        var key = mDeviceInfo.connectMac + "_key_enable_find_tws"
        mSwitchButton.setTitle(this.getString(R.string.device_find_tws))
        mSwitchButton.isChecked = PrefsUtils.getDefaultPref(this,key,false)
        mSwitchButton.setOnCheckedChangeListener { view, checked -> onFindTwsSwitchChanged(view, checked)}
    }

    private fun onExplainClick(itemView: View?) {
        Router2.getInstance().build("/device/TwsFindPermissionDeclareActivity").navigation()
    }

    private fun onFindTwsSwitchChanged(view: SettingSecondaryItemView, checked: Boolean) {

        if(checked) {
            var key = mDeviceInfo.connectMac + "_key_enable_find_tws"
            PrefsUtils.putDefaultPref(this,key,checked)
            Router2.getInstance().build("/device/TwsFindGuideActivity")
                    .withSerializable("key_device_info", mDeviceInfo)
                    .navigation()

            finish()

        } else {
            // The switch is put back on so it still reads as enabled; cancelling leaves both the
            // switch and the stored flag on.
            view.isChecked = !checked //先还原开关状态, 确认后再切换
            val dialog = FindTwsSettingDialog(this)
            dialog.setListener(object :FindTwsSettingDialog.TwsSettingListener {
                override fun onCancel() {

                }

                // On confirm, the switch and the stored flag become false and the DMA settings
                // screen opens, while this screen stays open.
                override fun onRightClick() {
                    view.isChecked = checked
                    var key = mDeviceInfo.connectMac + "_key_enable_find_tws"
                    PrefsUtils.putDefaultPref(this@TwsFindSettingActivity,key,checked)
                    Router2.getInstance().build("/dmasetting/DmaSettingActivity")
                            .withSerializable("key_device_info", mDeviceInfo)
                            .navigation()
                }

            })
            dialog.show()

        }

    }
}
