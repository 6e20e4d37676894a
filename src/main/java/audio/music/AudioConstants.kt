/*
 * Holds a shared constant that marks a token as invalid.
 */
package audio.music

object AudioConstants {
    const val INVALID_TOKEN: String = "-1"
}
