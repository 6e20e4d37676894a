package com.baidu.duer.superapp.equalizer

/**
 * [READY]       - 准备开始 EQ 调试
 * [LISTENING]   - 正在监听
 * [HEARD]       - 用户听到了
 * [NOTHEARD]    - 用户没听到
 * [SUCCESS]     - 调试成功
 * [ERROR]       - 调试失败
 */
enum class EqState {
    /**
     * SUCCESS and ERROR are the two final outcomes of a session.
     */
    READY,
    LISTENING,
    HEARD,
    NOTHEARD,
    SUCCESS,
    ERROR
}
