/*
 * Shows a guide image in a web fragment and, when the button is pressed, fetches the user's phone
 * data to either open the phone web page directly or let the user pick a device. onCreate chooses
 * the image URL from the selected device's type and stores it in the intent as "web_url". initView
 * then passes the intent extras to BaseWebFragment. requestPhoneData branches on the returned
 * device list: an empty list shows a toast, a single eligible device opens the page, and other
 * cases show DeviceSelectDialog. The activity is the dialog's listener, so onDeviceConfirmed opens
 * the page for the chosen item and dismisses the dialog held in deviceDialog.
 */
package com.baidu.duer.superapp.contacts.unicom

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.core.BaseWebFragment
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import logging.Logger
import http.Response2
import http.ResponseCallback2
import router.Router
import app.util5.SystemUtils

@Route(path = "/contacts/OpenPhoneGuideActivity")
class OpenPhoneGuideActivity : CommonTitleActivity(), DeviceSelectListener {
    override fun getTitleName(): String {
        return getString(R.string.contacts_open_phone_binding_act_title)
    }

    /**
     * 是否是音响类设备（普通音响、闹钟）
     */
    fun isSpeakerDevice(): Boolean {
        // With no selected device this returns false, so onCreate falls back to the phone service
        // guide image.
        val deviceEntity =
            DeviceConnectionManager.getInstance().selectedDevice ?: return false
        return deviceEntity.type == "general_speak" || deviceEntity.type == "general_clock"
    }

    /**
     * Kept so onDeviceConfirmed can dismiss the dialog; each showDeviceDialog call replaces it
     * with a new instance.
     */
    var deviceDialog: DeviceSelectDialog? = null

    fun showDeviceDialog(mDataList: ArrayList<DeviceSelectAdapter.DeviceItem>) {
        deviceDialog = DeviceSelectDialog(this).apply {
            setDevices(mDataList)
            setDeviceSelectListener(this@OpenPhoneGuideActivity)
            show()
        }
    }

    /**
     * Both ids are ignored; this only routes to SpeakerActivity with "defaultScene" set in the
     * extras.
     */
    override fun onDeviceSelected2(clientId: String?, deviceId: String?) {
        val bundle = Bundle().apply {
            putString("defaultScene", "DuMiFirmwareUpgrade")
        }
        Router.getInstance().build("/xiaoduspeaker/SpeakerActivity").withExtras(bundle).navigate()
    }

    override fun onDeviceConfirmed(info: DeviceSelectAdapter.DeviceItem) {
        val logger = Logger.withTag(TAG)
        logger.info("onItemClick::" + info.title)
        StatisticsUtil.onEvent("c0001500013")
        UnicomPhoneBindingHelper.getInstance().openPhoneWebPage(this, info.user, info.device, info.phone)
        deviceDialog?.dismiss()
    }

    fun initView() {
        setContentView(R.layout.contacts_open_phone_binding_act)
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = BaseWebFragment()
        // These extras carry the "web_url" that onCreate puts into the intent, which is why
        // onCreate must set it before calling initView.
        fragment.arguments = intent.extras
        transaction.replace(R.id.contacts_fragment_layout, fragment)
        // The commit goes ahead even after the activity state has been saved, at the cost that the
        // transaction may be lost if that state is restored.
        transaction.commitAllowingStateLoss()

        findViewById<Button>(R.id.contacts_btn).setOnClickListener {
            requestPhoneData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = if (isSpeakerDevice()) {
            "https://static.example/guide/speaker_open_guide.jpg"

        } else {
            "https://static.example/guide/phone_service_guide.jpg"
        }
        intent.putExtra("web_url", url)
        initView()
    }

    fun requestPhoneData() {
        UnicomPhoneBindingHelper.getInstance().requestUserPhoneData(object : ResponseCallback2<UserPhoneDataResult> {
            override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                val logger = Logger.withTag(TAG)
                logger.info("onSuccess")
                // An unsuccessful response or a null body falls through with no toast and no
                // dialog.
                if (response.isSuccessful() && response.body() != null) {
                    val data = response.body()
                    val info = data?.data
                    val deviceList = info?.device
                    // A null list skips this branch and the single-device branch, and lands in the
                    // final else.
                    if (deviceList != null && deviceList.size == 0) {
                        SystemUtils.showShortToast(this@OpenPhoneGuideActivity, R.string.contacts_no_available_device)
                    } else if (info != null && deviceList != null && deviceList.size == 1) {
                        val device = deviceList.firstOrNull()
                        val phoneState = info.phone?.firstOrNull()
                        // A lone device opens the page only if both flags are true. For example,
                        // enablePhone true with currentVersionEnablePhone false shows the
                        // selection dialog for that one device instead.
                        if (device != null
                            && device.enablePhone
                            && device.currentVersionEnablePhone
                        ) {
                            StatisticsUtil.onEvent("c0001500013")
                            UnicomPhoneBindingHelper.getInstance().openPhoneWebPage(
                                this@OpenPhoneGuideActivity,
                                info.user,
                                device, phoneState
                            )
                        } else {
                            // Only the first element of the returned pair is used, and the cast
                            // requires that list to be an ArrayList.
                            showDeviceDialog(
                                UnicomPhoneBindingHelper.getInstance().buildDeviceSelectData(baseContext, info)
                                    .first as ArrayList<DeviceSelectAdapter.DeviceItem>
                            )
                        }
                    } else {
                        // Handles two or more devices, and also a null device list. When info
                        // itself is null, nothing is shown.
                        info?.let {
                            UnicomPhoneBindingHelper.getInstance().buildDeviceSelectData(baseContext, it)
                        }?.let {
                            showDeviceDialog(it.first as ArrayList<DeviceSelectAdapter.DeviceItem>)
                        }
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable) {
                // The error is logged only when the exception has a message, but the network error
                // toast is shown in every failure case.
                e.message?.let { Logger.withTag(TAG).error(it, e) }
                SystemUtils.showShortToast(baseContext, R.string.contacts_network_error)
            }
        })
    }

    companion object {
        const val TAG = "OpenPhoneGuideActivity"
    }
}
