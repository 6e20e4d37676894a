/*
 * Bundles, per TWS type string, everything the connect flow shows: a guide video URI, a guide text
 * id, the scan list icon and the nested PairMaterial. valueOf picks a branch by exact string match
 * and builds new objects on each call, including the nested PairMaterial through
 * PairMaterial.forTwsType. Each branch reads BaseApplication.instance to get the package name, so
 * the application object has to be available before valueOf runs. PairMaterial also implements
 * Serializable, so the nested field does not block serializing the whole object.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import java.io.Serializable

/****TWS连接素材**/
class TwsConnectMaterial(
    val connectGuideVideoUrl:String, //连接引导视频
    val connectGuideTextRes:Int, //连接引导文案描述
    val scanItemIconRes:Int,   //扫描列表中图标
    val pairMaterial: PairMaterial          //配对材料
):Serializable{
    companion object {
        /**
         * Lets Java call TwsConnectMaterial.valueOf(...) directly.
         */
        @JvmStatic
        fun valueOf(twsType:String?):TwsConnectMaterial{
            // "bluetooth_tws_c", "bluetooth_tws_yuyan" and "bluetooth_tws_miku" share
            // device_connect_c_tws_guide_text. The other types use
            // device_connect_first_tws_guide_text.
            return when (twsType) {
                "bluetooth_tws_2" -> {
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_tws_pro_guide_video,
                        connectGuideTextRes = R.string.device_connect_first_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_pro_list_card_header,
                        pairMaterial = PairMaterial.forTwsType("bluetooth_tws_2")
                    )
                }
                "bluetooth_tws_c" -> {
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_tws_c_guide_video,
                        connectGuideTextRes = R.string.device_connect_c_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_c_list_card_header,
                        pairMaterial = PairMaterial.forTwsType("bluetooth_tws_c")
                    )
                }
                "bluetooth_tws_yuyan" -> {
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_tws_yuyan_guide_video,
                        connectGuideTextRes = R.string.device_connect_c_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_yuyan_list_card_header,
                        pairMaterial = PairMaterial.forTwsType("bluetooth_tws_yuyan")
                    )
                }
                "bluetooth_tws_miku" -> {
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_tws_miku_guide_video,
                        connectGuideTextRes = R.string.device_connect_c_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_miku_list_card_header,
                        pairMaterial = PairMaterial.forTwsType("bluetooth_tws_miku")
                    )
                }
                "bluetooth_tws_kylin" -> {
                    // Shares its guide text with "bluetooth_tws_2" and "bluetooth_tws", but has
                    // its own video and icons.
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_tws_kylin_guide_video,
                        connectGuideTextRes = R.string.device_connect_first_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_kylin_list_card_header,
                        pairMaterial = PairMaterial.forTwsType("bluetooth_tws_kylin")
                    )
                }
                "bluetooth_tws" -> {
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_guide_video,
                        connectGuideTextRes = R.string.device_connect_first_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_list_card_header,
                        pairMaterial = PairMaterial.forTwsType("bluetooth_tws")
                    )
                }
                else -> {
                    // The video, text and icon match the "bluetooth_tws" branch, but twsType is
                    // passed on unchanged. PairMaterial therefore applies its own else branch, and
                    // null or unknown types get the list card header as their failure icon.
                    TwsConnectMaterial(
                        connectGuideVideoUrl = "android.resource://" + BaseApplication.instance.packageName + "/" + R.raw.device_connect_guide_video,
                        connectGuideTextRes = R.string.device_connect_first_tws_guide_text,
                        scanItemIconRes = R.drawable.device_tws_list_card_header,
                        pairMaterial = PairMaterial.forTwsType(twsType)
                    )
                }
            }
        }
    }
}
