/*
 * Takes a photo for a Flutter caller and replies with a photo-info map. takePhoto stores the
 * Flutter result, asks for camera permission, registers one of three result handlers on the host
 * SplashFlutterActivity (chosen by the "scenes" argument), then opens the capture screen. When
 * that screen returns, the handler builds the reply from a compressed file, the original file path
 * or raw bytes, sends it through pendingResult and clears it. For two scenes, the returned local
 * file is also copied in the background into a per-scene storage directory.
 */
package com.baidu.duer.superapp.flutter.channel.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.utils.getAppStorageDir
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import app.util5.CacheStore
import top.zibin.luban.Luban
import router.Router2
import logging.Logger2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import codec.ArgumentEncoder
import app.file.FileHelper
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class PhotoTakeHelper : CoroutineScope {

    /**
     * MainScope runs launched blocks on the main thread, so every reply to pendingResult from a
     * handler's launch happens there.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * 等待回复的 Flutter 调用结果，回复后置空。
     * 如果用户从拍照页面返回导致用户未拍摄照片，返回SUCCESS
     */
    var pendingResult: MethodChannel.Result? = null
    /**
     * Default scene: on RESULT_OK it compresses the returned image on IO and describes the
     * compressed file. On any other result code it replies with ArgumentEncoder.photoInfo(null).
     */
    private val resultHandler: (Int, Int, Intent?) -> Unit =
        { requestCode: Int, resultCode: Int, data: Intent? ->
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {
                    launch {
                        // Child launch is not awaited, so the reply may be sent before the copy
                        // finishes or fails.
                        launch(Dispatchers.Default) {
                            copyFileToDir(data?.data, resultScene)
                        }
                        val photoInfo = try {
                            withContext(Dispatchers.IO) {
                                // A null intent or uri makes compressPhoto return null, which
                                // becomes buildPhotoInfo(null) rather than an error.
                                buildPhotoInfo(compressPhoto(data?.data))
                            }
                        } catch (e: Exception) {
                            Logger2.tag(TAG).warn("mResultHandler:: compress or get size error")
                            // Compression or metadata failures still produce a reply, so the
                            // Flutter side always gets an answer on this path.
                            buildPhotoInfo(null)
                        }
                        pendingResult?.success(photoInfo)
                        // Clearing means only the first reply goes through; a later handler run
                        // finds null and sends nothing.
                        pendingResult = null
                    }
                } else {
                    pendingResult?.success(ArgumentEncoder.photoInfo(null))
                    pendingResult = null
                }
            }
        }

    //育儿助手，选择图片后，图片的复制工作可以放在协程中异步执行。
    private val publishHandler: (Int, Int, Intent?) -> Unit =
        { requestCode: Int, resultCode: Int, data: Intent? ->
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {
                    launch {
                        launch(Dispatchers.Default) {
                            copyFileToDir(data?.data, publishScene)
                        }
                        val photoInfo = try {
                            withContext(Dispatchers.IO) {
                                try {
                                    // Uses the returned file directly without compression. Any
                                    // null in intent, uri or path throws here and is turned into
                                    // buildPhotoInfo(null) by the inner catch.
                                    buildPhotoInfo(File(data!!.data!!.path!!))
                                } catch (e: Exception) {
                                    buildPhotoInfo(null)
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.tag(TAG).warn("mResultHandler:: compress or get size error")
                            buildPhotoInfo(null)
                        }
                        pendingResult?.success(photoInfo)
                        pendingResult = null
                    }
                } else {
                    pendingResult?.success(ArgumentEncoder.photoInfo(null))
                    pendingResult = null
                }
            }
        }

    //头像：拍照页面直接通过 "result" 返回图片字节数据
    private val avatarHandler: (Int, Int, Intent?) -> Unit =
        { requestCode: Int, _: Int, data: Intent? ->
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // resultCode is ignored; both a cancelled capture and a missing "result" extra
                // reach the null branch.
                val byteArray = data?.getByteArrayExtra("result")
                if (byteArray == null) {
                    Logger2.tag(TAG).warn("mResultHandler:: byteArray is null")
                    pendingResult?.success(ArgumentEncoder.photoInfo(null))
                    pendingResult = null
                } else {
                    // The bytes go straight to the encoder; launch only defers the reply onto the
                    // main thread.
                    launch {
                        val photoInfo = ArgumentEncoder.photoInfo(byteArray)
                        pendingResult?.success(photoInfo)
                        pendingResult = null
                    }
                }
            }
        }

    fun requestCameraPermission(activity: Activity, callback: (Boolean) -> Unit) {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // With no last activity, the method returns before requesting anything, and callback is
        // never invoked.
        val lastActivity = ActivityLifecycleManager.getInstance().lastActivity ?: return
        PermissionUtils.requestPermissions(
            activity,
            permissions,
            PhotoPermissionCallback(
                callback,
                activity
            )
        )
    }

    fun takePhoto(call: MethodCall, result: MethodChannel.Result) {
        val scenes: String? = call.argument("scenes")
        // Stored before the activity check. If the last activity is not a SplashFlutterActivity,
        // the method returns and this result gets no reply.
        pendingResult = result
        val activity =
            ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity
                ?: return
        requestCameraPermission(activity) { granted ->
            if (granted) {
                // "avatar" selects avatarHandler and "soldaRexAssistant" selects publishHandler.
                // Any other value, including null, selects resultHandler.
                if (scenes == "avatar") {
                    activity.addActivityResultHandler(avatarHandler)
                } else if (scenes == "soldaRexAssistant") {
                    activity.addActivityResultHandler(publishHandler)
                } else {
                    activity.addActivityResultHandler(resultHandler)
                }
                // The request code passed here is the one each handler checks; activity results
                // with other codes pass through the handlers untouched.
                Router2.instance()
                    .build("/face/FaceCaptureActivity")
                    .withString("mode", "entire")
                    .withBoolean("use_front_camera", false)
                    .withString("dir", "flutter_photos")
                    .withString("source", "publish")
                    .withString("scenes", scenes)
                    .navigation(activity, REQUEST_CODE_TAKE_PHOTO)
            } else {
                pendingResult?.success(ArgumentEncoder.photoInfo(null))
                pendingResult = null
            }
        }
    }

    /**
     * Luban's get() runs synchronously, so this is called from an IO context. ignoreBy(1000)
     * leaves images of 1000 KB or less uncompressed, and only the first output file is used.
     */
    fun compressPhoto(uri: Uri?): File? {
        uri ?: return null
        val context = BaseApplication.getAppContext()
        val rootDir = CacheStore.getDir(context, "files")
        return Luban.with(context)
            .load(uri)
            .ignoreBy(1000)
            .setTargetDir(rootDir.absolutePath)
            .get().firstOrNull()
    }


    fun buildPhotoInfo(file: File?): Map<String, Any>? {
        val outPut = file?.let { file ->
            val options = BitmapFactory.Options().apply {
                // Only the image header is decoded, so width and height are filled without
                // allocating pixels. They are -1 when the file cannot be decoded as an image.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(file.absolutePath, options)

            val width = options.outWidth
            val height = options.outHeight

            mapOf(
                "identity" to UUID.randomUUID().toString(),
                "filePath" to file.absolutePath,
                "fileShowPath" to file.absolutePath,
                "width" to width,
                "height" to height,
                "size" to FileHelper.getFileSize(file.absolutePath),
                "md5" to FileHelper.md5Of(file.absolutePath)
            )
        }
        return ArgumentEncoder.photoInfo(outPut)
    }

    companion object {
        const val TAG = "PhotoTakeHelper"
        /**
         * All three handlers share this code, and whichever handlers are registered on the
         * activity receive it.
         */
        const val REQUEST_CODE_TAKE_PHOTO = 1002
        /**
         * resultScene and publishScene are used as directory names for getAppStorageDir when
         * copying.
         */
        const val resultScene = "度小圈"
        const val publishScene = "育儿助手"
    }

    /**
     * Maps the permission flow onto a boolean. Granted gives true, and denial gives false. For the
     * rationale case, the last lambda passed to handleRationalePermissions reports false.
     */
    class PhotoPermissionCallback(
        private val callback: (Boolean) -> Unit,
        private val activity: Activity
    ) :
        SuperPermissionCallback(activity) {
        override fun onGranted(permissions: Array<String?>?) {
            super.onGranted(permissions)
            callback(true)
        }

        override fun onDenied(
            permissions: Array<String?>?,
            fromPurposeDialog: Boolean,
            userClickAlwaysDeny: Boolean
        ) {
            super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
            callback(false)
        }

        override fun showRationale(permissions: Array<String?>?) {
            PermissionManager.getInstance().handleRationalePermissions(
                activity,
                permissions,
                this
            ) { callback(false) }
        }
    }


    private fun readFileBytes(file: File?): ByteArray? {
        return file?.readBytes()
    }

    /**
     * Only file-scheme uris with a non-empty path qualify. Content uris return false, so no copy
     * is attempted. Even a qualifying uri needs WRITE_EXTERNAL_STORAGE to be not denied.
     */
    private fun isLocalFileWithPermission(uri: Uri?): Boolean {
        //做个判空兼容处理
        if (uri?.scheme != "file" || uri.path.isNullOrEmpty()) {
            return false
        }
        val lackedPermission = PermissionUtils.getDeniedPermissions(
            BaseApplication.getAppContext(),
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
        return !lackedPermission.any()
    }

    private fun copyFileToDir(uri: Uri?, destPath: String) {
        // The !! below is reached only after this check has ruled out a null uri or path.
        if (!isLocalFileWithPermission(uri)) return
        try {
            val originFile = File(uri!!.path!!)
            val targetDir = getAppStorageDir(destPath)
            // copyTo does not overwrite by default. If a file with the same name already exists in
            // targetDir, it throws, and the catch keeps the earlier copy.
            originFile.copyTo(File(targetDir, originFile.name))
        } catch (e: Exception) {
            // 复制失败时忽略
        }
    }
}
