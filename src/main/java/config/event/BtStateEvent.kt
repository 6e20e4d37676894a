package config.event

/**
 * A chat message for the Flutter chat page (RtcChannelPlugin hands it on as "onMessageReceived"): its type and
 * its text.
 */
class BtStateEvent(val type: Int, val message: String?)
