package app.config8

/**
 * The chat service the Flutter chat channel reports to (a Skeleton service): the last message of a conversation
 * that Flutter updated (its id, send time and text), and the per-conversation retry counts Flutter keeps.
 */
interface ChatServiceApi {
    fun reportBindResult(conversationId: String, sendTime: Long, content: String)

    fun setRetryCounts(counts: Map<String, Any>)
}
