/*
 * Holds voice-print and face-ID constants: protocol page links, app schemes for starting and
 * stopping training and registration, an error code, recording status strings and management
 * action strings. It also holds four predicates over UserDetailViewType. Each predicate compares
 * the given type against a fixed set of enum values, so a null type matches none of them and every
 * predicate returns false for null.
 */
package app.voiceprint2

import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.UserDetailViewType.MANAGE_EDIT
import com.baidu.duer.superapp.member.utilities.UserDetailViewType.REAL_EDIT
import com.baidu.duer.superapp.member.utilities.UserDetailViewType.REAL_MANAGE
import com.baidu.duer.superapp.member.utilities.UserDetailViewType.VIRTUAL_MANAGE

object VoicePrintConstants {

    /**
     * 声纹ID停用及声纹停用协议地址
     */
    const val VOICE_PRINT_PROTOCOL_URL =
        "https://protocol.example/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fvoiceprint_protocol.txt"

    /**
     * 面容ID停用及面部及身份特征授权协议地址
     */
    const val FACE_ID_PROTOCOL_URL =
        "https://protocol.example/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fface_protocol.txt"

    /**
     * 面容ID
     */
    const val FACE_VOICE_PRINT = "facevoiceprint"

    /**
     * scheme :启动声纹训练
     */
    const val SCHEME_START_VOICE_PRINT_TRAINING =
        "evnonex://speaker_hardware/startVoicePrintTraining"

    /**
     * scheme :取消声纹训练
     */
    const val SCHEME_STOP_VOICE_PRINT_TRAINING = "evnonex://speaker_hardware/stopVoicePrintTraining"

    /**
     * scheme :开始注册
     */
    const val SCHEME_START_REGISTRATION =
        "evnonex://speaker_hardware/StartRegistration?id=DM_"

    /**
     * scheme :停止注册
     */
    const val SCHEME_STOP_REGISTRATION = "evnonex://speaker_hardware/StopRegistration"

    /**
     * 声纹识别失败码
     */
    const val CODE_VOICE_PRINT_ERROR = 110010

    /**
     * 声纹已录制
     */
    const val STATUS_RECORDED = "RECORDED"

    /**
     * 取消
     */
    const val STATUS_CANCEL = "CANCEL"

    /**
     * 稍后录制
     */
    const val STATUS_LATER = "LATER"

    /**
     * 音箱版本不支持
     */
    const val STATUS_UNSUPPORTED_USER = "UNSUPPORTED_USER"

    /**
     * True only when a print exists and the type is MANAGE_EDIT, VIRTUAL_MANAGE or REAL_EDIT. For
     * example, REAL_MANAGE with hasPrint true still gives false.
     */
    @JvmStatic
    fun isVoicePrintEditable(type: UserDetailViewType?, hasPrint: Boolean): Boolean {
        return hasPrint && (type == MANAGE_EDIT || type == VIRTUAL_MANAGE || type == REAL_EDIT)
    }

    /**
     * Accepts the same three types as isVoicePrintEditable but without requiring a print.
     */
    @JvmStatic
    fun isEditViewType(type: UserDetailViewType?): Boolean {
        return type == MANAGE_EDIT || type == VIRTUAL_MANAGE || type == REAL_EDIT
    }

    /**
     * Widest of the sets: the three edit types plus REAL_MANAGE.
     */
    @JvmStatic
    fun isManageOrEditViewType(type: UserDetailViewType?): Boolean {
        return type == MANAGE_EDIT || type == REAL_MANAGE || type == VIRTUAL_MANAGE || type == REAL_EDIT
    }

    /**
     * Checks the same three values as isEditViewType, so both give the same answer for every
     * input. Each holds its own copy of the set, so changing one leaves the other as it was.
     */
    @JvmStatic
    fun isEditOrVirtualManageViewType(type: UserDetailViewType?): Boolean {
        return type == MANAGE_EDIT || type == VIRTUAL_MANAGE || type == REAL_EDIT
    }

    /**
     * 声纹管理修改声纹状态
     */
    const val ACTION_ENABLE = "ENABLE"

    /**
     * 声纹管理取消修改声纹状态
     */
    const val ACTION_DISABLE = "DISABLE"

    /**
     * 声纹管理删除声纹状态
     */
    const val ACTION_DELETE = "DELETE"

    /**
     * key -用户sp 的key
     */
    const val KEY_FIRST_RECORD_TIP_SHOWN = "is_first_record_tip_showed_"
}
