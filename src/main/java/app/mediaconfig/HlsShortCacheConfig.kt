/*
 * Holds one compile-time string constant shared as a configuration key.
 */
package app.mediaconfig

object HlsShortCacheConfig {
    const val hlsShortCacheKey = "enable_hls_short_cache"
}
