/*
 * Carries one nullable Boolean, so receivers must handle null as well as true and false.
 */
package config.event

data class WhiteBoardConfigEvent(val enableCallWhiteBoard: Boolean?)
