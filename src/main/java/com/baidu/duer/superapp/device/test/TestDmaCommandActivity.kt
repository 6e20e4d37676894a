/*
 * A debug screen for sending set-state commands to the connected DMA device. It offers three rows,
 * one for each value kind: boolean, integer and string. Each row takes a decimal feature ID and a
 * value, checks them, maps the ID to that kind's feature type, and sends the command from a
 * lifecycle coroutine. A toast appears only when a non-null reply comes back. Bad input stops the
 * send early with an explanatory toast. onCreate must run first, because it binds the views each
 * button handler reads.
 */
package com.baidu.duer.superapp.device.test

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.util.ToastUtil
import app.device.dma.awaitSetBooleanState
import com.baidu.duer.dma.data.payload.BasePayload
import app.device.dma.awaitSetIntegerState
import app.device.dma.awaitSetStringState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Route(path = "/device/TestDmaCommandActivity")
class TestDmaCommandActivity: CommonTitleActivity() {
    /**
     * These views are bound in onCreate. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fun1SetBooleanStateId: EditText
    lateinit var fun1SetBooleanStateContent: EditText
    lateinit var fun1SetBooleanStateExeBtn: Button
    lateinit var fun2SetIntegerStateId: EditText
    lateinit var fun2SetIntegerStateContent: EditText
    lateinit var fun2SetIntegerStateExeBtn: Button
    lateinit var fun3SetStringStateId: EditText
    lateinit var fun3SetStringStateContent: EditText
    lateinit var fun3SetStringStateExeBtn: Button

    override fun getTitleName(): String {
        return "DMA指令测试页面"
    }

    /**
     * Runs on the click thread up to launch. The ID is checked synchronously, so invalid input
     * never starts a coroutine.
     */
    fun sendSetStateWithBoolean(decimalCommandId: String, commandContent: String) {
        val commandIdInt: Int = try {
            // Only plain decimal parses. "12" gives 12, while "0x0C", "" or a value beyond Int
            // range throws and shows the decimal-ID toast.
            decimalCommandId.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenterToast(this, "输入十进制指令ID")
            return
        }
        // A null result means the number is not defined in the boolean feature set, even if it
        // exists in the integer or string set.
        val featureType = FeatureBooleanType.forNumber(commandIdInt)
        if (featureType == null) {
            ToastUtil.showCenterToast(this, "输入的指令ID在该类型里未定义")
            return
        }
        lifecycleScope.launch {
            // If no DMA device or gateway is present, the safe calls yield null and the user gets
            // no toast at all. The boolean is parsed here, where any text except case-insensitive
            // "true" becomes false, so "1" sends false.
            val result =
                DeviceManager.getInstance().getDmaDevice()?.getDataGateway()?.awaitSetBooleanState<BasePayload>(
                    featureType,
                    commandContent.toBoolean()
                )
            // Only a non-null reply counts as an ACK. A null reply and a missing device look the
            // same: silence.
            if (result != null) {
                ToastUtil.showCenterToast(this@TestDmaCommandActivity, "已收到设备端回复的ACK")
            }
        }
    }

    fun sendSetStateWithInteger(decimalCommandId: String, commandContent: String) {
        val commandIdInt: Int = try {
            decimalCommandId.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenterToast(this, "输入十进制指令ID")
            return
        }
        val featureType = FeatureIntegerType.forNumber(commandIdInt)
        if (featureType == null) {
            ToastUtil.showCenterToast(this, "输入的指令ID在该类型里未定义")
            return
        }
        // The content is parsed after the ID, so an invalid ID is reported first. For example, ID
        // "abc" with content "x" shows only the ID toast.
        val contentInt: Int = try {
            commandContent.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenterToast(this, "输入十进制整数指令内容")
            return
        }
        // The suspend call waits for the device reply without blocking the UI thread.
        lifecycleScope.launch {
            val result =
                DeviceManager.getInstance().getDmaDevice()?.getDataGateway()?.awaitSetIntegerState<BasePayload>(
                    featureType,
                    contentInt
                )
            if (result != null) {
                ToastUtil.showCenterToast(this@TestDmaCommandActivity, "已收到设备端回复的ACK")
            }
        }
    }

    fun sendSetStateWithString(decimalCommandId: String, commandContent: String) {
        val commandIdInt: Int = try {
            decimalCommandId.toInt()
        } catch (e: NumberFormatException) {
            ToastUtil.showCenterToast(this, "输入十进制指令ID")
            return
        }
        val featureType = FeatureStringType.forNumber(commandIdInt)
        if (featureType == null) {
            ToastUtil.showCenterToast(this, "输入的指令ID在该类型里未定义")
            return
        }
        // The string content is sent exactly as typed, including empty or whitespace-only text,
        // with no validation.
        lifecycleScope.launch {
            val result =
                DeviceManager.getInstance().getDmaDevice()?.getDataGateway()?.awaitSetStringState<BasePayload>(
                    featureType,
                    commandContent
                )
            if (result != null) {
                ToastUtil.showCenterToast(this@TestDmaCommandActivity, "已收到设备端回复的ACK")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_dmacommand_test_layout)
        // The ID fields, content fields and buttons are bound in pairs, and each button reads its
        // own row at click time.
        fun1SetBooleanStateId = findViewById(R.id.funtion1_cmd_id)
        fun1SetBooleanStateContent = findViewById(R.id.funtion1_cmd_content)
        fun1SetBooleanStateExeBtn = findViewById(R.id.function1_execute)
        fun1SetBooleanStateExeBtn.setOnClickListener {
            sendSetStateWithBoolean(
                fun1SetBooleanStateId.text.toString(),
                fun1SetBooleanStateContent.text.toString()
            )
        }

        fun2SetIntegerStateId = findViewById(R.id.funtion2_cmd_id)
        fun2SetIntegerStateContent = findViewById(R.id.funtion2_cmd_content)
        fun2SetIntegerStateExeBtn = findViewById(R.id.function2_execute)
        fun2SetIntegerStateExeBtn.setOnClickListener {
            sendSetStateWithInteger(
                fun2SetIntegerStateId.text.toString(),
                fun2SetIntegerStateContent.text.toString()
            )
        }

        fun3SetStringStateId = findViewById(R.id.funtion3_cmd_id)
        fun3SetStringStateContent = findViewById(R.id.funtion3_cmd_content)
        fun3SetStringStateExeBtn = findViewById(R.id.function3_execute)
        fun3SetStringStateExeBtn.setOnClickListener {
            sendSetStateWithString(
                fun3SetStringStateId.text.toString(),
                fun3SetStringStateContent.text.toString()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any send still waiting for a reply, so its toast does not run against a
        // destroyed activity.
        lifecycleScope.cancel()
    }
}
