/*
 * Holds two string constants, SHOW and TWS, under lowercase names.
 */
package app.speaker.constants

object SpeakerConstants {
    const val show: String = "SHOW"
    const val tws: String = "TWS"
}
