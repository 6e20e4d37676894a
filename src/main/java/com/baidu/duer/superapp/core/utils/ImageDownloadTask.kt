/*
 * Downloads an image from a URL with Glide on an IO coroutine, copies it into a
 * jalvozo/{albumName} folder under a timestamp name, and then makes it visible to the media
 * system. The execute method drives every step: download, copyToAlbum, listener callback, then
 * media registration, which differs below and from Android Q. Callbacks switch to the main thread,
 * and the listener field is read at each callback, not captured at launch.
 */
package com.baidu.duer.superapp.core.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger2

/**
 * 下载图片工具类
 * 保存路径：jalvozo/{albumName}/时间戳.{fileFormat}
 *
 * @param context 上下文
 * @param fileFormat 文件格式，如：jpg、png，默认为jpg
 * @param albumName 存储文件夹名称，默认为homealbum
 */
class ImageDownloadTask @JvmOverloads constructor(
    private val context: Context,
    fileFormat: String? = null,
    albumName: String? = DEFAULT_ALBUM_NAME
) {

    companion object {
        const val TAG = "ImageDownloadTask"

        const val DEFAULT_ALBUM_NAME = "homealbum"
        const val DEFAULT_FILE_FORMAT = "jpg"
    }


    /**
     * For one execute call, onStart fires first and then exactly one of onFailure or onComplete,
     * all on Dispatchers.Main.
     */
    interface Listener {
        fun onStart()
        fun onComplete()
        fun onFailure()
    }

    private var listener: Listener? = null

    /**
     * Null or empty arguments fall back to the defaults, e.g. a fileFormat of "" gives "jpg", so
     * the extension is never blank.
     */
    private val fileFormat: String
        = if (fileFormat.isNullOrEmpty()) DEFAULT_FILE_FORMAT else fileFormat
    private val albumName: String
            = if (albumName.isNullOrEmpty()) DEFAULT_ALBUM_NAME else albumName



    /**
     * Returns the new copy, or null when the target folder cannot be created or the copy throws;
     * execute treats null as failure.
     */
    private fun copyToAlbum(file: File): File? {
        // From Q on the copy goes to the app's own Downloads directory; lower versions
        // write under the public external storage root.
        val desPath =
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}" +
                        "${File.separator}jalvozo${File.separator}$albumName"
            } else {
                "${Environment.getExternalStorageDirectory().absolutePath}" +
                        "${File.separator}jalvozo${File.separator}$albumName"
            }

        val desDir = File(desPath)
        // mkdirs is only tried when the folder is missing, so an existing folder is reused.
        if (!desDir.exists() && !desDir.mkdirs()) {
            return null
        }

        // The name is the current time in milliseconds plus the configured extension, so with
        // fileFormat "png" the copy ends in ".png".
        val desName = "${System.currentTimeMillis()}.$fileFormat"
        val desFile = File(desDir, desName)

        try {
            file.inputStream().use { input ->
                desFile.outputStream().use { output ->
                    val bytes = ByteArray(8192)
                    var count: Int
                    // read returns -1 at end of stream; the also block stores each count so only
                    // the bytes actually read are written.
                    while (input.read(bytes).also { count = it } != -1) {
                        output.write(bytes, 0, count)
                    }
                    output.flush()
                }
            }
        } catch(e: Exception) {
            return null
        }

        return desFile
    }

    /**
     * Returns at once, because the work runs in GlobalScope and is not tied to the caller's
     * lifecycle.
     */
    fun execute(downloadUrl: String) {
        GlobalScope.launch(Dispatchers.IO) {

            Logger2.tag(TAG).info("download original image start")
            withContext(Dispatchers.Main) {
                listener?.onStart()
            }

            // submit().get() blocks this IO thread until Glide has the file; any exception reports
            // onFailure and ends the coroutine.
            val file = try {
                Glide.with(context)
                    .download(ImageLoader2.buildAuthenticatedUrl(downloadUrl))
                    .submit()
                    .get()
            } catch (e: Exception) {
                Logger2.tag(TAG).info("download original image end, failure")
                withContext(Dispatchers.Main) {
                    listener?.onFailure()
                }
                return@launch
            }

            // async followed directly by await runs the copy and waits for it, so the steps stay
            // sequential.
            val desFile = async {
                copyToAlbum(file)
            }.await()
            if (desFile == null) {
                Logger2.tag(TAG).info("download original image end, failure")
                withContext(Dispatchers.Main) {
                    listener?.onFailure()
                }
                return@launch
            } else {
                Logger2.tag(TAG).info("download original image end, success")
                withContext(Dispatchers.Main) {
                    listener?.onComplete()
                }
            }

            // Below Q, a media scanner broadcast for the copied file's path makes it visible in
            // galleries.
            if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
                withContext(Dispatchers.Main) {
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(desFile)
                        )
                    )
                }
            } else {
                // From Q on, the image is registered in MediaStore Downloads under the same
                // jalvozo/{albumName} relative path and the data is copied in.
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.TITLE, desFile.name)
                    put(MediaStore.Images.Media.DISPLAY_NAME, desFile.name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/*")
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        "${Environment.DIRECTORY_DOWNLOADS}${File.separator}jalvozo${File.separator}$albumName"
                    )
                }

                val contentResolver = context.contentResolver
                // If insert returns null, the coroutine ends quietly, after onComplete has already
                // fired.
                val uri = contentResolver?.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI, values
                ) ?: return@launch

                // The private copy is written into the new MediaStore entry and then deleted, so
                // from Q on the image remains only in MediaStore.
                contentResolver.openOutputStream(uri).use { output ->
                    try {
                        FileInputStream(desFile).use { input ->
                        output?.let {
                            FileUtils.copy(input, it)
                            input.close()
                            desFile.delete()
                        }
                        }
                    } catch (e: IOException) {
                        // Copy errors are only logged; the listener has already received
                        // onComplete.
                        Logger2.tag(TAG).error("file operator error: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Returns this so calls chain, e.g. ImageDownloadTask(context).setListener(l).execute(url).
     */
    fun setListener(listener: Listener?): ImageDownloadTask {
        this.listener = listener
        return this
    }

}
