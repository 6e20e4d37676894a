/*
 * Maps a TWS type string to the resources used on the pairing screen: a guide string id, a failure
 * icon drawable id and a pairing animation drawable id. forTwsType builds a new instance on each
 * call. TwsConnectMaterial.valueOf calls it to fill its pairMaterial field. Guide strings fall
 * into two groups: "bluetooth_tws_yuyan", "bluetooth_tws_miku" and "bluetooth_tws_c" share
 * device_pair_c_tws_guid, and every other type uses device_tws_pair_guide_check1.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.duer.superapp.device.R
import java.io.Serializable

/**
 * 配对素材
 * **/
class PairMaterial(
    val pairGuide1: Int,                  //TWS连接引导文案
    val pairFailedIconRes:Int,
    val pairGuideDrawableListRes: Int   //左，右 2个耳机动画list 根据不同耳机类型，动画不同
):Serializable{
    companion object {
        fun forTwsType(twsType:String?):PairMaterial{
            // Exact, case-sensitive match. Null and unlisted strings go to else.
            return when (twsType) {
                "bluetooth_tws_2"-> {
                    PairMaterial(
                        pairGuide1 = R.string.device_tws_pair_guide_check1,
                        pairFailedIconRes = R.drawable.device_tws_pro_connect_header_icon,
                        pairGuideDrawableListRes = R.drawable.device_tws_pro_pairing_anim
                    )
                }
                "bluetooth_tws_yuyan"->{
                    // Shares its guide string with "bluetooth_tws_miku" and "bluetooth_tws_c".
                    // Only the icon and animation are specific to this type.
                    PairMaterial(
                        pairGuide1 = R.string.device_pair_c_tws_guid,
                        pairFailedIconRes = R.drawable.device_tws_yuyan_connect_header_icon,
                        pairGuideDrawableListRes = R.drawable.device_tws_yuyan_pairing_anim
                    )
                }
                "bluetooth_tws_miku"->{
                    PairMaterial(
                        pairGuide1 = R.string.device_pair_c_tws_guid,
                        pairFailedIconRes = R.drawable.device_tws_miku_connect_header_icon,
                        pairGuideDrawableListRes = R.drawable.device_tws_miku_pairing_anim
                    )
                }
                "bluetooth_tws_kylin"->{
                    PairMaterial(
                        pairGuide1 = R.string.device_tws_pair_guide_check1,
                        pairFailedIconRes = R.drawable.device_tws_kylin_connect_header_icon,
                        pairGuideDrawableListRes = R.drawable.device_tws_kylin_pairing_anim
                    )
                }
                "bluetooth_tws_c"->{
                    PairMaterial(
                        pairGuide1 = R.string.device_pair_c_tws_guid,
                        pairFailedIconRes = R.drawable.device_tws_c_connect_header_icon,
                        pairGuideDrawableListRes = R.drawable.device_tws_c_pairing_anim
                    )
                }
                "bluetooth_tws"->{
                    PairMaterial(
                        pairGuide1 = R.string.device_tws_pair_guide_check1,
                        pairFailedIconRes = R.drawable.device_tws_connect_header_icon,
                        pairGuideDrawableListRes = R.drawable.device_tws_pairing_anim
                    )
                }else->{
                    // Differs from the "bluetooth_tws" branch only in the failure icon, which is
                    // the list card header rather than device_tws_connect_header_icon. A null or
                    // unknown type therefore shows a different failure icon than "bluetooth_tws"
                    // while playing the same animation.
                    PairMaterial(
                        pairGuide1 = R.string.device_tws_pair_guide_check1,
                        pairFailedIconRes = R.drawable.device_tws_list_card_header,
                        pairGuideDrawableListRes = R.drawable.device_tws_pairing_anim
                    )
                }
            }
        }
    }
}
