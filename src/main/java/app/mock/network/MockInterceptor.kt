/*
 * OkHttp interceptor that swaps selected server replies for JSON files bundled as app assets.
 * Every request is first sent for real. Then the URL is checked against urlToAssetMap, and for
 * gateway URLs the request body is checked against gatewayToAssetMap. The first key found as a
 * substring whose asset can be read wins: the real response is closed and a synthetic 200 reply
 * carrying the asset is returned. Otherwise the real response passes through.
 */
package app.mock.network

import com.baidu.duer.superapp.core.BaseApplication
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Replaces responses of matching URLs, or of gateway requests whose body matches,
 * with JSON read from the app's assets.
 */
class MockInterceptor : Interceptor {

    /**
     * Keys are matched as URL substrings, so a URL ending in module/getList?page=2 is answered
     * with mock_module_getlist.json.
     */
    val urlToAssetMap : Map<String, String> = mapOf(
        Pair("module/index", "mock_module_index.json"),
        Pair("module/getList", "mock_module_getlist.json")
    )

    val gatewayToAssetMap : Map<String, String> = mapOf(
        Pair("mergeList", "mock_merge_list.json")
    )

    /**
     * Lines are joined without separators, which keeps JSON valid. A missing or unreadable asset
     * yields null.
     */
    fun readAssetFile(fileName: String): String? {
        val am = BaseApplication.instance.assets
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(am.open(fileName)))
            val sb = StringBuilder()
            var str = reader.readLine()
            while (str != null) {
                sb.append(str)
                str = reader.readLine()
            }
            return sb.toString()
        } catch (e: IOException) {
            //TODO Handle exceptions here
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
        return null
    }

    /**
     * Decodes with the body's declared charset, or with UTF-8 when none is given. Returns null
     * when there is no body or no content type.
     */
    fun readRequestBody(request: Request): String? {
        val requestBody = request.body()
        val buffer = Buffer()
        requestBody?.writeTo(buffer)
        return requestBody?.contentType()?.charset(Charset.forName("UTF-8"))?.let { buffer.readString(it) }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()

        val originResponse = chain.proceed(req)

        for(entry in urlToAssetMap.entries){
            if (req.url().toString().contains(entry.key)){
                val newString = readAssetFile(entry.value)?:continue
                // Closing the unused real response frees its connection.
                originResponse.close()
                return Response.Builder()
                    .request(req)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), newString))
                    .build()
            }
        }

        if (req.url().toString().contains("appserver/gateway")){
            for(entry in gatewayToAssetMap.entries){
                // A missing body becomes an empty string, which matches no key.
                val body = readRequestBody(req) ?: ""
                if (body.contains(entry.key)){
                    val newString = readAssetFile(entry.value)?:continue
                    originResponse.close()
                    return Response.Builder()
                        .request(req)
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), newString))
                        .build()
                }
            }
        }

        return originResponse
    }

}
