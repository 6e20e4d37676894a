/*
 * Runs the voice-timbre HTTP calls: fetching a token, uploading an image and submitting timbre
 * details. Each public method builds a JsonRequest subclass bound to a fixed path with its own
 * callback class, marks it as needing a token and sends it through the shared HttpClient. The
 * callbacks turn each Response2 into listener calls. compressAndUpload chains Luban compression
 * into uploadImage, so the upload starts only from the compression callback.
 */
package app.timbre2

import android.content.Context
import android.os.Environment
import app.request.JsonRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.timbre.TimbreInfo
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import timbreapi.ImageUploadListener
import java.io.File
import java.net.URLEncoder

class TimbreClientHelper {
    interface TimbreInfoListener {
        fun onTimbreInfo(timbreInfo: TimbreInfo?)
    }

    interface UploadResultListener {
        fun onResult(isSuc: Boolean)
    }

    companion object {
        private const val TAG = "TimbreClientHelper"
    }

    /**
     * Compression runs asynchronously and its result arrives on the listener. Files of 100 KB or
     * less are passed through without compressing, and output goes to the app's external Pictures
     * directory.
     */
    fun compressImage(context: Context, file: File, listener: OnCompressListener) {
        // 使用Luban压缩库
        Luban.with(context)
            .load(file.absoluteFile)
            .ignoreBy(100)
            .setTargetDir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
            .setCompressListener(listener)
            .launch()
    }

    /**
     * 获取声纹信息
     *
     */
    fun requestTimbreToken(timbreInfoListener: TimbreInfoListener) {
        // The result comes only through the listener: null on a transport failure, otherwise the
        // TimbreInfo parsed from the body.
        val callback =
            TimbreTokenCallback(timbreInfoListener)
        val request = TimbreTokenRequest(String::class.java, callback)
        request.setRequireToken(true)
        HttpClient.getInstance().get(request)
    }

    class TimbreTokenRequest(clazz: Class<String>, callback: TimbreTokenCallback) :
        JsonRequest<String>(
            clazz,
            "/speech/api/personalize/getTokenid",
            callback
        )

    class TimbreTokenCallback(private val listener: TimbreInfoListener) :
        ResponseCallback2<String> {
        override fun onFail(code: Int, e: Throwable) {
            // A transport failure reaches the listener as a null TimbreInfo.
            listener.onTimbreInfo(null)
            AudioLog.verbose(TAG, "requestTimbreToken code=$code $e")
        }

        override fun onSuccess(response: Response2<String?>) {
            AudioLog.verbose(TAG, "requestTimbreToken response=" + response.data)
            // Both branches parse the body into TimbreInfo, so a response that ResponseUtils does
            // not count as success can still deliver a non-null object.
            if (ResponseUtils.isSuccess(response)) {
                val timbreInfo = JSON.parseObject(
                    response.data,
                    TimbreInfo::class.java
                )
                listener.onTimbreInfo(timbreInfo)
            } else {
                val timbreInfo = JSON.parseObject(
                    response.data,
                    TimbreInfo::class.java
                )
                listener.onTimbreInfo(timbreInfo)
            }
        }
    }

    fun uploadImage(file: File, listener: ImageUploadListener?) {
        val callback =
            ImageUploadCallback(listener)
        val request = ImageUploadRequest(String::class.java, callback)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        // URL-encodes the name so that non-ASCII or special characters reach the form-data header
        // as plain ASCII.
        val name = URLEncoder.encode(file.name, "UTF-8")
        // The image travels as a single form part named "file", with a wildcard image media type.
        request.multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", name, requestBody)
            .build()
        request.setRequireToken(true)
        HttpClient.getInstance().post(request)
    }

    class ImageUploadRequest(clazz: Class<String>?, callback: ImageUploadCallback?) :
        JsonRequest<String>(
            clazz,
            "/xiaoduapp/v1/resource/imageUpload",
            callback
        )

    class ImageUploadCallback(private val listener: ImageUploadListener?) :
        ResponseCallback2<String> {
        override fun onFail(code: Int, e: Throwable) {
            AudioLog.verbose(TAG, "uploadImage onFail code=$code $e")
            listener?.onFailed(e.toString())
        }

        override fun onSuccess(response: Response2<String?>) {
            AudioLog.verbose(TAG, "uploadImage response=" + response.data)
            if (ResponseUtils.isSuccess(response)) {
                // Example: {"data":{"url":"x"}} gives "x", {"data":{}} gives an empty string, and
                // a body without data gives null.
                val jsonObj = org.json.JSONObject(response.data!!)
                val data = jsonObj.optJSONObject("data")
                val imgUrl = data?.optString("url")
                listener?.onSuccess(imgUrl)
            } else {
                // The raw response body, which may be null, is passed on as the failure message.
                listener?.onFailed(response.data)
            }
        }
    }

    fun compressAndUpload(file: File, listener: ImageUploadListener?) {
        // A missing file returns without calling the listener at all.
        if (!file.exists()) {
            return
        }
        compressImage(
            BaseApplication.getContext(), file, object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(mFile: File?) {
                    if (mFile != null) {
                        // Uploads the compressed output rather than the original file.
                        uploadImage(mFile, listener)
                    } else {
                        listener?.onFailed("compress result is null")
                    }
                }

                // Compression errors and a null result are reported to the listener as failures.
                override fun onError(e: Throwable?) {
                    listener?.onFailed(e.toString())
                }
            })
    }

    /**
     * 上传声纹信息
     */
    fun uploadTimbreInfo(
        name: String?,
        identity: String?,
        tokenId: String?,
        uploadTimbreInfoListener: UploadResultListener?
    ) {
        // Builds a JSON body in which avatar is the same fixed URL for every upload. Name,
        // identity and tokenId vary per call, and pid comes from TimbreConfig.
        AudioLog.verbose(TAG, "uploadTimbreInfo $identity tokenId=$tokenId name=$name")
        val callback =
            UploadTimbreCallback(uploadTimbreInfoListener)
        val request = UploadTimbreRequest(String::class.java, callback)
        val params = JSONObject()
        params["avatar"] = "http://dmimg.5054399.com/allimg/pkm/pk/22.jpg"
        params["name"] = name
        params["pid"] = TimbreConfig.pid
        params["identity"] = identity
        params["token_id"] = tokenId
        request.setRequireToken(true)
        // fastjson's toJSONString leaves out null-valued keys by default, so a null name, identity
        // or tokenId is not sent at all.
        request.setJsonBody(params.toJSONString())
        HttpClient.getInstance().post(request)
    }

    /**
     * 上传声纹信息的请求
     */
    class UploadTimbreRequest(clazz: Class<String>, callback: UploadTimbreCallback) :
        JsonRequest<String>(
            clazz,
            "/speech/api/personalize/uploadstoryAudio",
            callback
        )

    /**
     * 上传声纹信息的回调
     */
    class UploadTimbreCallback(private val listener: UploadResultListener?) :
        ResponseCallback2<String> {
        override fun onFail(code: Int, e: Throwable) {
            // A transport failure reports false to the listener, the same result as an
            // unsuccessful status.
            listener?.onResult(false)
            AudioLog.verbose(TAG, "uploadTimbreInfo code=$code $e")
        }

        override fun onSuccess(response: Response2<String?>) {
            AudioLog.verbose(TAG, "uploadTimbreInfo response=" + response.data)
            // Only a successful status reports true. An unsuccessful response reports false.
            if (ResponseUtils.isSuccess(response)) {
                listener?.onResult(true)
            } else {
                listener?.onResult(false)
            }
        }
    }
}
