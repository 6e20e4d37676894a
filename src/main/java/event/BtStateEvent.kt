package event

/**
 * A push message for the app's pages (posted sticky): the raw push message (JSON with an "events" list) when it
 * carries one; without one (the raising-child page's "notifyAndroidHomePageQuicklyRefresh"), it asks the home page
 * to refresh at once.
 */
class BtStateEvent(val rawMessage: String? = null)
