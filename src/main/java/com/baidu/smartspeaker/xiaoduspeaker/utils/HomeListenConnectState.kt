package com.baidu.smartspeaker.xiaoduspeaker.utils

/**
 * Connection state of the speaker's home-listen (remote listening) session, as shown on the
 * home-listen card.
 */
enum class HomeListenConnectState {
    STATE_INIT,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_CONNECTED_CLICKED,
    STATE_ERROR
}
