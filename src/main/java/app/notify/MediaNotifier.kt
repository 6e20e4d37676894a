/*
 * Publishes one media entry by title and description; url, icon and time may be null.
 */
package app.notify

interface MediaNotifier {
    fun publish(title: String, description: String, url: String?, icon: String?, time: Long?, isKuGou: Boolean)
}
