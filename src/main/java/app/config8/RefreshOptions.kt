package app.config8

/**
 * Flags default to false, so RefreshOptions() asks for no extra refresh.
 */
class RefreshOptions(val soldaRexAssistantNeedRefresh: Boolean = false)
