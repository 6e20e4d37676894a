package com.baidu.duer.superapp.show.api

import java.io.Serializable

/**
 * The chat home card: the conversation the home-see card sends its messages to, and the quick
 * messages it offers.
 */
class HomePageCard : Serializable {
    var currentConversationId: String? = null

    var quickEntry: List<QuickEntry>? = null
}
