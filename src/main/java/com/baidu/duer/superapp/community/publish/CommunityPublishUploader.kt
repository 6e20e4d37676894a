/*
 * Uploads image files one at a time as multipart form posts, after reading each file's pixel size
 * on the Default dispatcher. Each callback-based HttpClient request is wrapped in a suspending
 * call, and cancelling the coroutine cancels the request through its tag. The bucket and objectId
 * from each JSON reply are paired with that file's measured width and height. If a field is
 * missing or an exception is thrown, the whole call returns a failed UploadResult with no images.
 */
package com.baidu.duer.superapp.community.publish

import android.graphics.BitmapFactory
import android.net.Uri
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.request.JsonRequest

class CommunityPublishUploader {

    companion object {
        private const val UPLOAD_URL = "https://shop.example/api/platform/multimedia/upload/v1/community"
    }

    /**
     * Files are sent one after another because each loop pass suspends until its reply arrives; an
     * empty list returns success with an empty image list.
     */
    suspend fun upload(fileList: List<File>): UploadResult {
        try {
            // 解析图片size
            val fileInfoList = withContext(Dispatchers.Default) {
                readImageSizes(fileList)
            }

            val appList = mutableListOf<UploadResult.UploadedImage>()
            fileInfoList.forEach {
                // 添加appImage
                val file = it.first
                // Percent-encodes the name for the form-data header, e.g. "a b.jpg" becomes
                // "a%20b.jpg".
                val fileName = Uri.encode(file.name)
                val fileBody= RequestBody.create(MediaType.parse("application/octet-stream"), file)

                val multipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file",fileName, fileBody)
                    .build()
                // 同步方式后台处理
                val uploadResponse = suspendCancellableCoroutine<String> { cont ->
                    val request = JsonRequest(String::class.java, UPLOAD_URL, object: ResponseCallback2<String> {
                        override fun onSuccess(response: Response2<String>) {
                            val entity = response.getEntity()
                            if (entity != null) {
                                cont.resume(entity)
                            } else {
                                cont.resumeWithException(RuntimeException("Response entity is null"))
                            }
                        }

                        override fun onFail(resultCode: Int, throwable: Throwable) {
                            cont.resumeWithException(RuntimeException("Request fail: $resultCode", throwable))
                        }

                    })
                    // A fresh object gives the request a unique tag, so cancel removes only this
                    // request.
                    request.setTag(Object())
                    request.setParams(null)
                    // 上传图片文件
                    request.setBody(multipartBody)
                    // Registered before enqueue, so a cancellation that arrives while the request
                    // is in flight reaches HttpClient.
                    cont.invokeOnCancellation {
                        HttpClient.getInstance().cancel(request.getTag())
                    }
                    HttpClient.getInstance().enqueue(request)
                }
                // Reads data.itemImage; a missing "data" or "itemImage" object gives null through
                // the safe calls instead of throwing.
                val itemImageJson = JSON.parseObject(uploadResponse).
                    getJSONObject("data")?.
                    getJSONObject("itemImage")
                val bucket = itemImageJson?.getString("bucket")
                val objectId = itemImageJson?.getString("objectId")
                // One bad reply stops the loop, and images already uploaded are not reported.
                if (bucket == null || objectId == null) {
                    return UploadResult(false)
                }
                appList.add(UploadResult.UploadedImage(bucket, objectId, it.second, it.third))
            }
            return UploadResult(true, appList)
        } catch (ex:Exception) {
            return UploadResult(false)
        }
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixel memory is allocated; a file that
     * cannot be decoded gets -1 for width and height.
     */
    private fun readImageSizes(fileList: List<File>): List<Triple<File, Int, Int>> {
        return fileList.map {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(it.absolutePath, options)
            Triple(it, options.outWidth, options.outHeight)
        }
    }
}
