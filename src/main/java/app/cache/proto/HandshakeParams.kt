package app.cache.proto

/**
 * @param clientHello 客户端hello公钥cert分配工程
 * @param serverHello 服务端参数
 * @param encodeDHPublicKey dh公钥服务端解密计算aeskey
 */
data class HandshakeParams(
    var clientHello: CacheProto.PageIndex? = null,
    var serverHello: CacheProto.PageBundle? = null,
    var encodeDHPublicKey: ByteArray? = null
)
