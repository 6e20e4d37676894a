package app.cache.proto

import bdtls.BdtlsRequest

/**
 * @param requestData bdtls请求数据
 * @param bdtlsRequest 封装请求体
 */
data class BdtlsRequestParams(
    var requestData: String?,
    var bdtlsRequest: BdtlsRequest?
)
