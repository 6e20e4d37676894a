/*
 * A tap on the card opens a confirm dialog that unbinds the device taken from the bound
 * CommonSetting. onBindView stores the device, and the click listener set in onCreateView opens
 * the dialog. The dialog's confirm button calls onConfirmClicked, which unbinds through
 * DeviceManager, posts an unbind event and a sticky scroll event, shows a toast, resets a
 * per-device preference for earphones, and finishes the activity.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import app.card2.DividerCardCreator
import app.util5.PrefsUtils
import util.ToastUtil
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.ScrollPositionEvent
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.DeviceUnbindEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import java.util.Locale
import org.greenrobot.eventbus.EventBus

internal class UnbindDeviceCard : DividerCardCreator() {

    /**
     * Null until onBindView receives item data. showUnbindDialog returns early while it is null,
     * so onConfirmClicked can only run once the device is set.
     */
    var device: DmaDevice? = null

    override fun typeId(): Int {
        return 4206
    }

    override fun layout(): Int {
        return R.layout.device_card_unbound
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }

    override fun onCreateView(itemView: View?) {
        itemView?.setOnClickListener {
            onItemClicked(it)
        }
    }

    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)
        if (commonItemInfo == null) {
            return
        }
        // The cast assumes the item data is a CommonSetting; any other type throws
        // ClassCastException.
        device = (commonItemInfo.itemData as CommonSetting).deviceInfo
    }

    fun onItemClicked(view: View) {
        showUnbindDialog()
    }

    fun showUnbindDialog() {
        if (device == null) {
            return
        }
        CommonDialog.Builder(activity)
            .setMessageRes(R.string.device_unbind_tip)
            .setTitle(R.string.device_unbind_tip_title)
            .setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel) {
                onCancelClicked(
                    it
                )
            }
            .setPositiveButton(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm) {
                onConfirmClicked(
                    it
                )
            }
            .create().show()
    }

    fun onCancelClicked(view: View) {}
    fun onConfirmClicked(view: View) {
        DeviceManager.getInstance()
            .unbindDevice(device!!.connectMac)
        val mac = device!!.connectMac
        EventBus.getDefault().post(DeviceUnbindEvent(mac))
        EventBus.getDefault().postSticky(ScrollPositionEvent(8))
        ToastUtil.showShortToast(
            context.applicationContext,
            R.string.device_unbind_device_finish
        )

        //解绑成功清除送耳套优惠的已弹框状态
        if (device!!.isEarphone) {
            // The key is the MAC uppercased in the default locale plus a fixed suffix, so "aa:bb"
            // gives "AA:BB_key_tws_gift_is_show".
            PrefsUtils.putDefaultPref(
                BaseApplication.getAppContext(),
                "${device!!.connectMac.uppercase(Locale.getDefault())}_key_tws_gift_is_show",
                false
            )
        }

        // Runs last, so the unbind, events, toast and preference write all happen before the
        // screen closes.
        activity.finish()
    }
}
