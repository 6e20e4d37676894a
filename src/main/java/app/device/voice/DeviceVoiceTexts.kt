/*
 * Maps a device type string to voice-interaction tip text or a string resource id for the device
 * control screen, through three separate when-lookups that share no state. getVoiceCmdTips
 * resolves the text itself through the application context, while the other two return resource
 * ids for the caller to resolve. A null type always falls to the else branch.
 */
@file:JvmName("DeviceVoiceTexts")

package app.device.voice

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R

/**
 * 设备控制界面中关于语音交互的一些提示文案
 */

fun getVoiceCmdTips(dmaType: String?): String {
    // Unmatched and null types get the same text as the plain TWS group, not the default tips,
    // which only bumblebee gets; for example "bluetooth_tws_kylin" yields the TWS tips.
    return when (dmaType) {
        "bluetooth_tws", "bluetooth_tws_2",
        "bluetooth_tws_lolli" -> BaseApplication.appContext.getString(R.string.device_tws_voice_cmd_tips)

        "bluetooth_tws_c", "bluetooth_tws_miku", "bluetooth_tws_yuyan",
        "bluetooth_jalvozo_dma_speaker" -> BaseApplication.appContext
            .getString(R.string.device_c_tws_voice_cmd_tips)

        "bluetooth_dma_bumblebee" -> BaseApplication.appContext
            .getString(R.string.device_default_voice_cmd_tips)

        // 将其他未精准匹配的类型设置为默认提示
        else -> BaseApplication.appContext.getString(R.string.device_tws_voice_cmd_tips)
    }
}

/**
 * 本地语音指令说明的文案
 */
fun getLocalVoiceCmdDesc(twsType: String?): Int? {
    // Any type outside these seven returns null rather than a fallback id, including bumblebee and
    // kylin, so callers must handle a missing description.
    return when (twsType) {
        "bluetooth_tws", "bluetooth_tws_2", "bluetooth_tws_lolli"
        -> R.string.device_local_voice_cmd_des

        "bluetooth_tws_c", "bluetooth_tws_miku", "bluetooth_tws_yuyan"
        -> R.string.device_local_voice_cmd_des_c

        "bluetooth_jalvozo_dma_speaker"
        -> R.string.device_soundbox_btn_desc
        // 其他类型没有说明文案
        else -> null
    }
}

/**
 * 首次引导弹框的标题文案
 */
fun getFirstGuideTitle(twsType: String?): Int {
    // Unlike getVoiceCmdTips, kylin is listed explicitly here, and the fallback is the generic
    // title that bumblebee also gets.
    return when (twsType) {
        "bluetooth_tws",
        "bluetooth_tws_2",
        "bluetooth_tws_kylin",
        "bluetooth_tws_lolli" -> R.string.device_assistant_tws_first_guid_dialog_title

        "bluetooth_dma_bumblebee" -> R.string.device_assistant_first_guid_dialog_title

        "bluetooth_tws_c", "bluetooth_tws_miku", "bluetooth_tws_yuyan"
        -> R.string.device_assistant_c_tws_first_guid_dialog_title

        "bluetooth_jalvozo_dma_speaker" -> R.string.device_soundbox_btn_cmd

        // 将其他未精准匹配的类型设置为默认提示
        else -> R.string.device_assistant_first_guid_dialog_title
    }
}
