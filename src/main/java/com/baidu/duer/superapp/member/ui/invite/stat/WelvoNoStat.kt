/*
 * Defines the statistics codes for the member invite and permission flows and sends every event
 * under a single event id through StatisticsUtil.onEvent. Each public helper builds a
 * string-to-string parameter map, picks a page code and a value code, and hands them to report.
 * reportByExtraInfo also adds a trace id and a start value taken from ExtraInfo, and the circle id
 * of the selected ShowDevice. Page and value codes reuse the same strings across groups, so a
 * value code only means something together with its page code.
 */
package com.baidu.duer.superapp.member.ui.invite.stat

import com.baidu.duer.superapp.core.bean.ExtraInfo
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ShowDevice
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.evnonex.common.utils.GsonUtil

/**
 * 【查看权限】邀请功能——埋点
 */
object WelvoNoStat {

    /**
     * Every event is sent under this id, and reportByExtraInfo also uses it as the key into
     * ExtraInfo.infoMap.
     */
    const val EVENT_ID = "5454"

    /**
     * Parameter keys that only reportByExtraInfo fills in.
     */
    private const val PARAM_START = "start"
    private const val PARAM_TRACE_ID = "traceId"

    const val PARAM_CLOSE_OUTSIDE = "outside"
    const val PARAM_CLOSE_CLOSE_BTN = "closeBtn"
    /**
     * Shared parameter keys, and the boolean flags under them are sent as the strings "true" or
     * "false".
     */
    const val PARAM_IS_MANAGER = "isManager"
    const val PARAM_ADMIN_AUTH = "adminAuth"

    // 首页_左側_点击
    const val PAGE_ADD_MEMBER_ENTER = "8101"

    // 首页_左側_点击_
    const val ADD_MEMBER_ENTER_HOME_POP_ADD = "1001"// 首页左侧气泡提示添加成员
    const val ADD_MEMBER_ENTER_HOME_TOP_BANNER = "1002"// 首页顶部banner提示添加成员
    const val ADD_MEMBER_ENTER_HOME_MIDDLE_ADD = "1003"// 首页中部添加成员
    const val ADD_MEMBER_ENTER_DETAIL_ADD = "1004"// 详情/设置添加成员
    const val ADD_MEMBER_ENTER_SNAP_RECORD_BANNER = "1005"// xxx的抓拍记录 banner添加
    const val ADD_MEMBER_ENTER_HOME_SEE_INVITE = "1006"// 正在查看 点击邀请
    /**
     * Private because only reportByExtraInfo uses it, as the start value when no ExtraInfo is
     * given.
     */
    private const val ADD_MEMBER_ENTER_OTHER = "2001"// 二维码扫描或输入邀请码邀请成员

    // 申请dialog
    const val PAGE_APPLY_DIALOG = "8007"

    // 申请dialog点击_
    const val APPLY_DIALOG_VIEW = "1001"
    const val APPLY_DIALOG_CLICK_SEND = "3001"
    const val APPLY_DIALOG_CLICK_NOT_NOW = "3002"

    // 权限相关,公用
    const val APPLY_DIALOG_HOME_SEE = "2001"// 申请查看权限
    const val APPLY_DIALOG_SNAP_RECORD = "2002"// 申请抓拍权限
    const val APPLY_DIALOG_REMOTE = "2003"// 申请远程查看权限
    const val APPLY_DIALOG_HANDS_FREE = "2004"// 申请免接听权限
    const val APPLY_DIALOG_PARENTAL_CONTROLS = "2005"// 申请儿童防护权限

    // 退出提醒弹窗
    const val PAGE_POPUP = "8001"
    const val PAGE_POPUP_EXIT = "8002"
    const val POPUP_EXIT_IGNORE = "1002"
    const val POPUP_EXIT_AGREE = "1003"
    const val POPUP_EXIT_I_KNOW = "1004"

    // 无权限提示
    const val NO_APP_PERMISSION = "1108"
    const val NO_APP_PERMISSION_SHOW = "1001"
    const val NO_APP_PERMISSION_IKNOW = "1002"


    /**
     * 邀请成员关闭事件类型
     *  邀请成员关闭事件区分点击出关闭和点X
     */
    const val PAGE_INVITE_PERMISSION_DIALOG_CLOSE_SHOW = "4000"
    const val PAGE_INVITE_PERMISSION_DIALOG_CLOSE_OK = "4001"
    const val PAGE_INVITE_PERMISSION_DIALOG_CLOSE_CANCEL = "4002"

