package app.cache.proto

/**
 * @param level 级别
 * @param description 告警内容
 */
data class AlertParams(var level: Byte, var description: ByteArray)
