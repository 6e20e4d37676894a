package app.cache.proto

/**
 * @param responseMessage 响应数据
 * @param responseStatusCode 响应状态码
 */
data class ResponseParams(
    var responseMessage: String? = null,
    var responseStatusCode: Int? = 0
)