    // 邀请入口
    const val ENTRANCE_INVITE = "1101"
    const val ENTRANCE_INVITE_BUTTON_IN_CARD = "1001"
    const val ENTRANCE_INVITE_TJ_DIALOG = "1002"

    /**
     * 邀请成员页面
     */
    const val PAGE_INVITE = "1102"
    const val PAGE_INVITE_GUIDE = "1001"
    const val PAGE_INVITE_BTN_WX_BIG = "2001"
    const val PAGE_INVITE_BTN_WX_SMALL = "2002"

    // 添加手机号邀请
    const val PAGE_INVITE_BTN_PHONE = "2003"
    /**
     * Private value codes under PAGE_INVITE: the user-item code is sent only by
     * reportClickPageInviteUserItem, and the two switch codes only by
     * reportInvitePermissionSwitch.
     */
    private const val PAGE_INVITE_USER_ITEM = "3001"
    private const val PAGE_INVITE_PERMISSION_ON = "3002"
    private const val PAGE_INVITE_PERMISSION_OFF = "3003"


    // 邀请方式选择页面
    const val PAGE_INVITE_PV = "5001"
    const val PAGE_INVITE_METHOD_PAGE = "8102"
    const val PAGE_INVITE_METHOD_CLICK = "8103"
    const val INVITE_METHOD_CLICK_SCAN = "1001"
    const val INVITE_METHOD_CLICK_PHONE = "1002"
    const val INVITE_METHOD_CLICK_NO_PHONE = "1003"
    const val INVITE_METHOD_CLICK_DEVICE_INTERCON = "1004" // 无DeviceInterconnect权限，点击无权限页中的了解详情

    //    、取消邀请、空白区域退出
    const val INVITE_METHOD_CLICK_EXIT_CANCEL = "1005" // 取消邀请
    const val INVITE_METHOD_CLICK_EXIT_BLANK = "1006" // 空白区域退出

    // 手机号方式邀请
    const val PAGE_PHONE_INVITE_PAGE = "8104"
    const val PAGE_PHONE_INVITE_CLICK = "8105"

    // 输入手机号邀请页面
    const val PAGE_INPUT_PHONE_PAGE = "8106"
    const val INPUT_PHONE_PAGE_VIEW = "1001"
    const val INPUT_PHONE_PAGE_RIGHT_TOP_CLOSE = "2001"
    const val INPUT_PHONE_PAGE_CLEAR = "2002"
    const val INPUT_PHONE_PAGE_SEARCH_BUTTON = "2003"

    // 搜索结果页面
    const val PAGE_SEARCH_RESULT = "8107"
    const val SEARCH_RESULT_FAILED_LENGTH_ERROR = "2001"
    const val SEARCH_RESULT_FAILED_NET_ERROR = "2002"
    const val SEARCH_RESULT_FAILED_OTHER = "2003"
    const val SEARCH_RESULT_SUCCESS_NO_REGISTER = "3001"
    const val SEARCH_RESULT_SUCCESS_NOT_MEMBER = "3002"
    const val SEARCH_RESULT_SUCCESS_MEMBER = "3003"

    // 用户未注册页面
    const val PAGE_PHONE_NO_REGISTER = "8108"
    const val PHONE_NO_REGISTER_UNREGISTER_DIALOG = "1001"
    const val PHONE_NO_REGISTER_WECHAT_FRIEND = "2001"
    const val PHONE_NO_REGISTER_SHORT_MESSAGE = "2002"
    const val PHONE_NO_REGISTER_CLOSE = "2003"
    const val PHONE_NO_REGISTER_EXIT_BLANK = "2004"

    /**
     * 用户类型
     */
    const val VALUE_USER_TYPE_NULL = "unregister"
    /**
     * These two sets of user-type values share several strings, so a report does not show which
     * set a value came from.
     */
    const val VALUE_USER_TYPE_MEMBER = "member"
    const val VALUE_USER_TYPE_JOIN = "jalvozo"
    const val VALUE_INVITE_USER_TYPE_MEMBER = "member"
    const val VALUE_INVITE_USER_TYPE_MEMBER_NO_WELVONO = "member_no_welvono"  // 用户已注册 但不是家庭成员
    const val VALUE_INVITE_USER_TYPE_UNREGISTER = "unregister" // 用户未注册
    const val VALUE_INVITE_USER_TYPE_JALVOZO = "jalvozo" // 小度用户已注册

