/*
 * Loads a per-product OOBE card configuration from a JSON asset and turns it into a
 * TwsOOBEDataList ready for display. A caller maps a product id to an asset name with
 * getDataFileName, then passes that name to loadData. loadData reads the whole asset into one
 * string and hands it to parseData. parseData resolves each card's top resource to an Android
 * resource id, sets its pixel size, and may drop a battery card.
 */
package com.baidu.duer.superapp.device.oobe

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.oobe.TwsOOBEDataList.ActionType
import com.baidu.duer.superapp.device.oobe.TwsOOBEDataList.ResType
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck
import logging.Logger2
import app.util5.ResourceUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object TwsOOBEDataHelper {
    const val OOBE_DATA_FILE = "tws_oobe_data.json"
    const val C_OOBE_DATA_FILE = "tws_c_oobe_data.json"
    const val PRO_OOBE_DATA_FILE = "tws_pro_oobe_data.json"

    const val YUYAN_OOBE_DATA_FILE = "tws_yuyan_oobe_data.json"

    const val KYLIN_OOBE_DATA_FILE = "tws_kylin_oobe_data.json"

    /**
     * Keys are product ids. Two different ids share the same asset, and any id not listed has no
     * file.
     */
    private val oobeFileMap by lazy {
        mapOf(
            "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" to OOBE_DATA_FILE,
            "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV" to C_OOBE_DATA_FILE,
            "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2" to PRO_OOBE_DATA_FILE,
            "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz" to YUYAN_OOBE_DATA_FILE,
            "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq" to YUYAN_OOBE_DATA_FILE,
            "TpwIw2ta6zxjeCPGXndGrRDYcbSvQdQ1" to KYLIN_OOBE_DATA_FILE
        )
    }

    // 加载配置资产文件
    suspend fun loadData(dataFilePath: String): TwsOOBEDataList? = suspendCoroutine { continuation ->
        var reader: BufferedReader? = null
        var line: String? = null
        val stringBuilder = StringBuilder()
        // suspendCoroutine runs this block immediately on the caller's thread, so the asset read
        // blocks whichever dispatcher the caller uses, and the coroutine is resumed before the
        // block returns.
        try {
            reader = BufferedReader(
                InputStreamReader(
                    BaseApplication.appContext.assets
                        .open(dataFilePath)
                )
            )
            // Lines are joined without separators, so the JSON text loses its line breaks. An open
            // or read failure is logged and keeps whatever was read so far.
            while (reader!!.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.tag("TwsOOBEActivity").log("loadData:$e")
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (e: IOException) {
                Logger2.exceptionNoThrow(e, "TwsOOBEDataHelper:: loadData IOException ")
            }
        }
        // An empty result, from a missing or empty asset, resumes with a RuntimeException.
        // Otherwise it resumes with parseData's value, which is itself null on a parse failure.
        val data = stringBuilder.toString()
        if (!TextUtils.isEmpty(data)) {
            continuation.resume(parseData(data))
        } else {
            continuation.resumeWithException(RuntimeException("loadData error"))
        }
    }

    /**
     * 解析OOBEData
     */
    private fun parseData(data: String): TwsOOBEDataList? {
        return try {
            val twsOOBEDataList = JSON.parseObject(data, TwsOOBEDataList::class.java)

            if (twsOOBEDataList != null && twsOOBEDataList.twsOOBECardInfos.isNotEmpty()) {
                var needRemoveIndex = -1
                for ((i, twsOOBECardInfo) in twsOOBEDataList.twsOOBECardInfos.withIndex()) {
                    //根据资源type的不同取不同的资源ID
                    if (twsOOBECardInfo.topResources.type == ResType.MP4.name) {
                        twsOOBECardInfo.topResources.resId =
                            ResourceUtils.getRawId(twsOOBECardInfo.topResources.resName)
                    } else {
                        twsOOBECardInfo.topResources.resId =
                            ResourceUtils.getDrawableId(twsOOBECardInfo.topResources.resName)
                    }
                    //如果高宽配置了就用配置值，没有的默认高宽为共用资源 device_tws_oobe_guide_image_width
                    if (twsOOBECardInfo.topResources.height > 0 && twsOOBECardInfo.topResources.width > 0) {
                        twsOOBECardInfo.topResources.height = DeviceUtils2.dpToPx(
                            BaseApplication.appContext,
                            twsOOBECardInfo.topResources.height.toFloat()
                        ).toInt()
                        twsOOBECardInfo.topResources.width = DeviceUtils2.dpToPx(
                            BaseApplication.appContext,
                            twsOOBECardInfo.topResources.width.toFloat()
                        ).toInt()
                    } else {
                        twsOOBECardInfo.topResources.height =
                            BaseApplication.appContext.resources.getDimensionPixelOffset(
                                R.dimen.device_tws_oobe_guide_image_width
                            )
                        twsOOBECardInfo.topResources.width =
                            BaseApplication.appContext.resources.getDimensionPixelOffset(
                                R.dimen.device_tws_oobe_guide_image_width
                            )
                    }

                    // Only the index of the last SHOW_BATTERY card seen is kept, so at most one
                    // card is removed, and only when VoiceCmdGuidCheck reports the guide disabled.
                    if (twsOOBECardInfo.action == ActionType.SHOW_BATTERY.name) {
                        //记录需要移除的电量卡片位置
                        if (!VoiceCmdGuidCheck.isGuidEnabled()) {
                            needRemoveIndex = i
                        }
                    }
                }
                // Removal happens after the loop, so the indices used while iterating stay valid.
                if (needRemoveIndex != -1) {
                    twsOOBEDataList.twsOOBECardInfos.removeAt(needRemoveIndex)
                }
            }
            twsOOBEDataList
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.tag("TwsOOBEActivity").log("parseData:$e")
            null


        }
    }

    /**
     * 获取数据文件路径
     * @return 配置数据文件相对路径
     */
    fun getDataFileName(productId: String?): String? {
        // Returns null for a null productId or one absent from oobeFileMap.
        return productId?.let { oobeFileMap[it] }
    }
}
