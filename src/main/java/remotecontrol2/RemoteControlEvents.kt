package remotecontrol2

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * Centralizes all remote-control analytics events under one object.
 */
object RemoteControlEvents {

    /** Page displayed */
    const val PAGE_SHOWN =
        "evnonex://appserver/remote_control/PageShown"

    /** Startup success */
    const val STARTUP_SUCCESS =
        "evnonex://appserver/remote_control/StartUpSuccess"

    /** Control panel interaction */
    const val CLICK_CONTROL_PANEL =
        "evnonex://appserver/remote_control/ClickControlPanel"

    /** Cellphone mute clicked */
    const val CLICK_CELLPHONE_MUTE =
        "evnonex://appserver/remote_control/ClickCellphoneMute"

    /** Fullscreen clicked */
    const val CLICK_FULLSCREEN =
        "evnonex://appserver/remote_control/ClickFullscreen"

    /** Exit fullscreen */
    const val CLICK_EXIT_FULLSCREEN =
        "evnonex://appserver/remote_control/ClickExitFullscreen"

    /** Close connection clicked */
    const val CLICK_CLOSE_CONNECTION =
        "evnonex://appserver/remote_control/ClickCloseConnection"

    /** Adjust system volume */
    const val ADJUST_SYSTEM_VOLUME =
        "evnonex://appserver/remote_control/AdjustSystemVolume"

    /** Adjust alarm volume */
    const val ADJUST_ALARM_VOLUME =
        "evnonex://appserver/remote_control/AdjustAlarmVolume"

    /** Device mute clicked */
    const val CLICK_DEVICE_MUTE =
        "evnonex://appserver/remote_control/ClickDeviceMute"

    /** Adjust screen brightness */
    const val ADJUST_BRIGHTNESS =
        "evnonex://appserver/remote_control/AdjustBrightness"

    /** Start connecting */
    const val START_CONNECT =
        "evnonex://appserver/remote_control/StartConnect"

    /** Network unreachable */
    const val NETWORK_UNREACHABLE =
        "evnonex://appserver/remote_control/NetworkUnreachable"

    /** Configure request sent */
    const val SEND_REQUEST_CONFIGURE_SUCCESS =
        "evnonex://appserver/remote_control/SendRequestConfigureSuccess"

    /** P2P register forward failure */
    const val P2P_REGISTER_FORWARD_FAILURE =
        "evnonex://appserver/remote_control/P2PRegisterForwardFailure"

    /** P2P register forward success */
    const val P2P_REGISTER_FORWARD_SUCCESS =
        "evnonex://appserver/remote_control/P2PRegisterForwardSuccess"

    /** Request configure success */
    const val REQUEST_CONFIGURE_SUCCESS =
        "evnonex://appserver/remote_control/RequestConfigureSuccess"

    /** Request configure failure */
    const val REQUEST_CONFIGURE_FAILURE =
        "evnonex://appserver/remote_control/RequestConfigureFailure"

    /** Request configure invalid */
    const val REQUEST_CONFIGURE_INVALID =
        "evnonex://appserver/remote_control/RequestConfigureInvalid"

    /** Start VNC connection */
    const val START_VNC_CONNECT =
        "evnonex://appserver/remote_control/StartVNCConnect"

    /** VNC connect success */
    const val VNC_CONNECT_SUCCESS =
        "evnonex://appserver/remote_control/VNCConnectSuccess"

    /** VNC connect failure */
    const val VNC_CONNECT_FAILURE =
        "evnonex://appserver/remote_control/VNCConnectFailure"

    /**
     * Centralized tracking utility.
     * Usage: RemoteControlEvents.trackEvent(RemoteControlEvents.PAGE_SHOWN)
     */
    fun trackEvent(eventName: String) {
        // Passes null params so the event is sent through the plain report call with no parameter
        // map.
        trackEvent(eventName, null)
    }

    /**
     * Track with custom params.
     * Usage: RemoteControlEvents.trackEvent(RemoteControlEvents.PAGE_SHOWN, mapOf("key" to "value"))
     */
    fun trackEvent(eventName: String, params: Map<String, Any>?) {
        // Only a null map selects the plain report. An empty but non-null map still goes through
        // reportWithParams.
        if (params != null) {
            // The caller's map is handed over as given; no keys are added or filtered here.
            StatisticsUtil.reportWithParams(eventName, params)
        } else {
            // Reached both from the single-argument overload and from callers that pass null
            // explicitly.
            StatisticsUtil.report(eventName)
        }
    }
}
