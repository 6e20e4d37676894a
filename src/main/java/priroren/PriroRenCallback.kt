package priroren

import com.baidu.smartspeaker.xiaoduspeaker.utils.HomeListenConnectState

/** Receives the connection state and the elapsed time of home listening */
interface PriroRenCallback {
    /**
     * msg is null except for STATE_ERROR, where it holds the error text.
     */
    fun onStateChanged(state: HomeListenConnectState, msg: String? = null)
    /**
     * time is formatted as HH:mm:ss, for example "00:01:05".
     */
    fun onTimeChanged(time: String)
}
