/*
 * Shows the device serial number row. A click reports statistics and opens a dialog showing
 * mDeviceInfo.sn. The dialog's positive button copies that number to the system clipboard as plain
 * text, and its negative button has an empty handler.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.R
import device.setting.SettingItemModel

class SNItemView(context: Context) : CommonItemView(context) {
    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        // Attached whatever the connection state is, since the serial number comes from
        // mDeviceInfo rather than from the runtime device.
        settingItemView.setOnClickListener { view ->
            onSnClick(
                this@SNItemView,
                view
            )
        }
    }

    /**
     * The serial number is captured by the positive button's listener, so the value copied is the
     * one shown even if mDeviceInfo changes while the dialog is open.
     */
    fun showSnDialog(serialNumber: String) {
        val builder = CommonDialog.Builder(context)
        builder.setMessage(serialNumber).setTitle(R.string.device_sn_dialog_title)
            .setNegativeButton(
                R.string.device_sn_dialog_negative_text,
                object : OnClickListener {
                    override fun onClick(view: View) {
                        onDialogCancelled(view)
                    }
                }).setPositiveButton(
                R.string.device_sn_dialog_positive_text,
                object : OnClickListener {
                    override fun onClick(view: View) {
                        copySerialNumber(this@SNItemView, serialNumber, view)
                    }
                }).create().show()
    }

    companion object {
        private fun onSnClick(item: SNItemView, view: View) {
            DeviceSettingStatistics.reportSettingItemClick("SnNumber")
            val serialNumber = item.mDeviceInfo.sn
            item.showSnDialog(serialNumber)
        }

        private fun copySerialNumber(item: SNItemView, serialNumber: String, view: View) {
            val clipboard =
                item.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is fixed text and only the serial number is the content. It replaces
            // whatever the clipboard held before.
            val clip = ClipData.newPlainText("Label", serialNumber)
            clipboard.setPrimaryClip(clip)
        }

        private fun onDialogCancelled(view: View) {}
    }
}
