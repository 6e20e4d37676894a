/* Stand-in for the app's renamed logging shorthand logging.logK (package absent from the first commit): logK(tag)
 * is the tagged logger of logging.Logger2. */
package logging

fun logK(tag: String): log.Logger.Tag = Logger2.tag(tag)
