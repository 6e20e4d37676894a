/*
 * Downloads images by URL into a private cache under the app's files directory and reads them
 * back. Each file is named by the MD5 of its URL, so one URL always maps to one path.
 * downloadProductImages starts a background download for each non-empty earphone find-device URL,
 * and getCachedFile or loadBitmap later look up the same path. A read made before its download
 * finishes finds no file and returns null.
 */
package com.baidu.duer.superapp.core.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util5.FileUtils2
import com.baidu.duer.dcs.util.util.MD5Util
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import logging.Logger2
import java.io.File
import kotlin.io.copyTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 工具类，用于下载网络图片和本地读取等，主要是iot locate用到的图片
 */
object ImageManager {
    const val TAG = "ImageManager"

    fun downloadProductImages(productInfo: ProductResult.ProductInfo) {

        // With no network it returns without starting any download.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.app)) {
            return
        }

        val findDevice = productInfo.findDevice
        findDevice?.let {
            // Empty URLs are skipped, so no request is made for them.
            if (findDevice.findEarphoneLeftConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneLeftConnectUrl)
            }

            if (findDevice.findEarphoneLeftDisConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneLeftDisConnectUrl)
            }

            if (findDevice.findEarphoneRightConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneRightConnectUrl)
            }

            if (findDevice.findEarphoneRightDisConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneRightDisConnectUrl)
            }
        }
    }

    //加载图片
    fun loadBitmap(url: String): Bitmap? {
        // Gives null when the file is missing, and also when decodeFile cannot decode it.
        return getCachedFile(url)?.let { BitmapFactory.decodeFile(it.path) }
    }

    /**
     * 根据url获取本地 File
     *
     * @param url 远程url
     */
    fun getCachedFile(url: String): File? {
        // For example, a URL maps to "<filesDir>/ImageManager/<md5 of url>.png". The .png suffix
        // is added whatever the real image format is.
        val path = getCacheDirectory() + MD5Util.toMd5(url) + ".png"
        return if (FileUtils2.fileExists(path)) {
            File(path).also {
                Logger2.tag(TAG).e("getFileByUrl success! path = $path")
            }
        } else {
            Logger2.tag(TAG).e("getFileByUrl failed! path = $path")
            null
        }
    }


    /**
     * 下载远程图片
     *
     * @param url 图片地址
     */
    fun downloadImage(
        url: String
    ): Job = CoroutineScope(Dispatchers.IO).launch {

        val path = getCacheDirectory() + MD5Util.toMd5(url) + ".png"

        // An existing file is never refetched here, so new content behind the same URL is not
        // picked up.
        if (FileUtils2.fileExists(path)) {
            Logger2.tag(TAG).e("downloadImage return file isExists! path = $path")
            return@launch
        }

        // get() blocks until Glide has the original-size file, which is acceptable on the IO
        // dispatcher. Any failure is logged and ends the job without writing anything.
        val file = try {
            Glide.with(BaseApplication.app)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            Logger2.tag(TAG).e("downloadImage failed! url = $url, error = $e")
            return@launch
        }

        // copyTo creates the ImageManager directory when it is missing. Overwrite is true, so a
        // download of the same URL that finished first does not make this copy fail.
        file.copyTo(File(path), true)

        Logger2.tag(TAG).e("downloadImage success! path = $path")
    }

    /**
     * ImageManager的缓存目录
     */
    private fun getCacheDirectory(): String {
        // The trailing slash matters because callers append the file name directly.
        return "${BaseApplication.app.filesDir.path}/$TAG/"
    }
}