    // 小度用户邀请入口页面
    const val PAGE_JALVOZO_USER_INVITE_ENTER = "8109"
    const val PAGE_PHONE_INVITE_JALVOZO = "8110"
    const val PHONE_INVITE_JALVOZO_INVITE_BUTTON = "1001"
    const val PHONE_INVITE_JALVOZO_QUESTION_MARK = "1002"
    const val PHONE_INVITE_JALVOZO_BACK_BUTTON = "1003"
    const val PHONE_INVITE_JALVOZO_BACK = "1004"
    const val PHONE_INVITE_JALVOZO_DELETE_USER = "1005"
    const val PHONE_INVITE_JALVOZO_SEND_APPLY = "2001"
    const val PHONE_INVITE_JALVOZO_SEND_APPLY_AGAIN = "2002"

    /**
     * 权限检验
     */
    const val CHECK_PERMISSION_PARENT_CONTROL = "parentControl"
    const val CHECK_PERMISSION_SMART_CAPTURE = "smartCapture" // 抓拍权限共用这个
    const val CHECK_PERMISSION_REMOTE_CONTROL = "remoteControl"
    const val CHECK_PERMISSION_DROP_IN = "dropIn"

    /**
     * Page code for the real-invite events, whose private page-view and action value codes are
     * sent only by reportShowRealInvite and reportRealInviteAction.
     */
    const val REAL_INVITE = "1107"
    private const val REAL_INVITE_PV = "1001"
    private const val REAL_INVITE_ACTION = "1002"
    const val REAL_INVITE_BACK = "3001" // 退出
    const val REAL_INVITE_CLOSE_BLANK = "3002" // 空白处关闭

    // 无app权限
    const val REAL_INVITE_PERMISSION_MORE = "2001" // 点「更多权限」
    const val REAL_INVITE_PERMISSION_NO = "2002"
    // 电话邀请
    const val PHONE_INVITE = "1105"
    const val PHONE_INVITE_CLICK_SEARCH_EDIT = "1001" // 点击搜索框
    const val PHONE_INVITE_CLICK_QRCODE = "1002" // 点击二维码
    const val PHONE_INVITE_CLICK_LIST_MEMBER = "1003" // 点击已加入家庭成员
    const val PHONE_INVITE_CLICK_LIST_CONTACTS = "1004" // 点击通讯录用户
    const val PHONE_INPUT = "1106"
    const val PHONE_INPUT_CLOSE = "2001" //退出页面
    const val PHONE_INPUT_CLOSE_BLANK = "2002" //空白处关闭
    const val PHONE_INPUT_ACTION = "2003" //添加尝试行为

    /**
     * Sends nothing when authType is null or has no mapped code, for example a MemberAuthType
     * outside the five handled cases.
     */
    fun reportAuthType(value: String, authType: MemberAuthType?) {
        getReportAuthType(authType)?.apply {
            reportAuth(value, this)
        }
    }

    /**
     * Maps each of the five handled auth types to its permission code, for example DROP_IN to
     * APPLY_DIALOG_HANDS_FREE; null and any other type give null.
     */
    private fun getReportAuthType(auth: MemberAuthType?): String? {
        return when (auth) {
            MemberAuthType.HOME_SEE -> APPLY_DIALOG_HOME_SEE

            MemberAuthType.SMART_CAPTURE -> APPLY_DIALOG_SNAP_RECORD

            MemberAuthType.DROP_IN -> APPLY_DIALOG_HANDS_FREE

            MemberAuthType.PARENT_CONTROL -> APPLY_DIALOG_PARENTAL_CONTROLS

            MemberAuthType.REMOTE_CONTROL -> APPLY_DIALOG_REMOTE

            else -> null
        }
    }

    /**
     * Reports on PAGE_APPLY_DIALOG, with value as the event value and the permission code under
     * "permission"; a caller that already has a code can call this directly and skip the
     * MemberAuthType mapping.
     */
    fun reportAuth(value: String, auth: String) {
        val param = mutableMapOf<String, String>()
        param["permission"] = auth
        report(PAGE_APPLY_DIALOG, value, param)
    }

