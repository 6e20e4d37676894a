/*
 * Starts image and video downloads once storage read and write permissions are granted, keeping
 * the latest task of each kind so it can be cancelled later. Each download call creates its task
 * only inside the permission callback, so nothing starts if permission is refused. A new download
 * replaces the stored task of its kind, and an earlier task is no longer referenced here.
 */
package com.baidu.duer.superapp.core.utils

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * @describe Image、Video download manager
 */
class MediaDownloadManager {
    private var videoDownloadTask: VideoDownloadTask? = null
    private var imageDownloadTask: ImageDownloadTask? = null

    /**
     * The video task is cancelled and released, but the image task only has its listener detached;
     * then both references are cleared.
     */
    fun cancelAll() {
        videoDownloadTask?.cancel()
        videoDownloadTask?.release()
        imageDownloadTask?.setListener(null)
        videoDownloadTask = null
        imageDownloadTask = null
    }

    /**
     * 下载 Image
     */
    @SuppressLint("UseCheckPermissionsDoNotSuppressLint")
    fun downloadImage(context: Context, imageUrl: String, imageFormat: String?, albumName: String?, listener: ImageDownloadTask.Listener? = null) {
        PermissionUtils.requestPermissions(context,
                arrayOf(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE),
                object : SuperPermissionCallback(context) {
                    override fun onGranted(permissions: Array<String>) {
                        super.onGranted(permissions)
                        imageDownloadTask = ImageDownloadTask(context, imageFormat, albumName)
                                .setListener(listener)
                        imageDownloadTask?.execute(imageUrl)
                    }
                })
    }

    @SuppressLint("UseCheckPermissionsDoNotSuppressLint")
    fun downloadVideo(context: Context, videoUrl: String, tag: String?, listener: VideoDownloadTask.VideoDownloadListener? = null) {
        PermissionUtils.requestPermissions(context,
                arrayOf(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE),
                object : SuperPermissionCallback(context) {
                    override fun onGranted(permissions: Array<String>) {
                        super.onGranted(permissions)
                        videoDownloadTask = VideoDownloadTask(context, tag)
                                .setProgressListener(listener)
                        videoDownloadTask?.download(videoUrl)
                        // This statistics event is sent only after the video download has been
                        // started.
                        StatisticsUtil.onEvent("c0000700005")
                    }
                })
    }

    /**
     * 取消下载视频任务
     */
    fun cancelVideo() {
        // Unlike cancelAll, this keeps the task reference and does not call release.
        videoDownloadTask?.cancel()
    }

    fun saveImageToAlbum(context: Context, imageUrl: String, imageFormat: String?, imageDownloadListener: ImageDownloadTask.Listener? = null) {
        // Calls downloadImage with the album name fixed to "homealbum".
        downloadImage(context, imageUrl, imageFormat, "homealbum", imageDownloadListener)
    }

}
