package com.baidu.duer.superapp.trans.link;

/**
 * TransCommand starts in EXIT and accepts a new request only while in EXIT.
 */
public enum AsrEventStatus {
    PREPARE,

    READY,

    /**
     * @brief 检测到用户说话
     */
    BEGIN,

    /**
     * @brief 检测到用户说话结束
     */
    END,

    /**
     * @brief 分段识别结果
     */
    PARTIAL,

    /**
     * @brief TTS结果
     */
    TTS_RESULT,

    /**
     * @brief 识别结束，最终结果或者错误信息
     */
    FINISH,

    /**
     * @brief 识别结束引擎已经释放完成，即所有的事件都已经回调完毕
     */
    EXIT,

    /**
     * @brief 用户主动停止或者出错时回调.
     */
    CANCEL,

    /**
     * @brief 识别错误
     */
    ERROR

}
