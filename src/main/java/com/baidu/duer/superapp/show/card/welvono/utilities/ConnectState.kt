package com.baidu.duer.superapp.show.card.welvono.utilities

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
 */
enum class ConnectState {
    // 初始状态
    STATE_INIT,

    // 连接中
    STATE_CONNECTING,

    // 已连接
    STATE_CONNECTED,

    // 离开通话
    STATE_CONNECTED_LEAVE,

    // 错误
    STATE_ERROR,
}
