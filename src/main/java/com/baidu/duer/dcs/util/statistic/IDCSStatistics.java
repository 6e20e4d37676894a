/*
 * Declares the contract for reporting DCS statistics. Its string STATISTICS_TYPE_* codes tag kinds
 * of report, and its int event flags, wake-up kinds and request kinds are passed as arguments. Its
 * report methods cover directive successes and errors, TTS play failures, compression and parse
 * errors, wake-ups and wake-up errors, installs, clicks, audio requests and contact uploads. All
 * fields are implicitly public static final, so every implementer and caller shares the same
 * values.
 */
package com.baidu.duer.dcs.util.statistic;

import com.baidu.duer.dcs.util.DcsErrorCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public interface IDCSStatistics {
    String DIRECTIVES = "directives";
    String PUFFER_DIRECTIVES = "puffer_directives";
    String DESC = "desc";
    /**
     * The number in each STATISTICS_TYPE name matches its string value; TtsPlayQualityStatis
     * passes 5226 and SpeedStatisImpl passes 4003 to CES.beginFlow to open a flow of that type.
     */
    String STATISTICS_TYPE_ERROR_301 = "301";
    String STATISTICS_TYPE_SUCCESS_302 = "302";
    String STATISTICS_TYPE_LONG_CONNECTION_303 = "303";
    String STATISTICS_TYPE_LINSTEN_STARTED_304 = "304";
    String STATISTICS_TYPE_WAKEUP_ERROR_5177 = "5177";
    String STATISTICS_TYPE_WAKEUP_4005 = "4005";
    String STATISTICS_TYPE_SPEED_5183 = "5183";
    String STATISTICS_TYPE_WAKEUP_ERROR_5182 = "5182";
    String STATISTICS_TYPE_LINSTEN_STARTED_5209 = "5209";
    String STATISTICS_TYPE_SPEED_4003 = "4003";
    String STATISTICS_TYPE_TTS_PLAY_FAIL_4016 = "4016";
    String STATISTICS_TYPE_INSTALL_4101 = "4101";

    String STATISTICS_TYPE_ERROR_5187 = "5187";
    String STATISTICS_TYPE_SUCCESS_5208 = "5208";
    String STATISTICS_TYPE_ERROR_5207 = "5207";
    String STATISTICS_TYPE_SPEED_5226 = "5226";
    String STATISTICS_TYPE_CONTACTS_114 = "114";

    /**
     * Their values 100 to 103 coincide with EVENT_FLAG values 100, 102 and 103, so an int alone
     * does not tell which set it came from.
     */
    int STATISTICS_TYPE_ERROR_4016_100 = 100;
    int STATISTICS_TYPE_ERROR_4016_101 = 101;
    int STATISTICS_TYPE_ERROR_4016_102 = 102;
    int STATISTICS_TYPE_ERROR_4016_103 = 103;

    /**
     * Wake-up kinds and request kinds are both plain ints numbered 1 to 3, so the type system does
     * not keep one from being passed where the other is expected.
     */
    int INTERRUPT_WAKEUP = 1;
    int IDLE_WAKEUP = 2;
    int CLICK_WAKEUP = 3;
    int REQUEST_TYPE_1 = 1;
    int REQUEST_TYPE_2 = 2;
    int REQUEST_TYPE_3 = 3;

    /**
     * A value of -1 lies outside the range of real HTTP status codes.
     */
    int HTTP_STATUS_FAILED = -1;

    int EVENT_FLAG_DIRECTIVE_FAILED_100 = 100;//directive执行失败
    /**
     * Holds the same value, 111, as EVENT_FLAG_DIRECTIVE_ERROR_111, so a receiver comparing values
     * sees the two as one flag.
     */
    int EVENT_FLAG_DIRECTIVE_FAILED_111 = 111;//directive执行失败
    int EVENT_FLAG_THROWEXCEPTION_ERROR_102 = 102;//抛出异常
    int EVENT_FLAG_TTS_FAILURE_105 = 105;//TTS算法超异常
    int EVENT_FLAG_RESPONSE_ERROR_104 = 104;//response异常
    int EVENT_FLAG_DIRECTIVE_SUCCESS_106 = 106;//directive执行成功
    int EVENT_FLAG_DIRECTIVE_UNOAUTH_107 = 107;//directive执行不存在
    int EVENT_FLAG_DIRECTIVE_ERROR_108 = 108;//directive执行异常
    int EVENT_FLAG_DIRECTIVE_ERROR_111 = 111;//directive执行ACCESS_TOKEN_UNOAUTH_401异常
    int EVENT_FLAG_INTERRUPT_WAKEUP = 109;//唤醒打断

    int EVENT_FLAG_ASR_DIRECTIVE_ERROR_103 = 103;//directive执行异常，包括ASR,录音失败等
    int EVENT_FLAG_CANCEL_ASR_REQUEST = 110;//主动取消ASR请求

    /**
     * System 接口
     */
    String[] ARRAY = {
            "ai.evnonex.device_interface.system"
    };
    /**
     * Built once, when the interface is initialized, as a copy of ARRAY. It is a shared, mutable
     * static ArrayList, so an add or remove by any caller is seen by every other user.
     */
    ArrayList<String> NAMESPACE_LIST = new ArrayList<String>(Arrays.asList(ARRAY));

    /**
     * Each longer reportSuccess overload adds parameters: first name, then retry and duration,
     * then extra, and last error.
     */
    void reportSuccess(String messageId, String namespace);

    void reportSuccess(String messageId, String namespace, String name);

    void reportSuccess(String messageId, String namespace, String name, int retry, int duration);

    void reportSuccess(String messageId, String namespace, String name, String extra, int retry, int duration);

    void reportSuccess(String messageId, String namespace, String name, String error, String extra,
                       int retry, int duration);

    /**
     * 通知服务器tts音频播放失败
     *
     * @param errorCode   error code
     * @param messageId   消息id
     * @param namespace   命名空间
     * @param description 描述
     */
    void reportTTSFail(int errorCode, String messageId, String namespace, String description);

    /**
     * parse 发生异常时的上报
     *
     * @param messageId id(默认为0)
     * @param align     同上
     * @param rec
     * @param throwable 异常信息
     * @param error     异常信息
     * @param queueSize Directive队列大小
     */
    void reportError(String messageId, int code, String align, int rec, String throwable, int retry, String error, int queueSize, int status, String extra, int duration, int requestType);

    /**
     * Differs from the previous overload in taking originalDirective, dialogId, client_context and
     * ttsToken, and in having no retry.
     */
    void reportError(String messageId, int code, String align, int rec, String throwable, String error, String originalDirective, int queueSize, int status, String extra, int duration, int requestType, String dialogId, String client_context, String ttsToken);

    void reportError(String messageId, String namespace, int operateId, String desc, int errorCode, String extra, int retry, int code, String directive);

    /**
     * Takes the same parameters as the overload above, plus dialogId and client_context at the
     * end.
     */
    void reportError(String messageId, String namespace, int operateId, String desc, int errorCode, String extra, int retry, int code, String directive, String dialogId, String client_context);

    void reportError(String messageId, String namespace, String name, int errorCode, String description,
                     int operateId, int version);

    void reportCompressError(String messageId, String description);

    void reportError(String messageId, String namespace, String name, String description, String extra, int operateId, int version);

    void reportParseError(String messageId, String namespace, String name, String directive, String throwable, String description);

    void release();

    /**
     * The two reportWakeUp overloads differ in the name of the first argument, from versus extra,
     * and in this one's additional JSONObject errmsg.
     */
    void reportWakeUp(String from, boolean isContinue, int fromType, long wakeupDuration, JSONObject errmsg);

    void reportWakeUp(String extra, boolean isContinue, int fromType, long wakeupDuration);

    void reportInstall();

    void reportWakeUpError(DcsErrorCode errorCode);

    void addNewStatisticsForClick(long startTime, String eventFlag, String
            messageId, String extra, String eventValue);

    boolean isAsrTypeTouch();

    void initAsrType(int asrType);

    void addNewStatisticsForAudio(long startTime, String messageId, String eventFlag, int asrType);

    void reportUploadContactInfo(long startTime, int number, long endTime, long offset);
}
