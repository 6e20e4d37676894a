package message

import com.alibaba.fastjson.JSONObject

/**
 * The message-center service the Flutter message center reports to (a Skeleton service): refresh after the unread
 * count changed, and report a card's action button being clicked (card id, message id, view type, action type and
 * its payload).
 */
interface ChatStatisticsService {
    fun refresh()

    fun reportAction(cardId: Int, msgId: String, viewType: Int, actionType: Int, payload: JSONObject)
}
