/*
 * Enumerates why a call ended or could not proceed, from hang-ups and busy peers to billing,
 * network and signalling failures, and maps each reason to a user-facing string resource.
 * REASON_MAP is filled once when the enum class initializes. getStringRes looks a reason up there
 * and falls back to a generic undefined string. putReason adds or replaces mappings at run time,
 * so the map is mutable state shared by all callers.
 */
package com.obvovik.open.call;

import androidx.annotation.StringRes;

import com.obvovik.core.R;
import com.obvovik.log.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public enum RtcReason {
    AUTHENTICATION_ERROR, //鉴权错误
    STATUS_OK, // 发起挂断 （本端挂断）
    PEER_STATUS_OK, // 对端挂断 （被挂断）
    PEER_NOT_FOUND,  // 对端不在
    BUSY, // 忙
    EXPIRED, // 试用
    SERVICE_EXPIRED, // 服务过期
    TIMEOUT,    // 超时
    CANCEL,     // 取消
    CANCEL_BY_TIMEOUT,  //其他端取消，呼叫超时
    SIGNAL_TIMEOUT,     //信令超时
    JOIN_CONFERENCE,    //正在参加会议
    JOIN_OTHER_CONFERENCE,  //加入其他服务
    PEER_JOIN_OTHER_CONFERENCE, //对端加入其他服务
    PSTN_NO_BALANCE,    //余额不足
    PSTN_TIME_LIMIT,    //结束
    PSTN_UNSUPPORT_REGION,  //电话不支持
    LOCAL_NET_DISCONNECT,   //本地断网
    MEDIA_TIMEOUT,      //媒体流超时
    SDP_INVALID,        //sdp信息错误
    PEER_NET_DISCONNECT,    //对端断网
    UDP_UNAVAILABLE,       // UDP丢包
    CALL_FAIL,  // 呼叫失败
    CHARGE_ARREARAGE,       //欠费
    UNSUPPORT_CALL,         //不支持该呼叫
    /**
     * PSTN_LOW_BALANCE and PSTN_UNSUPPORT_DISTRICT have no inline description but each maps to a
     * string below.
     */
    PSTN_LOW_BALANCE,
    PSTN_UNSUPPORT_DISTRICT,
    SERVICE_MAX_LIMIT,      // 用户超过最大限制
    SERVICE_CUSTOMER_BLACKLIST, // 用户达到黑名单
    SERVICE_CUSTOMER_BUSY, // 用户忙
    PEER_CALLING_OUT,       // 对端正在呼叫中
    LOCAL_VERSION_STALE,   // 本地版本过低不支持视频对讲
    PEER_VERSION_STALE,     // 对端版本过低不支持视频对讲
    TIME_LIMIT,             // 最大通话时长限制
    /**
     * Has no entry in REASON_MAP, so getStringRes returns R.string.undefined for it unless
     * putReason adds one.
     */
    ONLY_MANAGER_CAN_ADD_CONFEREE, // 仅管理员可添加与会方
    /**
     * SYSTEM_ERROR through ALREADY_IN_CALL carry no inline description; each has a mapping in the
     * static block.
     */
    SYSTEM_ERROR,
    UNSUPPORTED_SERVICE,
    ILLEGAL_CALL,
    TELECOM_CALL,
    PEER_TELECOM_CALL,
    ALREADY_IN_CALL,

    // 呼叫相关错误
    EXCEPTION_CALL_EXIST,               // 该呼叫已存在
    EXCEPTION_CALL_NOT_EXIST,           // 该呼叫不存在
    EXCEPTION_CONFIG_ERROR,             // 系统配置错误

    // 通用错误
    EXCEPTION_PARAM_ERROR,              // 参数错误
    EXCEPTION_ALLOCATE_PORT,            // 分配端口失败

    // 电信错误
    EXCEPTION_TEL_INPUT_ILLEGAL,        // 电信输入不合法
    EXCEPTION_TEL_NOT_SUPPORT,          // 电信账号不支持
    EXCEPTION_TEL_NO_ZONE,              // 电信账号无域信息


    // 信令错误
    EXCEPTION_HOST_UNKNOWN,             // 主机名出错
    EXCEPTION_WSS_NOT_CONNECT,          // Wss未连接
    EXCEPTION_TERMINAL_ABNORMAL,        // 终端异常
    EXCEPTION_SERVICE_FORBIDDEN,        // 请求被禁止
    EXCEPTION_SERVER_BUSY,              // 服务器忙
    EXCEPTION_SIGNATURE_INVALID,        // 签名不一致
    ;
    public static final Logger LOGGER = LoggerFactory.getLogger("RtcReason");

    /**
     * Reasons may share one resource id, such as STATUS_OK and PEER_STATUS_OK both mapping to
     * call_disconnect, so a reason cannot be recovered from its string.
     */
    private static final Map<RtcReason, Integer> REASON_MAP = new HashMap<>();

    static {
        // Runs once on first use of the enum, after all constants exist, so every lookup sees
        // these defaults; a later put for the same reason replaces its entry.
        REASON_MAP.put(SYSTEM_ERROR, R.string.call_system_error);
        REASON_MAP.put(UNSUPPORTED_SERVICE, R.string.call_unsupported_service);
        REASON_MAP.put(AUTHENTICATION_ERROR, R.string.call_disconnect_auth_error);
        REASON_MAP.put(STATUS_OK, R.string.call_disconnect);
        REASON_MAP.put(PEER_STATUS_OK, R.string.call_disconnect);
        REASON_MAP.put(PEER_NOT_FOUND, R.string.call_disconnect_raw_peer_not_found);
        REASON_MAP.put(TIMEOUT, R.string.call_disconnect_raw_peer_timeout);
        REASON_MAP.put(BUSY, R.string.call_disconnect_raw_peer_busy);
        // PEER_CALLING_OUT reuses the busy message, so the user sees the same text as for BUSY.
        REASON_MAP.put(PEER_CALLING_OUT, R.string.call_disconnect_raw_peer_busy);
        REASON_MAP.put(CANCEL, R.string.call_disconnect_cancel);
        // CANCEL_BY_TIMEOUT shares CANCEL's string, so the message does not distinguish a
        // timeout-driven cancel from a plain one.
        REASON_MAP.put(CANCEL_BY_TIMEOUT, R.string.call_disconnect_cancel);
        REASON_MAP.put(PSTN_NO_BALANCE, R.string.call_disconnect_pstn_no_balance);
        REASON_MAP.put(PSTN_TIME_LIMIT, R.string.call_disconnect_pstn_reach_maxtime);
        REASON_MAP.put(EXPIRED, R.string.call_disconnect_trial_expired);
        REASON_MAP.put(PSTN_UNSUPPORT_REGION, R.string.call_disconnect_pstn_region_not_support);
        // LOCAL_NET_DISCONNECT, SIGNAL_TIMEOUT and MEDIA_TIMEOUT all collapse into the same
        // network-disconnect message.
        REASON_MAP.put(LOCAL_NET_DISCONNECT, R.string.call_disconnect_network_disconnect);
        REASON_MAP.put(SIGNAL_TIMEOUT, R.string.call_disconnect_network_disconnect);
        REASON_MAP.put(MEDIA_TIMEOUT, R.string.call_disconnect_network_disconnect);
        REASON_MAP.put(SDP_INVALID, R.string.call_disconnect_sdp_invalid);
        REASON_MAP.put(PEER_NET_DISCONNECT, R.string.call_disconnect_peer_net_disconnect);
        REASON_MAP.put(UDP_UNAVAILABLE, R.string.call_disconnect_no_udp_package);
        REASON_MAP.put(CHARGE_ARREARAGE, R.string.call_disconnect_need_charge);
        REASON_MAP.put(LOCAL_VERSION_STALE, R.string.call_disconnect_local_version_too_low);
        REASON_MAP.put(PEER_VERSION_STALE, R.string.call_disconnect_remote_version_too_low);
        REASON_MAP.put(UNSUPPORT_CALL, R.string.call_disconnect_unsupport_call);
        REASON_MAP.put(PSTN_LOW_BALANCE, R.string.call_disconnect_fee_home_pstn_low_balance);
        REASON_MAP.put(PSTN_UNSUPPORT_DISTRICT, R.string.call_disconnect_fee_home_pstn_unsupport_district);
        REASON_MAP.put(SERVICE_EXPIRED, R.string.call_disconnect_service_expired);
        REASON_MAP.put(SERVICE_MAX_LIMIT, R.string.call_disconnect_service_reach_max_count);
        REASON_MAP.put(SERVICE_CUSTOMER_BLACKLIST, R.string.call_disconnect_blacklist);
        REASON_MAP.put(SERVICE_CUSTOMER_BUSY, R.string.call_disconnect_customer_busy);
        REASON_MAP.put(JOIN_CONFERENCE, R.string.call_disconnect_join_conference);
        REASON_MAP.put(JOIN_OTHER_CONFERENCE, R.string.call_disconnect_join_other_conference);
        REASON_MAP.put(PEER_JOIN_OTHER_CONFERENCE, R.string.call_disconnect_peer_join_other_conference);
        REASON_MAP.put(CALL_FAIL, R.string.call_disconnect_fail);
        REASON_MAP.put(TIME_LIMIT, R.string.call_disconnect_reach_maxtime);
        REASON_MAP.put(ILLEGAL_CALL, R.string.illegal_call);
        REASON_MAP.put(ALREADY_IN_CALL, R.string.make_call_fail_in_call);
        REASON_MAP.put(TELECOM_CALL, R.string.call_disconnect_telecom_call);
        REASON_MAP.put(PEER_TELECOM_CALL, R.string.call_disconnect_peer_telecom_call);

        // Every EXCEPTION_ constant maps to a call_exception_ string, grouped apart from the
        // disconnect messages above.
        REASON_MAP.put(EXCEPTION_CALL_EXIST, R.string.call_exception_exist);
        REASON_MAP.put(EXCEPTION_CALL_NOT_EXIST, R.string.call_exception_not_exist);
        REASON_MAP.put(EXCEPTION_HOST_UNKNOWN, R.string.call_exception_host_unknown);
        REASON_MAP.put(EXCEPTION_PARAM_ERROR, R.string.call_exception_param_error);
        REASON_MAP.put(EXCEPTION_CONFIG_ERROR, R.string.call_exception_config_error);
        REASON_MAP.put(EXCEPTION_ALLOCATE_PORT, R.string.call_exception_allocate_port);
        REASON_MAP.put(EXCEPTION_TEL_INPUT_ILLEGAL, R.string.call_exception_input_illegal);
        REASON_MAP.put(EXCEPTION_TEL_NOT_SUPPORT, R.string.call_exception_not_support);
        REASON_MAP.put(EXCEPTION_TEL_NO_ZONE, R.string.call_exception_no_zone);
        REASON_MAP.put(EXCEPTION_WSS_NOT_CONNECT, R.string.call_exception_wss_not_connect);
        REASON_MAP.put(EXCEPTION_TERMINAL_ABNORMAL, R.string.call_exception_terminal_abnormal);
        REASON_MAP.put(EXCEPTION_SERVICE_FORBIDDEN, R.string.call_exception_service_forbidden);
        REASON_MAP.put(EXCEPTION_SERVER_BUSY, R.string.call_exception_server_busy);
        REASON_MAP.put(EXCEPTION_SIGNATURE_INVALID, R.string.call_exception_signature_invalid);
    }

    /**
     * Returns the mapped id, or R.string.undefined when the reason is unmapped or null, because a
     * HashMap lookup for an absent or null key gives null. For example, BUSY gives
     * call_disconnect_raw_peer_busy, while ONLY_MANAGER_CAN_ADD_CONFEREE gives undefined.
     */
    @StringRes
    public static int getStringRes(RtcReason reason) {
        Integer integer = REASON_MAP.get(reason);
        if (integer == null) {
            return R.string.undefined;
        }

        // Unboxes the Integer; the null check above keeps this from throwing NullPointerException.
        return integer;
    }

    /**
     * Adds a mapping or overrides a built-in one for the rest of the process, which affects every
     * later getStringRes call. A null reason is accepted as a HashMap key, and getStringRes(null)
     * then returns it.
     */
    public static void putReason(RtcReason reason, @StringRes int res) {
        REASON_MAP.put(reason, res);
    }

}
