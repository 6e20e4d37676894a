/*
 * Renders a settings card that, when tapped, asks for confirmation and then unbinds the device
 * taken from the card's item data. onBindView must run first to set device; until then, a tap
 * shows nothing. Confirming unbinds by connect MAC, notifies listeners over EventBus, shows a
 * toast and finishes the hosting activity.
 */
package device.ui

import android.view.View
import app.card2.DividerCardCreator
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.ScrollPositionEvent
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.TextEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * 解绑card
 */
class DeviceUnbindCard: DividerCardCreator() {

    var device: DmaDevice? = null

    override fun layout(): Int = com.baidu.duer.superapp.dma.setting.R.layout.dma_setting_card_unbound

    override fun typeId(): Int = 4503

    override fun needDividerWhenFirstPos(): Boolean = false

    override fun onBindView(
        commonItemInfo: CommonItemInfo?,
        pos: Int
    ) {
        super.onBindView(commonItemInfo, pos)
        commonItemInfo?.let {
            // The item data must be a CommonSetting, otherwise this cast throws. A null item keeps
            // the device that was bound before.
            val commonSetting = it.itemData as CommonSetting
            device = commonSetting.deviceInfo
        }
    }

    override fun onCreateView(itemView: View?) {
        itemView?.let {
            // Any tap on the card opens the dialog; the null guard is in showUnbindDialog, not
            // here.
            itemView.setOnClickListener { view ->
                showUnbindDialog()
            }
        }
    }

    override fun dividerInSameTypeCardVertical(): Int = -1

    override fun dividerWithAnyCardExcludeSelfVertical(): Int = -1

    /**
     * 显示解绑弹框
     */
    fun showUnbindDialog() {
        // Without a bound device there is nothing to unbind, so no dialog is shown.
        if (device == null) {
            return
        }

        val dialog = CommonDialog.Builder(activity)
                .setMessageRes(R.string.device_unbind_tip)
                .setTitle(R.string.device_unbind_tip_title)
                .setNegativeButton(com.baidu.duer.superapp.commonui.R.string.common_ui_cancel) { view ->
                    unbindDeviceCancel(view)
                }
                .setPositiveButton(com.baidu.duer.superapp.commonui.R.string.common_ui_confirm) { view ->
                    unbindDeviceFinish(view)
                }
                .create()
        dialog.show()
    }

    private fun unbindDeviceCancel(view: View?) {
    }

    private fun unbindDeviceFinish(view: View?) {
        DeviceManager.getInstance().unbindDevice(device!!.connectMac)
        EventBus.getDefault().post(TextEvent(device!!.connectMac))
        EventBus.getDefault().post(ScrollPositionEvent(8))
        SystemUtils.showShortToast(context.applicationContext, R.string.device_unbind_device_finish)
        if (device!!.isEarphone) {
            val mac = device!!.connectMac
            // For earphones, the per-device flag is reset to false under a key made of the
            // upper-cased MAC plus a suffix. For example, "aa:bb" becomes
            // "AA:BB_key_tws_gift_is_show".
            PrefsUtils.putDefaultPref(BaseApplication.getAppContext(),
                    mac.toUpperCase(Locale.getDefault()) + "_key_tws_gift_is_show",
                    false)
        }
        // The activity is finished last, after the unbind, the events and the toast have been
        // issued.
        activity.finish()
    }

}
