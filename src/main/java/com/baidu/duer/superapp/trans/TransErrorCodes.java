/*
 * Defines numeric translation error codes with Chinese user messages, plus a static table that
 * maps each registered code to its message.
 */
package com.baidu.duer.superapp.trans;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误代码
 */
public class TransErrorCodes {
    /**
     * This code is never put into errorMessages, so getErrorMessage(10000) returns null.
     */
    public static final int ERROR_CODE_GENERAL = 10000;

    public static final int ERROR_PARSE_TRANSLATE = 10001;
    public static final String ERROR_PARSE_TRANSLATE_MESSAGE = "解析语音翻译数据异常";
    public static final int ERROR_CONFIG = 10003;
    public static final String ERROR_CONFIG_MESSAGE = "语音识别配置信息不对";
    public static final int ERROR_NETWORK = 20002;
    public static final String ERROR_NETWORK_MESSAGE = "网络不可用";

    public static final int ERROR_READ_TIMEOUT = 20003;
    public static final String ERROR_READ_TIMEOUT_MESSAGE = "读取语音流超时";
    public static final int ERROR_TTS = 20004;
    public static final String ERROR_TTS_MESSAGE = "语音tts云端合成错误";

    public static final int ERROR_TRANSLATE = 501;
    public static final String ERROR_TRANSLATE_MESSAGE = "语音翻译错误";

    /**
     * Filled once by the static block below with six code-to-message pairs.
     */
    public static final Map<Integer, String> errorMessages;
    static {
        errorMessages = new HashMap<>();
        errorMessages.put(ERROR_PARSE_TRANSLATE, ERROR_PARSE_TRANSLATE_MESSAGE);
        errorMessages.put(ERROR_CONFIG, ERROR_CONFIG_MESSAGE);
        errorMessages.put(ERROR_NETWORK, ERROR_NETWORK_MESSAGE);
        errorMessages.put(ERROR_READ_TIMEOUT, ERROR_READ_TIMEOUT_MESSAGE);
        errorMessages.put(ERROR_TTS, ERROR_TTS_MESSAGE);
        errorMessages.put(ERROR_TRANSLATE, ERROR_TRANSLATE_MESSAGE);
    }

    /**
     * Autoboxes the code for the HashMap lookup and returns null for any code the static block did
     * not add, such as 10000 or an unknown value.
     */
    public static String getErrorMessage(int code) {
        return errorMessages.get(code);
    }
}