    /**
     * 需要携带start；没有extra时（如二维码等方式添加）start记为其他入口
     */
    fun reportByExtraInfo(
        eventPage: String,
        eventValue: String? = null,
        extraInfo: ExtraInfo?,
        params: MutableMap<String, String>? = null
    ) {
        // A caller-supplied map is filled in place, so after the call the caller's map also holds
        // the added traceId, start and circleId keys.
        val param = params ?: mutableMapOf()
        if (null != extraInfo) {
            // A missing infoMap entry or a null field becomes an empty string, so both keys are
            // present whenever ExtraInfo exists.
            param[PARAM_TRACE_ID] = extraInfo.infoMap[EVENT_ID]?.traceId ?: ""
            param[PARAM_START] = extraInfo.infoMap[EVENT_ID]?.start ?: ""
        } else {// 有些入口没有透传的extra，直接从首页点击的，或者二维码是其他的入口没有start
            // Without ExtraInfo no traceId key is set, and start falls back to the other-entry
            // code.
            param[PARAM_START] = ADD_MEMBER_ENTER_OTHER
        }

        // circleId is added only when a device is selected and that device is a ShowDevice, and a
        // null circle id becomes an empty string; any other device leaves the key out.
        DeviceConnectionManager.getInstance()?.selectedDevice?.apply {
            if (this is ShowDevice) {
                param["circleId"] = (getCircleId()?.toString() ?: "")
            }
        }

        // A null eventValue is sent as an empty string.
        report(eventPage, eventValue ?: "", param)
    }

    /**
     * Every helper here ends up in this call, always with EVENT_ID and a trailing true; a null
     * eventValue becomes an empty string and params is passed on unchanged.
     */
    fun report(eventPage: String, eventValue: String? = null, params: Map<String, String>? = null) {
        StatisticsUtil.onEvent(EVENT_ID, eventPage, eventValue ?: "", params, true)
    }

    /**
     * 邀请页权限开关切换埋点
     */
    fun reportInvitePermissionSwitch(open: Boolean, isManager: Boolean, adminAuth: Boolean) {
        // For example, switching on as a non-manager with adminAuth sends PAGE_INVITE with
        // PAGE_INVITE_PERMISSION_ON and isManager="false", adminAuth="true".
        val param = mutableMapOf<String, String>()
        param[PARAM_IS_MANAGER] = isManager.toString()
        param[PARAM_ADMIN_AUTH] = adminAuth.toString()
        report(PAGE_INVITE, if (open) PAGE_INVITE_PERMISSION_ON else PAGE_INVITE_PERMISSION_OFF, param)
    }

    /**
     * 首页左侧邀请按钮点击埋点
     */
    fun reportInviteButton(eventValue: String, isManager: Boolean, count: Int, reason: String? = null) {
        // items carries count as a string, so 3 is sent as "3"; a null or empty reason leaves the
        // reason key out.
        val param = mutableMapOf<String, String>()
        param["items"] = count.toString()
        param[PARAM_IS_MANAGER] = isManager.toString()
        if (!reason.isNullOrEmpty()) {
            param["reason"] = reason
        }
        report(PAGE_INVITE, eventValue, param)
    }

    /**
     * 邀请成员用户或非用户点击埋点
     */
    fun reportClickPageInviteUserItem(isManager: Boolean, userType: String) {
        // The value code is fixed to PAGE_INVITE_USER_ITEM, and userType is sent as given, without
        // checking it against the user-type constants.
        val param = mutableMapOf<String, String>()
        param[PARAM_IS_MANAGER] = isManager.toString()
        param["userType"] = userType
        report(PAGE_INVITE, PAGE_INVITE_USER_ITEM, param)
    }

    /**
     * Carries the same isMember, adminAuth, userType and text fields as reportRealInviteAction,
     * but sends them under the page-view value code.
     */
    fun reportShowRealInvite(isMember:Boolean, adminAuth:Boolean, userType:String, text:String) {
        val param = mutableMapOf<String, String>()
        param["isMember"] = isMember.toString()
        param[PARAM_ADMIN_AUTH] = adminAuth.toString()
        param["userType"] = userType
        param["text"] = text
        report(REAL_INVITE, REAL_INVITE_PV, param)
    }

    fun reportRealInviteAction(isMember:Boolean, adminAuth:Boolean, userType:String,permissionMap:Map<String, Boolean>,text:String) {
        val param = mutableMapOf<String, String>()
        param["isMember"] = isMember.toString()
        param[PARAM_ADMIN_AUTH] = adminAuth.toString()
        param["userType"] = userType
        // The parameter map holds only strings, so the permission map is turned into a single JSON
        // string through GsonUtil.
        param["permissions"] = GsonUtil.jsonToString(permissionMap)
        param["text"] = text
        report(REAL_INVITE, REAL_INVITE_ACTION, param)
    }
}
