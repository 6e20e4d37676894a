package config.event

/**
 * A chat message for the Flutter chat page (RtcChannelPlugin hands it on as "onMessageReceived"): its type and
 * its text, as the call service posts each message it receives (RtcWrapper.onMessageReceived).
 */
typealias BtStateEvent = rtcevent.RtcMessageReceivedEvent
