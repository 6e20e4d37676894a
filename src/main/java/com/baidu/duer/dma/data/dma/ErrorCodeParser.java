/*
 * Turns a Dma.ErrorCode into a short Chinese message for display, with one fixed text for each
 * known constant.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.protocol.Dma;

public class ErrorCodeParser {
    public static String parser(Dma.ErrorCode errorCode) {
        // Null gets the same text as UNKNOWN instead of failing in the switch.
        if (errorCode == null)
            return "未知消息";

        switch (errorCode) {
            case USER_CANCELLED:
                return "请求被拒绝";
            case SIGN_VERIFY_FAIL:
                return "签名校验失败";
            case NOT_IN_PAIR_MODE:
                return "当前未处于配对模式";
            case BUSY:
                return "链路繁忙";
            case INVALID:
                return "包含非法数据类型";
            case INTERNAL:
                return "接收端有不被期望的状态";
            case NOT_FOUND:
                return "接收端的数据不可用";
            case UNKNOWN:
                return "未知消息";
            case UNSUPPORTED:
                return "指令在接收端不支持";
            // Any constant not listed above also falls back to the unknown-message text.
            default:
                return "未知消息";
        }
    }
}
