/*
 * Shared status codes and keys for remote control: status runs from -1 unknown to 2 connected, and
 * the strings are keys for proxy, scaling and link parameters and intent extras.
 */
package app.remotecontrol

object RemoteControlConstants {
    const val TAG: String = "RemoteControl"
    const val STATUS_UNKNOWN = -1
    const val STATUS_IDLE = 0
    const val STATUS_CONNECTING = 1
    const val STATUS_CONNECTED = 2

    // Keys for proxy IP and port
    const val PROXY_IP: String = "proxy_ip"
    const val PROXY_PORT: String = "proxy_port"
    const val SCALE: String = "scale"
    const val BITS_PER_PIXEL: String = "bpp"
    const val LINK_ID: String = "linkId"
    const val DELAY_TIME: String = "delayTime"
    const val DISABLE_RECT_STRING: String = "mDisableRectString"

    const val REMOTE_CALL_URL: String = "remote_call_url"
    const val EXTRA_CLIENT_ID: String = "intent-clientId"
    const val EXTRA_CUID: String = "intent-cuid"
    const val EXTRA_REMOTE_CALL_URL: String = "intent-remote-call-url"
}
