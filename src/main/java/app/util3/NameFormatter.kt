package app.util3

/**
 * Shortens a user's or device's name for a title: the first 10 characters and "...", the length the other
 * name displays of the app cut a display name to.
 */
object NameFormatter {
    private const val MAX_LENGTH = 10

    fun ellipsize(name: String): String {
        return if (name.length > MAX_LENGTH) name.substring(0, MAX_LENGTH) + "..." else name
    }
}
