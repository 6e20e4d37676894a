/*
 * Carries a nullable config string together with the appResFullDownload flag.
 */
package config.event

data class RedPacketAppConfigEvent(val config: String?, val appResFullDownload: Boolean)
