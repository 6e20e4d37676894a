/*
 * Implements ContactsProvider with a guarded "call family" action and a blacklist lookup.
 * requestCallFamily checks that the activity is alive and that the selected device passes
 * isShowClient, then that call permissions are granted. It then shows a confirm dialog whose
 * positive button starts an audio/video RTC call to the current circle URL.
 * checkContactBlacklisted fetches the full blacklist, and BlacklistCallback answers true only when
 * an entry's id equals the given id. Statistics events mark both the dialog showing and its
 * confirmation.
 */
package com.baidu.duer.superapp.contacts

import android.app.Activity
import android.view.View
import android.widget.Toast
import member.CircleProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.api.BlacklistInfoList
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.obvovik.open.call.RtcCallMode
import videocall.contacts.ContactsNetworkApi
import app.contacts.CallCallback
import app.contacts.ContactsProvider
import com.baidu.duer.superapp.core.device.isShowClient
import app.gateway.GatewayHelper
import http.Response2
import http.ResponseCallback2
import app.rtc.RtcCallHelper

@Service(declare = ContactsProvider::class)
class ContactsProviderImpl : ContactsProvider {

    override fun requestCallFamily(activity: Activity?) {

        // A destroyed or absent activity cannot host the dialog, so nothing happens at all.
        if (activity == null || activity.isDestroyed) {
            return
        }

        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        // A null selected device makes this false, so it skips both branches and is handled by the
        // final elvis line.
        if(selectedDevice?.let { isShowClient(it.clientId) } == true) {

            // After requesting permissions the method stops; the user must trigger the call again
            // once they are granted.
            if (!CallPermissionHelper.getInstance().hasPermissions(activity, false)) {
                CallPermissionHelper.getInstance().requestPermissions(activity, false, true)
                return
            }

            // If the device name is null, the string template shows the text "null" in the
            // message.
            val device = selectedDevice?.name

            val dialog = CommonDialog.Builder(activity)
                    .setTitle("呼叫家庭成员")
                    .setMessage("点击确定即可打电话给${device}")
                    .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null)
                    .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                        startCallFromContacts(it)
                    }
                    .create()
            dialog.show()

            StatisticsUtil.logEvent("5302", "app_hongbao_make_call_alert_show", null, true)
        } else if (selectedDevice != null) {
            Toast.makeText(activity, "当前无可呼叫的小度智能屏", Toast.LENGTH_SHORT).show()
        }

        // Fires only when no device is selected, so it never duplicates the toast on the branch
        // above.
        selectedDevice?: Toast.makeText(activity, "当前无可呼叫的小度智能屏", Toast.LENGTH_SHORT).show()
    }

    override fun checkContactBlacklisted(deviceId: String, call: CallCallback) {
        // Fetches the blacklist across all devices; matching against the id happens in the
        // callback.
        ContactsNetworkApi.getBlacklist("AllDevice", callback = BlacklistCallback(call, deviceId))
    }

    class BlacklistCallback(val call: CallCallback, val id: String) : ResponseCallback2<GatewayResp> {
        override fun onSuccess(response: Response2<GatewayResp>) {

            // A null parse result or null contacts list reports false, and run's return exits
            // onSuccess.
            val list = GatewayHelper.parseResponse(
                response.body(),
                BlacklistInfoList::class.java
            )?.contacts ?: run {
                call.onResult(false)
                return
            }

            // The first matching entry reports true; an empty list falls through to false.
            for (argument in list) {
                if (argument.id == id) {
                    call.onResult(true)
                    return
                }
            }

            call.onResult(false)

        }

        /**
         * A failed request counts as not blacklisted, and the error code is ignored.
         */
        override fun onFail(errorCode: Int, throwable: Throwable?) {
            call.onResult(false)
        }
    }


    companion object {
        @JvmStatic
        fun startCallFromContacts(it: View) {
            val url = Skeleton.getInstance().generateServiceInstance(
                CircleProvider::class.java
            ).searchCurrentCircleUrl()
            if (url != null) {
                RtcCallHelper.startCall(RtcInvokeInfo(url, RtcCallMode.CallMode_AudioVideo), "CallFromContactList")
            }
            StatisticsUtil.logEvent("5302", "app_hongbao_make_call_alert_confirm", null, true)
        }
    }

}
