/*
 * Holds the request address that getCommonConfig sends to.
 */
package app.videocall

object VideoCallUrls {
    const val COMMON_CONFIG_URL = "evnonex://videocall/GetCommonConfig"
}
