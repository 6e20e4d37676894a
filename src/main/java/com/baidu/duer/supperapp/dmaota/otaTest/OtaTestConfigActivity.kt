/*
 * Collects a local firmware file path and an OTA mode from the user, checks them, and opens
 * OtaTestActivity with the current device's details. The radio group listener keeps otaMode in
 * step with the selected button, and onCreate checks the button that matches otaMode's starting
 * value. The confirm button calls startOtaTest with the application context. startOtaTest checks
 * the path, then the device, then sends the device fields, the mode and the path as intent extras.
 */
package com.baidu.duer.supperapp.dmaota.otaTest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.dmaota.R
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import java.io.File

/**
 * OTA测试界面入口
 */
@Route(path = "/ota/OtaTestConfigActivity")
class OtaTestConfigActivity : CommonTitleActivity() {

    private val mBinUrlEt by lazy { findViewById<EditText>(R.id.bin_url_input) }
    private val mRadioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }

    /**
     * Starts as TWSCOMMON, so radio_com is checked when the screen opens; after that it changes
     * only through onRadioCheckedChanged.
     */
    private var otaMode: ProductResult.OtaMode? = ProductResult.OtaMode.TWSCOMMON

    override fun getTitleName(): String? {
        return "OTA 测试配置页"
    }

    /**
     * A checked id that matches neither button leaves otaMode unchanged.
     */
    private fun onRadioCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.radio_com) {
            otaMode = ProductResult.OtaMode.TWSCOMMON
        } else if (checkedId == R.id.radio_bes) {
            otaMode = ProductResult.OtaMode.BESTWS
        }
    }

    private fun startOtaTest(context: Context) {
        val binPath = mBinUrlEt.text.toString()
        // An empty path or a missing file each shows a toast and stops before any device lookup.
        if (TextUtils.isEmpty(binPath)) {
            Toast.makeText(
                BaseApplication.getAppContext(),
                "路径不能为空", Toast.LENGTH_SHORT
            ).show()
            return
        }
        val file = File(binPath)
        if (!file.exists()) {
            Toast.makeText(
                BaseApplication.getAppContext(),
                "文件不存在", Toast.LENGTH_SHORT
            ).show()
            return
        }

        val device = DmaOtaManager.getDmaDevice()
        // No device, an empty MAC or null information all return silently, with no toast.
        device ?: return
        val macAddress = device.btMac
        if (TextUtils.isEmpty(macAddress)) {
            return
        }
        val deviceInformation = device.information ?: return
        val intent = Intent(context, OtaTestActivity::class.java)
        intent.putExtra(
            "intent_name",
            deviceInformation.name
        )
        intent.putExtra("intent_mac", macAddress)
        intent.putExtra(
            "intent_sn",
            deviceInformation.serialNumber
        )
        intent.putExtra(
            "intent_firmware_version",
            deviceInformation.firmwareVersion
        )
        // The mode is passed as an enum value, which Kotlin enums allow because they are
        // Serializable.
        intent.putExtra("intent_ota_mode", otaMode)
        intent.putExtra("binPath", binPath)
        // The flag is required because onConfirmClick starts the activity from the application
        // context, not from this activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ota_test_config_activity)
        // The listener is registered before the buttons are set, so setting isChecked below also
        // goes through onRadioCheckedChanged and writes back the same mode.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onRadioCheckedChanged(
                group,
                checkedId
            )
        }
        findViewById<RadioButton>(R.id.radio_com).isChecked =
            otaMode == ProductResult.OtaMode.TWSCOMMON
        findViewById<RadioButton>(R.id.radio_bes).isChecked =
            otaMode == ProductResult.OtaMode.BESTWS
        findViewById<View>(R.id.confirm).setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        startOtaTest(BaseApplication.getAppContext())
    }

    fun onConfigReset() {

    }


}
