/*
 * Maps a TWS type string to the left and right earphone drawable ids shown in the chat popup.
 * valueOf builds a new instance on each call, and null or any unlisted type gets the same
 * drawables as "bluetooth_tws".
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.duer.superapp.device.R
import java.io.Serializable

/**
 * 聊天弹窗耳机icon素材
 * **/
class ChatEarPhoneIconMaterial(val leftEarPhoneIcon:Int,//左耳机
                               val rightEarPhoneIcon:Int//右耳机
):Serializable{
    companion object {
        /**
         * Lets Java call ChatEarPhoneIconMaterial.valueOf(...) without going through Companion.
         */
        @JvmStatic
        fun valueOf(twsType: String?): ChatEarPhoneIconMaterial {
            // Matching is exact and case-sensitive, so "BLUETOOTH_TWS_2" falls through to else.
            return when (twsType) {
                "bluetooth_tws" -> {
                    ChatEarPhoneIconMaterial(
                        leftEarPhoneIcon = R.drawable.device_tws_left_earphone,
                        rightEarPhoneIcon = R.drawable.device_tws_right_earphone
                    )
                }
                "bluetooth_tws_2" -> {
                    ChatEarPhoneIconMaterial(
                        leftEarPhoneIcon = R.drawable.device_tws_pro_left_earphone,
                        rightEarPhoneIcon = R.drawable.device_tws_pro_right_earphone
                    )
                }
                else -> {
                    ChatEarPhoneIconMaterial(
                        leftEarPhoneIcon = R.drawable.device_tws_left_earphone,
                        rightEarPhoneIcon = R.drawable.device_tws_right_earphone
                    )
                }
            }
        }
    }
}
