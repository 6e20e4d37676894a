/*
 * Connects Flutter method-channel calls to native album screens and answers each call with encoded
 * details of the chosen photos or videos. Each public choose method registers a result handler on
 * the current SplashFlutterActivity, routes to an album screen under a request code, and stores
 * the channel Result in pendingResult. When the activity result arrives, the handler for that code
 * reads the intent extras, does compression and metadata work on Dispatchers.IO, and answers the
 * stored Result on the main scope. All flows share pendingResult, so a later call replaces a
 * Result that has not been answered yet. Video compression is requested separately and runs
 * through RxJava instead.
 */
package com.baidu.duer.superapp.flutter.channel.app

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import com.iceteck.silicompressorr.SiliCompressor
import codec.ArgumentEncoder
import app.file.FileHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.net.URISyntaxException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodCall
import io.reactivex.Observable
import router.Router2
import io.reactivex.schedulers.Schedulers
import app.util5.CacheStore
import top.zibin.luban.Luban

/**
 * Delegating to MainScope makes every launch here start on the main thread, so success and error
 * reach the channel from that thread while withContext moves file work to IO.
 */
class PhotoChooseHelper : CoroutineScope by MainScope() {

    /**
     * Written by the choose methods and read by the handlers after the activity result; each
     * handler sets it back to null after answering so the same Result is never answered twice.
     */
    @Volatile
    private var pendingResult: MethodChannel.Result? = null

