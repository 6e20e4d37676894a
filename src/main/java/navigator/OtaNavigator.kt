/*
 * Reports that the OTA page was shown, with the value "SETTING", then opens OtaActivity from the
 * application context. The device's name, MAC, serial number, product id, firmware version and OTA
 * mode go in as extras under fixed intent keys.
 */
package navigator

import android.content.Intent
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity
import app.statistics2.StatisticsEvents

class OtaNavigator : RouteNavigator {
    override fun navigator(deviceInfo: DmaDevice) {
        StatisticsEvents.reportOtaPageDisplayed(
            "SETTING"
        )
        val appContext = BaseApplication.getAppContext()
        appContext.startActivity(Intent(appContext, OtaActivity::class.java).run {
            putExtra("intent_name", deviceInfo.name)
            putExtra("intent_mac", deviceInfo.connectMac)
            putExtra("intent_sn", deviceInfo.sn)
            putExtra("intent_productId", deviceInfo.productId)
            putExtra("intent_firmware_version", deviceInfo.dmaFirmwareVersion)
            putExtra(
                "intent_ota_mode",
                deviceInfo.productInfo?.extendInfo?.otaModeEnum
            )
            // Needed because the activity is started from the application context, not from an
            // Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this
        })
    }
}
