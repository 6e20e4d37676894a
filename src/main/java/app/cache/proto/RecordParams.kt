package app.cache.proto

/**
 * @param protocolVersion 协议版本
 * @param magicNum 魔数 2字节固定 0XE5A7
 * @param schemeType 加密算法类型
 * @param schemeExtType 算法扩展类型
 * @param schemeLen 密钥长度
 * @param contentLen 数据长度
 * @param scheme 密钥 hex
 * @param content 数据 hex
 */
data class RecordParams(
    var protocolVersion: ByteArray? = ByteArray(2),
    var magicNum: ByteArray? = ByteArray(2),
    var schemeType: Byte = 0,
    var schemeExtType: Byte = 0,
    var schemeLen: Short = 0,
    var contentLen: Int = 0,
    var scheme: ByteArray? = null,
    var content: ByteArray? = null
) {
    // 不输出魔数和数据内容
    override fun toString(): String {
        return "RecordParams(protocolVersion=${protocolVersion.contentToString()}, schemeType=$schemeType, " +
                "schemeExtType=$schemeExtType, schemeLen=$schemeLen, contentLen=$contentLen, " +
                "scheme=${scheme.contentToString()})"
    }

    companion object {
        /**
         * Each call builds new arrays, so instances never share buffers.
         */
        fun createDefault(): RecordParams {
            // 默认协议版本与魔数
            val protocolVersion = byteArrayOf((0).toByte(), (2).toByte())
            // Kotlin bytes are signed, so -27 and -89 are 0xE5 and 0xA7, the 0XE5A7 magic number.
            val magicNum = byteArrayOf((-27).toByte(), (-89).toByte())
            // Lengths stay 0 and scheme and content stay null until the caller sets them.
            return RecordParams(protocolVersion, magicNum)
        }
    }
}
