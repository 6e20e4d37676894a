/*
 * A row view for the bonded-device list. The constructor inflates the item layout into the view
 * itself. bindDevice stores the model, sets the name text, toggles the status label and the delete
 * icon, and picks an icon from bit flags in deviceType. The delete icon is public so that the
 * owning screen can attach its own click handler, which reads the stored model back when clicked.
 */
package com.baidu.duer.superapp.dma.setting.dualconnection

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.dualconnection.model.BondDeviceModel

class BondDeviceItemView(context: Context) : ConstraintLayout(context) {

    // 双连接设备列表设备项
    var mBondDeviceModel: BondDeviceModel? = null

    /**
     * These lazy lookups resolve on first use, which comes after init has inflated the layout into
     * this view, so findViewById can find the children.
     */
    private val deviceTypeIV: ImageView by lazy {
        findViewById(R.id.device_type_iv)
    }

    private val deviceNameTV: TextView by lazy {
        findViewById(R.id.device_name_tv)
    }

    private val deviceConnectedTV: TextView by lazy {
        findViewById(R.id.device_connect_tv)
    }

    val deleteDeviceIV: ImageView by lazy {
        findViewById(R.id.del_device_iv)
    }

    fun bindDevice(deviceInfo: BondDeviceModel) {
        mBondDeviceModel = deviceInfo
        deviceNameTV.text = deviceInfo.name
        // Connected rows show the label and hide delete; any other value shows delete instead.
        if (deviceInfo.connectStatus == BondDeviceListActivity.CONNECT_STATUS_CONNECTED) {
            deleteDeviceIV.visibility = GONE
            deviceConnectedTV.visibility = VISIBLE
        } else {
            deleteDeviceIV.visibility = VISIBLE
            deviceConnectedTV.visibility = GONE
        }
        // The computer bit is tested first, so a type with both bits set, such as 0x300, gets the
        // computer icon. A type with neither bit set, such as 0x0, falls back to the bluetooth
        // icon.
        if ((deviceInfo.deviceType and TYPE_COMPUTER) > 0) {
            deviceTypeIV.setBackgroundResource(R.drawable.dma_setting_bond_device_computer_ic)
        } else if ((deviceInfo.deviceType and TYPE_PHONE) > 0) {
            deviceTypeIV.setBackgroundResource(R.drawable.dma_setting_bond_device_phone_ic)
        } else {
            deviceTypeIV.setBackgroundResource(R.drawable.dma_setting_bond_device_bluetooth_ic)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dma_setting_bond_device_item_view, this)
    }

    companion object {
        /**
         * Bit flags: TYPE_COMPUTER is 256 and TYPE_PHONE is 512.
         */
        const val TYPE_COMPUTER = 1 shl 8
        const val TYPE_PHONE = 1 shl 9
    }
}
