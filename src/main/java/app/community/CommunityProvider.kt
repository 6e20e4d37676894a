package app.community

/**
 * The community service's message type: the one last stored, and the one fetched anew.
 */
interface CommunityProvider {
    fun getMessageType(): String

    fun fetchMessageType(): String
}
