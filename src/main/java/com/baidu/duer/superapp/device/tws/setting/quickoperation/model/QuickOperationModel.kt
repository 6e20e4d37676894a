/*
 * Seeds a default map from gesture types 1–8 to action codes and turns either kind of code into a
 * display label. getStringByType reads both ranges: types 1–8 and actions 101–108.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.model

import java.io.Serializable

class QuickOperationModel : Serializable {
    /**
     * Keys are gesture types and values are action codes; 105 and 106 never appear as defaults
     * here.
     */
    val map = HashMap<Int, Int>()

    init {
        map[1] = 101 //点击一下
        map[2] = 102 //双击
        map[3] = 103 //三击
        map[4] = 104 //来电
        // Both hold gestures default to 0, which getStringByType maps to an empty label.
        map[5] = 0 //按住左耳
        map[6] = 0 //按住右耳
        map[7] = 107 //向上滑动
        map[8] = 108 //向下滑动
    }

    companion object TextResolver {
        @JvmStatic
        fun getStringByType(type: Int): String {
            return when (type) {
                // Single press and incoming call share one gesture label.
                1, 4 -> "按一下"
                2 -> "快速按两下"
                3 -> "快速按三下"
                5 -> "按住左耳"
                6 -> "按住右耳"
                7 -> "向上滑动"
                8 -> "向下滑动"
                101 -> "播放/暂停"
                102 -> "下一首"
                103 -> "上一首"

                104 -> "来电时：接听电话\n通话中：挂断电话"
                105 -> "小度助手"
                106 -> "噪声控制"
                107 -> "增加音量"
                108 -> "减小音量"
                else -> ""
            }
        }
    }
}
