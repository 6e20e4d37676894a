/*
 * Holds a blacklist flag, which is false unless a caller passes true.
 */
package app.videocall

data class ServiceInfo(val isInBlackList: Boolean = false)
