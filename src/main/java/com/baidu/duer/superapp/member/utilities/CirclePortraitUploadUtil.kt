/*
 * Prepares portrait photos. It builds a camera intent that writes to a FileProvider-backed file,
 * creates timestamped temp image files, and compresses images with Luban into the app's external
 * pictures directory. The compressed file is then either uploaded as a multipart form to
 * UPLOAD_URL through HttpClient, or Base64-encoded on an io thread with the string delivered on
 * the main thread. Both upload and convertToBase64 compress first and continue only inside
 * onSuccess, with the compressed file.
 */
package com.baidu.duer.superapp.member.utilities

import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64

import androidx.core.content.FileProvider

import app.call2.Base64Util

import app.request.JsonRequest

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import http.HttpClient
import http.ResponseCallback2

import logging.Logger2

import io.reactivex.schedulers.Schedulers

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

const val UPLOAD_URL = "/xiaoduapp/v1/resource/imageUpload"

/**
 * The callback receives the server reply parsed by JsonRequest into PortraitUploadResult.
 */
fun upload(context: Context, file: File, callback: ResponseCallback2<PortraitUploadResult>) {
    compress(context, file, object : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File?) {
            file?.run {
                val request = JsonRequest(PortraitUploadResult::class.java, UPLOAD_URL, callback)
                // The file name is URL-encoded as UTF-8 for the form part; if encoding throws, the
                // raw name is sent.
                val encodedName = try {
                    URLEncoder.encode(name, "UTF-8")
                } catch (ignore: Exception) {
                    name
                }
                request.setBody(MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", encodedName, RequestBody.create(MediaType.parse("image/${getFileExt(name)}"), this)).build())
                HttpClient.getInstance().send(request)
            }
        }

        override fun onError(e: Throwable?) {
        }
    })
}

/**
 * The extension is taken after the last dot. For example, "photo.v2.png" gives "png", while
 * ".hidden", "noext" and "photo." all give "" because index must be above 0.
 */
private fun getFileExt(fileName: String): String {
    var ext = ""
    val index = fileName.lastIndexOf('.')
    if (index > 0) {
        ext = fileName.substring(index + 1)
    }
    return ext
}

/**
 * The encoded string reaches call.onEncoded on the main thread; encoding failures are only logged
 * and call is not invoked.
 */
fun convertToBase64(context: Context, file: File, call: EncodeCallback) {
    compress(context, file, object : OnCompressListener {
        override fun onStart() {}

        override fun onSuccess(file: File?) {
            file?.run {
                createEncodeObservable(this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            call.onEncoded(it)
                        }, {
                            Logger2.getLogger("member").log("convert error")
                        })
            }
        }

        override fun onError(e: Throwable?) {}
    })
}

/**
 * By Luban's ignoreBy, files under 100 KB are left uncompressed. Output goes to the external
 * pictures directory.
 */
private fun compress(context: Context, file: File, listener: OnCompressListener) {
    Luban.with(context)
            .load(file.absolutePath)
            .ignoreBy(100)
            .setTargetDir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
            .setCompressListener(listener).launch()
}

/**
 * Reads the whole file into a buffer sized by file.length() and Base64-encodes it with NO_WRAP,
 * giving one line with no newlines.
 */
private fun createEncodeObservable(file: File): Observable<String> {
    return Observable.create<String> { e ->
        var inputStream: FileInputStream? = null
        var result: String? = null
        try {
            inputStream = FileInputStream(file)
            val bytes = ByteArray(file.length().toInt())
            inputStream.read(bytes)
            result = Base64Util.encode(bytes, Base64.NO_WRAP)
        } catch (ignore: Exception) {
        } finally {
            inputStream?.close()
        }

        // Emits nothing if the subscriber has already disposed. A null result, from any caught
        // exception, becomes an error.
        if (!e.isDisposed) {
            if (result == null) {
                e.onError(Exception("convert error"))
            } else {
                e.onNext(result)
                e.onComplete()
            }
        }
    }
}

/**
 * If no camera app resolves, the bare intent is returned without EXTRA_OUTPUT. The authority must
 * match a FileProvider declared for this package, or getUriForFile throws.
 */
fun createTakePictureIntent(context: Context, file: File): Intent {
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    if (takePictureIntent.resolveActivity(context.packageManager) != null) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.member.fileprovider", file)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // 切换为前置摄像头
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT)
        takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
    }
    return takePictureIntent
}

/**
 * Produces names like JPEG_20240101_120000_<random>.jpg. If the external directory is null,
 * File.createTempFile falls back to the system temp directory.
 */
@Throws(IOException::class)
fun createImageFile(context: Context): File? {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
}
