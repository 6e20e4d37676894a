package app.cache.proto

/**
 * @param SKR aes的密钥
 */
data class ApplicationParams(var SKR: ByteArray? = null)