    /**
     * Acts only on REQUEST_PHOTO_LIST, so it can stay registered beside the other handlers without
     * answering their requests. A null intent or a missing or empty "result" list is reported as
     * an error.
     */
    private val mResultHandler: (Int, Int, Intent?) -> Unit = { requestCode, resultCode, data ->
        if (requestCode == REQUEST_PHOTO_LIST) {
            val pathList = data?.getStringArrayListExtra("result")
            val scenes = data?.getStringExtra("scenes")
            if (pathList.isNullOrEmpty()) {
                Logger2.tag(TAG).warn("mResultHandler:: pathList is null or empty")
                pendingResult?.error(TAG, "Choose photo error", null)
                pendingResult = null
            } else {
                // The launch returns at once; compression and size reading run on IO, and the
                // answer is sent on the main thread afterwards.
                launch {
                    val map = try {
                        withContext(Dispatchers.IO) {
                            val fileList = compressImages(pathList)
                            // For this scene the answer pairs each original path with its
                            // compressed copy; any other scene reports only the compressed files.
                            if (scenes == "soldaRexAssistant") {
                                buildPublishInfos(fileList, pathList)
                            } else {
                                buildImageInfos(fileList)
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.tag(TAG).warn("mResultHandler:: compress or get size error")
                        buildImageInfos(emptyList())
                    }
                    pendingResult?.success(map)
                    pendingResult = null
                }
            }
        }
    }

    /**
     * Serves REQUEST_PUBLISH_MEDIA. A non-empty "singleResult" video path takes priority, so if
     * both extras are present only the video is reported.
     */
    private val mAllResultHandler: (Int, Int, Intent?) -> Unit = { requestCode, resultCode, data ->
        if (requestCode == REQUEST_PUBLISH_MEDIA) {
            val singleResult = data?.getStringExtra("singleResult")
            val pathList = data?.getStringArrayListExtra("result")
            val source = data?.getStringExtra("source")

            if (singleResult.isNullOrEmpty() && pathList.isNullOrEmpty()) {
                Logger2.tag(TAG).warn("mResultHandler:: null or empty")
                pendingResult?.error(TAG, "Choose photo or video error", null)
                pendingResult = null
            } else if (!singleResult.isNullOrEmpty()) {
                launch {
                    val map = try {
                        withContext(Dispatchers.IO) {
                            buildVideoInfo(File(singleResult))
                        }
                    } catch (e: Exception) {
                        Logger2.tag(TAG).warn("mResultHandler:: video get size error")
                        ArgumentEncoder.encode(emptyMap<String, Any>())
                    }
                    pendingResult?.success(map)
                    pendingResult = null
                }
            } else if (!pathList.isNullOrEmpty()) {
                launch {
                    val map = try {
                        withContext(Dispatchers.IO) {
                            val fileList = compressImages(pathList)
                            // The "publish" source gives the original-plus-compressed pairing;
                            // otherwise only compressed files are described.
                            if (source == "publish") {
                                buildPublishInfos(fileList, pathList)
                            } else {
                                buildImageInfos(fileList)
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.tag(TAG).warn("mResultHandler:: image get size error")
                        buildImageInfos(emptyList())
                    }
                    pendingResult?.success(map)
                    pendingResult = null
                }
            }
        }
    }

    /**
     * Serves REQUEST_VIDEO_SELECT; despite its name, pathList holds one video path string taken
     * from "singleResult".
     */
    private val mVideoResultHandler: (Int, Int, Intent?) -> Unit = { requestCode, resultCode, data ->
        if (requestCode == REQUEST_VIDEO_SELECT) {
            val pathList = data?.getStringExtra("singleResult")
            if (pathList.isNullOrEmpty()) {
                Logger2.tag(TAG).warn("mResultHandler:: pathList is null or empty")
                pendingResult?.error(TAG, "Choose photo error", null)
                pendingResult = null
            } else {
                launch {
                    val map = try {
                        withContext(Dispatchers.IO) {
                            buildVideoInfo(File(pathList));
                        }
                    } catch (e: Exception) {
                        Logger2.tag(TAG).warn("mResultHandler:: compress or get size error")
                        ArgumentEncoder.encode(emptyMap<String, Any>())
                    }
                    pendingResult?.success(map)
                    pendingResult = null
                }
            }
        }
    }

    /**
     * Serves the avatar flow: the album screen returns the image bytes under "result", and they
     * are encoded and passed straight to Flutter without any IO step.
     */
    private val mSoldaRexAssistantImageCropHandler: (Int, Int, Intent?) -> Unit = { requestCode, resultCode, data ->
        if (requestCode == REQUEST_AVATAR_CROP) {
            val byteArray = data?.getByteArrayExtra("result")
            if (byteArray == null) {
                Logger2.tag(TAG).warn("mResultHandler:: byteArray is null")
                pendingResult?.error(TAG, "SoldaRexAssistant crop photo error", null)
                pendingResult = null
            } else {
                launch {
                    val map = ArgumentEncoder.encode(byteArray)
                    pendingResult?.success(map)
                    pendingResult = null
                }
            }
        }
    }

    /**
     * The limit is nine minus the items Flutter already holds in "data", floored at zero; with 4
     * items the album allows 5, with 12 it allows 0.
     */
    fun choosePhotos(call: MethodCall, result: MethodChannel.Result) {
        val dataList: List<*>? = call.argument<Any>("data") as? List<*>
        var maxSelectNum = MAX_SELECT_COUNT
        if (dataList != null) {
            maxSelectNum = Math.max(MAX_SELECT_COUNT - dataList.size, 0)
        }
        var scenes = call.argument<String>("scenes")
        // Only a SplashFlutterActivity can host the result handlers; with any other last activity
        // no handler is registered and the call fails at once.
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity
        if (activity != null) {
            // The "avatar" scene forces single selection and returns under REQUEST_AVATAR_CROP, so
            // its bytes reach the crop handler rather than the list handler.
            if ("avatar" == scenes) {
                activity.addActivityResultHandler(mSoldaRexAssistantImageCropHandler)
                Router2.getInstance().build("/album/PhoneAlbumSelectActivity")
                    .withInt("maxSelectCount", maxSelectNum)
                    .withBoolean("selectCountable", true)
                    .withBoolean("confirmCountable", true)
                    .withBoolean("singleSelect", true)
                    .withString("scenes", scenes)
                    .navigation(activity, REQUEST_AVATAR_CROP)
            } else {
                activity.addActivityResultHandler(mResultHandler)
                Router2.getInstance().build("/album/PhoneAlbumSelectActivity")
                    .withInt("maxSelectCount", maxSelectNum)
                    .withBoolean("selectCountable", true)
                    .withBoolean("confirmCountable", true)
                    .withString("scenes", scenes)
                    .navigation(activity, REQUEST_PHOTO_LIST)
            }
            this.pendingResult = result
        }
        // Kept as a separate check so the error is sent only when no navigation and no
        // pendingResult assignment took place.
        if (activity == null) {
            result.error(TAG, "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    /**
     * Always opens the album for exactly one item and stores the call so mVideoResultHandler can
     * answer it.
     */
    fun chooseVideo(call: MethodCall, result: MethodChannel.Result) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity
        if (activity != null) {
            activity.addActivityResultHandler(mVideoResultHandler)
            Router2.getInstance().build("/album/PhoneAlbumSelectActivity")
                .withInt("mediaType", 3)
                .withInt("maxSelectCount", 1)
                .withBoolean("directReturn", true)
                .withBoolean("selectCountable", true)
                .withBoolean("confirmCountable", true)
                .navigation(activity, REQUEST_VIDEO_SELECT)

            this.pendingResult = result
        }
        if (activity == null) {
            result.error(TAG, "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    /**
     * Uses the same remaining-count rule as choosePhotos but opens the combined image and video
     * album and tags it with source "publish".
     */
    fun choosePublishMedia(call: MethodCall, result: MethodChannel.Result) {
        val dataList: List<*>? = call.argument<Any>("data") as? List<*>
        var maxSelectNum = MAX_SELECT_COUNT
        if (dataList != null) {
            maxSelectNum = Math.max(MAX_SELECT_COUNT - dataList.size, 0)
        }
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity
        if (activity != null) {
            activity.addActivityResultHandler(mAllResultHandler)
            Router2.getInstance().build("/album/ImageVideoAlbumSelectActivity")
                .withInt("maxSelectCount", maxSelectNum)
                .withBoolean("selectCountable", true)
                .withBoolean("confirmCountable", true)
                .withString("source", "publish")
                .navigation(activity, REQUEST_PUBLISH_MEDIA)
            this.pendingResult = result
        }
        if (activity == null) {
            result.error(TAG, "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    /**
     * Compresses synchronously into the cache "files" directory; Luban's ignoreBy of 1000
     * kilobytes leaves smaller images uncompressed. buildPublishInfos pairs the output with
     * pathList by index, so it relies on the result keeping the input order and count.
     */
    private fun compressImages(pathList: ArrayList<String>): MutableList<File> {
        val context = BaseApplication.getAppContext()
        val compressDir = CacheStore.getDir(context, "files")
        return Luban.with(context).load(pathList).ignoreBy(1000).setTargetDir(compressDir.absolutePath).get()
    }

    /**
     * Reads width, height and bitrate from the source, using 1 for any missing value, and asks
     * SiliCompressor for half the bitrate; for example 8,000,000 becomes 4,000,000. The output
     * goes to the app's external Movies directory, and the compressed file path is returned.
     */
    @Throws(URISyntaxException::class)
    private fun compressVideo(videoPath: String): String {
        val context = BaseApplication.getAppContext()
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        val width = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            ?.toInt() ?: 1
        val height = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            ?.toInt() ?: 1
        val bitrate = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            ?.toInt() ?: 1
        // The retriever is released before compression starts because only these three values are
        // needed from it.
        retriever.release()
        // compress at half of the source bitrate
        val newBitrate = bitrate / 2
        Logger2.tag("video-bitrate").debug(bitrate)
        return SiliCompressor.with(context).compressVideo(
            videoPath,
            context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path,
            width, height, newBitrate)
    }

    /**
     * inJustDecodeBounds reads only the image header, so width and height are known without
     * allocating pixels; a file that cannot be decoded gives -1 for both. Every entry gets a fresh
     * random identity plus size and md5 from FileHelper.
     */
    private fun buildImageInfos(fileList: List<File>): MutableMap<String, Any> {
        val list = mutableListOf<Map<String, Any>>()
        fileList.forEach {
            val option = BitmapFactory.Options()
            option.inJustDecodeBounds = true
            BitmapFactory.decodeFile(it.absolutePath, option)
            val width = option.outWidth
            val height = option.outHeight
            with(FileHelper.Companion) {
                list.add(mapOf(
                    "identity" to UUID.randomUUID().toString(),
                    "filePath" to it.absolutePath,
                    "width" to width,
                    "height" to height,
                    "size" to getFileSize(it.absolutePath),
                    "md5" to md5Of(it.absolutePath)))
            }
        }
        return ArgumentEncoder.encode(list)
    }

    /**
     * Dimensions, size and md5 describe the original at pathList[i], while fileShowPath points to
     * the compressed copy. The loop runs over fileList, so pathList must have at least as many
     * entries; an empty fileList gives an encoded empty list.
     */
    private fun buildPublishInfos(fileList: List<File>, pathList: List<String>): MutableMap<String, Any> {
        val list = mutableListOf<Map<String, Any>>()
        val size = fileList.size
        if (size > 0) {
            for (i in 0 until size) {
                val option = BitmapFactory.Options()
                option.inJustDecodeBounds = true
                BitmapFactory.decodeFile(pathList[i], option)
                val width = option.outWidth
                val height = option.outHeight
                with(FileHelper.Companion) {
                    list.add(mapOf(
                        "identity" to UUID.randomUUID().toString(),
                        "filePath" to pathList[i],
                        "fileShowPath" to fileList[i].absolutePath,
                        "width" to width,
                        "height" to height,
                        "size" to getFileSize(pathList[i]),
                        "md5" to md5Of(pathList[i])))
                }
            }
        }
        return ArgumentEncoder.encode(list)
    }

    /**
     * Runs compression on the RxJava IO scheduler and answers on the main thread. A missing
     * videoPath becomes an empty string, which fails in compressVideo and reaches the error
     * callback. The Observable emits one path and never completes, and its Disposable is not kept,
     * hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    fun handleVideoCompress(call: MethodCall, result: MethodChannel.Result) {
        val videoPath = call.argument<String>("videoPath") ?: ""
        Observable.create<String> { emitter -> emitter.onNext(compressVideo(videoPath)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.success(ArgumentEncoder.encode(mapOf("compressVideoPath" to it))) }, {
                Logger2.tag("Album").error("getVideoCompressPath error")
                result.error(TAG, "Compress video error", null)
            })
    }

    /**
     * Width and height come from the sync frame closest to 1 microsecond, staying 1 by 1 if no
     * frame is returned. A mini thumbnail is then written under the file name cut at its first
     * dot, so "clip.v2.mp4" yields "/sdcard/clip", which becomes filePath while videoPath keeps
     * the original.
     */
    private fun buildVideoInfo(file: File): MutableMap<String, Any> {
        var height = 1
        var width = 1
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file.absolutePath)
        val bitmap2 = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        mmr.release()
        bitmap2?.let {
            height = it.height
            width = it.width
        }
        // A null thumbnail throws here, and the calling handler's catch turns that into an encoded
        // empty map.
        val thumbBitmap = ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)!!
        val filePath = file.name.split(".")[0]
        saveBitmap(thumbBitmap, filePath)
        return with(FileHelper.Companion) {
            ArgumentEncoder.encode(
                mapOf(
                    "identity" to UUID.randomUUID().toString(),
                    "filePath" to "/sdcard/" + filePath,
                    "videoPath" to file.absolutePath,
                    "width" to width,
                    "height" to height,
                    "isVideo" to true,
                    "size" to getFileSize(file.absolutePath),
                    "md5" to md5Of(file.absolutePath)))
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to "/sdcard/" plus the given name. It returns false
     * when the file cannot be opened, and otherwise returns what compress reports; use closes the
     * stream either way.
     */
    fun saveBitmap(bmp: Bitmap, filename: String): Boolean {
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream("/sdcard/"+filename)
        } catch (e: FileNotFoundException) {
            Logger2.error(e, "get exception here")
            return false
        }
        return out.use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /**
     * The request codes decide which registered handler answers an activity result, and
     * MAX_SELECT_COUNT caps how many items Flutter can hold in total across picks.
     */
    companion object {
        const val TAG = "PhotoChooseHelper"
        const val REQUEST_PHOTO_SELECT = 1001
        const val REQUEST_PHOTO_LIST = 1002
        const val REQUEST_VIDEO_SELECT = 1003
        const val REQUEST_PUBLISH_MEDIA = 1004
        const val REQUEST_AVATAR_CROP = 1005
        const val MAX_SELECT_COUNT = 9
    }
}
