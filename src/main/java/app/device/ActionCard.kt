package app.device

/**
 * Card with a title, a description and how to open it.
 */
class ActionCard(
    val title: String,
    val description: String,
    val openType: Int,
    val openPayload: String
)
