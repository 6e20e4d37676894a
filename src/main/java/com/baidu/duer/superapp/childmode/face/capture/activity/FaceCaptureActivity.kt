/*
 * A full-screen camera page that takes one photo, shows it for confirmation, and then returns it,
 * publishes it, or sends it on to an image crop page. DbManager drives the camera: onResume and
 * surfaceCreated start the preview, and onPause releases it. takePicture ends in onPictureTaken,
 * which decodes, downsamples, rotates and saves the photo to pictureFile. It then shows that file
 * in either the crop view or a plain image view, depending on mode. On confirm, saveAndReturn
 * picks the output path from source and scenes. The flags captureTaken, permissionGranted and
 * surfaceReady are shared by these callbacks and decide whether the preview or capture may run.
 */
package com.baidu.duer.superapp.childmode.face.capture.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.capture.view.CaptureLayout
import com.baidu.duer.superapp.childmode.face.capture.view.CropView
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.utils.getAppStorageDir
import com.bumptech.glide.Glide
import g9.TypeListener
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.util5.DensityUtils2
import app.util5.CacheStore
import app.util5.SystemUtils
import kb.DbManager
import kotlin.math.ceil
import kotlin.math.sqrt
import m9.FileHashUtil
import logging.Logger2
import app.flutter.FlutterPageRouter
import router.Router2
import top.zibin.luban.Luban

/**
 * The class receives surface lifecycle callbacks so it can bind the preview once the surface
 * exists. It receives the photo bytes through Camera.PictureCallback, because
 * DbManager.takePicture is given this activity.
 */
@Route(path = "/face/FaceCaptureActivity")
class FaceCaptureActivity : BaseActivity(), SurfaceHolder.Callback,
        Camera.PictureCallback {

    private var cancelButton // 取消按钮
            : TextView? = null
    private var switchCameraButton // 切换摄像头按钮
            : ImageView? = null
    private var captureLayout // 拍照按钮
            : CaptureLayout? = null
    private var cropView: CropView? = null
    private var pictureView // 照片预览
            : ImageView? = null
    private var previewView // 预览
            : SurfaceView? = null
    /**
     * Set before the capture request and again when the picture arrives. It is never cleared here.
     * The cancel action calls recreate(), which starts over with a new instance where it is false.
     */
    private var captureTaken // 是否已经拍照
              = false
    /**
     * Lets onResume restart the preview only after camera permission is known to be granted.
     */
    private var permissionGranted // 权限是否获取
              = false
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. startPreview uses it to choose
     * between binding the display now and waiting for the callback. switchCamera does nothing
     * while it is false.
     */
    private var surfaceReady // surface是否Ready
              = false
    /**
     * The rotated full photo written by onPictureTaken. It stays null when saving failed, and
     * showCapturedPicture then gives up.
     */
    private var pictureFile // 拍照保存文件
            : File? = null

    /**
     * 选择图片保存的文件
     */
    private var saveDirPath: String? = null

    private var source: String? = null
    private var babyId: String? = null
    private var scenes: String? = null
    /**
     * Only the exact value "crop" enables cropping. Any other "mode" extra behaves like entireMode
     * in every TextUtils.equals check.
     */
    private val cropMode = "crop"
    private val entireMode = "entire"
    private val useFrontCameraKey = "use_front_camera"
    /**
     * Used both to launch the crop page and to recognise its answer in onActivityResult.
     */
    private val requestCode = 12345
    private var mode = cropMode

    /**
     * Subfolder of the CacheStore "files" directory where photos are saved. The "dir" extra can
     * replace it.
     */
    private var dir = "face"

    private val folderName = "育儿助手"
    /**
     * Runs copyAndPublish off the calling thread, because it copies files and computes an MD5.
     */
    private var executor: ExecutorService = Executors.newCachedThreadPool()
    private val logTag: String? = FaceCaptureActivity::class.simpleName // 日志输出tag

    /**
     * Only an OK result from the crop page forwards its "result" byte array. In every other case
     * the activity still finishes, and with no setResult call the caller sees RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.requestCode == requestCode && RESULT_OK == resultCode) {
            val result = Intent()
            result.putExtra("result", data?.getByteArrayExtra("result"))
            setResult(RESULT_OK, result)
        }
        finish()
    }

    /**
     *  配置 View
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mode = intent.getStringExtra("mode") ?: cropMode
        dir = intent.getStringExtra("dir") ?: dir
        source = intent.getStringExtra("source")
        babyId = intent.getStringExtra("babyId")
        scenes = intent.getStringExtra("scenes")
        setContentView(R.layout.childmode_face_capture_activity)
        // init runs before every getInstance call in this class, so the facing choice below is
        // applied to an initialised manager.
        DbManager.init(this)
        // The extra defaults to true, so the front camera is used unless the caller passes false.
        val frontCamera = intent.getBooleanExtra(useFrontCameraKey, true)
        if (frontCamera) {
            DbManager.getInstance().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
        } else {
            DbManager.getInstance().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
        }
        previewView = findViewById(R.id.preview_view)
        cropView = findViewById(R.id.clip_layout)
        pictureView = findViewById(R.id.picture_view)
        switchCameraButton = findViewById(R.id.switch_camera)
        cancelButton = findViewById(R.id.cancel)
        captureLayout = findViewById<CaptureLayout>(R.id.capture_layout)?.apply {
            // Capture triggers takePicture. Cancel recreates the activity, which discards the
            // shown photo and returns to live preview. Confirm saves the result through
            // saveAndReturn.
            setCaptureLisenter { takePicture(this@FaceCaptureActivity) }
            setTypeLisenter(object : TypeListener {
                override fun cancel() {
                    recreate()
                }

                override fun confirm() {
                    confirmCapture(this@FaceCaptureActivity)
                }
            })
        }
        cancelButton?.setOnClickListener { onCancelClicked(this@FaceCaptureActivity, it) }
        // INVISIBLE rather than GONE keeps the button's space in the layout when only one camera
        // can be used.
        if (DbManager.canSwitchCamera()) {
            switchCameraButton?.setOnClickListener { onSwitchClicked(this@FaceCaptureActivity, it) }
            switchCameraButton?.visibility = View.VISIBLE
        } else {
            switchCameraButton?.visibility = View.INVISIBLE
        }
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // When permission is missing, the preview starts from onGranted, and denial or a rationale
        // closes the page. When permission is already held, only the flag is set, and onResume
        // starts the preview.
        if (PermissionUtils.getDeniedPermissions(this, permissions).isNotEmpty()) {
            PermissionUtils.requestPermissions(this@FaceCaptureActivity, permissions, object : SuperPermissionCallback(this@FaceCaptureActivity) {
                override fun onGranted(permissions: Array<String>) {
                    try {
                        permissionGranted = true
                        startPreview(null)
                    } catch (e: Exception) {
                        Logger2.error(e, "get exception here")
                        SystemUtils.showShortToast(this@FaceCaptureActivity, R.string.childmode_open_camera_failed_tip)
                        finish()
                    }
                }

                override fun onDenied(permissions: Array<String>?, fromPurposeDialog: Boolean,
                                      userClickAlwaysDeny: Boolean) {
                    super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
                    finish()
                }

                override fun showRationale(permissions: Array<String>?) {
                    super.showRationale(permissions)
                    finish()
                }
            })
        } else {
            permissionGranted = true
        }
        // 判断文件是否存在，不存在创建文件夹
        val saveDir = File(CacheStore.getDir(this, "files"), dir)
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }
        saveDirPath = saveDir.absolutePath
    }

    /**
     * Paired with onResume: the camera is held only while the page is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        releaseCamera()
    }

    /**
     * 照片拍照回调
     */
    override fun onPictureTaken(data: ByteArray, camera: Camera?) {
        try {
            captureTaken = true
            // Crop mode decodes with RGB_565, which uses 2 bytes per pixel instead of 4 and halves
            // memory.
            val options = BitmapFactory.Options()
            if (TextUtils.equals(cropMode, mode)) {
                options.inPreferredConfig = Bitmap.Config.RGB_565
            } else {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            // A first decode reads only the size, so the sample size can be chosen before any
            // pixels are allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
            // The factor keeps the image near 4 megapixels. For 4000x3000, the value 12,000,000
            // divided by 4,000,000 is 3, its square root is 1.73, and the ceiling gives 2, so the
            // decode is 2000x1500. For 1000x1000 the factor is 1, which means full size.
            options.inSampleSize = ceil(sqrt((options.outWidth * options.outHeight / 4000000.0))).toInt()
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
            // Any exception from decoding, rotation or a write to a null bitmap lands in the catch
            // below. I/O failures inside saveBitmapToFile instead return null, which
            // showCapturedPicture handles.
            pictureFile = saveBitmapToFile(rotateBitmap(bitmap))
            // UI changes are posted to the main thread because this callback may not run on it.
            runOnUiThread { showCapturedPicture(this@FaceCaptureActivity) }
        } catch (e: Exception) {
            Logger2.error(e, "get exception here")
            runOnUiThread { showCaptureFailed(this@FaceCaptureActivity) }
        }
    }

    override fun onResume() {
        super.onResume()
        if (permissionGranted) {
            startPreview(null)
        }
    }

    /**
     * Starts the preview only on the first creation after a destroy, passing the fresh holder.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!surfaceReady) {
            surfaceReady = true
            startPreview(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Empty implementation
    }

    /**
     * Clearing the flag makes the next startPreview register the callback again instead of binding
     * a dead surface.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }

    /**
     * 选择完照片，保存到指定目录。并且返回文件路径
     */
    private fun saveAndReturn() {
        // In crop mode, a null cropped bitmap returns silently and the page stays open. A write
        // failure shows a toast and also stops before any result is delivered.
        val photoUri: Uri?
        if (TextUtils.equals(cropMode, mode)) {
            val resultBitmap = cropView!!.getCroppedBitmap() ?: return
            photoUri = Uri.fromFile(File(saveDirPath, "cropped_" + System.currentTimeMillis() + ".jpg"))
            if (photoUri != null) {
                var out: OutputStream? = null
                try {
                    out = contentResolver.openOutputStream(photoUri)
                    if (out != null) {
                        // The cropped area is written as JPEG at quality 100 to
                        // cropped_<millis>.jpg in saveDirPath.
                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    }
                } catch (e: IOException) {
                    Logger2.error(e, "get exception here")
                    SystemUtils.showShortToast(this, R.string.childmode_capture_failed_tip)
                    return
                } finally {
                    if (out != null) {
                        try {
                            out.close()
                        } catch (e: IOException) {
                            Logger2.error(e, "get exception here")
                        }
                    }
                }
            }
        } else {
            photoUri = Uri.fromFile(pictureFile)
        }
        // "card" and "space" copy and publish on the executor. The "avatar" scene compresses the
        // photo and opens the crop page, whose answer comes back through onActivityResult. Every
        // other case returns the photo Uri as the result data.
        if (source == "card") {
            executor.execute { copyAndPublish(this@FaceCaptureActivity, photoUri) }
        } else if (source == "space") {
            executor.execute { copyAndPublish(this@FaceCaptureActivity, photoUri) }
        } else if (this.scenes != null && "avatar" == this.scenes) {
            val currentData = compressImage(photoUri)
            currentData?.absolutePath?.let { openImageCrop(mutableListOf<String>(it)) }
        } else {
            val result = Intent()
            result.data = photoUri
            setResult(RESULT_OK, result)
            finish()
        }
    }

    /**
     * 压缩图片 1000k
     */
    private fun compressImage(uri: Uri?): File? {
        // Luban runs synchronously on the caller's thread and writes into the app's files
        // directory. The threshold is 1000, and only the first output file is used.
        if (uri == null) {
            return null
        }
        val context: Context = BaseApplication.getAppContext()
        val list = Luban.with(context).load(uri).ignoreBy(1000).setTargetDir(CacheStore.getDir(context, "files").absolutePath).get()
        return list.firstOrNull()
    }

    /**
     * Reads the image dimensions without decoding pixels. It then wraps one entry in a list under
     * "data" and adds source and babyId beside it, for example {"data":[{identity, filePath,
     * width, height, size, md5...}], "source":"card", "babyId":...}. A null file yields a list
     * holding a single null.
     */
    private fun buildImageInfo(targetFile: File?): Map<String, Any?> {
        val itemMap = if (targetFile == null) {
            null
        } else {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(targetFile.absolutePath, options)
            val width = options.outWidth
            val height = options.outHeight
            mapOf(
                "identity" to UUID.randomUUID().toString(),
                "filePath" to targetFile.absolutePath,
                "fileShowPath" to targetFile.absolutePath,
                "width" to width,
                "height" to height,
                "size" to FileHashUtil.getFileSize(targetFile.absolutePath),
                "md5" to FileHashUtil.getFileMd5(targetFile)
            )
        }
        val list = ArrayList<Any?>().apply {
            add(itemMap)
        }
        val userInfoMap = buildDataMap(list)
        val userInfoMap1 = userInfoMap.toMutableMap()
        userInfoMap1["source"] = source
        userInfoMap1["babyId"] = babyId

        return userInfoMap1
    }

    private fun buildDataMap(data: Any?): Map<String, Any?> {
        return mapOf("data" to data)
    }

    /**
     * The angle comes from DbManager for the current camera. At 90 degrees, a 2000x1500 bitmap
     * becomes 1500x2000, and filtering smooths the resampling.
     */
    private fun rotateBitmap(old: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.setRotate(DbManager.getInstance().getRotation().toFloat())
        return Bitmap.createBitmap(old, 0, 0, old.width, old.height, matrix, true)
    }

    private fun openImageCrop(list: MutableList<String>) {
        // The list is copied into an ArrayList because withStringArrayList requires that type.
        val currentData = ArrayList<String>(list)
        Router2.getInstance().build("/raisechildassistant/SoldaRexAssistantImageCropActivity")
            .withStringArrayList("cropImage", currentData)
            .navigation(this, requestCode)
    }

    /**
     * If no FlutterPageRouter service is found, nothing opens, but copyAndPublish still finishes
     * the activity.
     */
    private fun openPublishPage(userInfoMap1: MutableMap<String, Any?>) {
        val service = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
        service?.openUrlWithParams(
            this,
            "xiaoduapp://open_flutter_page?page=SoldaRexAssistantPublish", userInfoMap1,
        )
    }

    /**
     * 初始化相机预览
     */
    private fun startPreview(holder: SurfaceHolder?) {
        // A null holder means the preview view's own holder is used.
        var h = holder
        if (h == null) {
            h = previewView!!.holder
        }
        // When the surface exists, the display is bound now, and a binding exception skips the
        // preview entirely. Otherwise the callback is removed and re-added so it is registered
        // exactly once. surfaceCreated later repeats this call with the holder.
        if (surfaceReady) {
            try {
                DbManager.getInstance().setPreviewDisplay(h)
            } catch (e: Exception) {
                return
            }
        } else {
            h!!.removeCallback(this)
            h.addCallback(this)
        }
        DbManager.getInstance().startPreview()
    }

    /**
     *  关闭相机
     */
    private fun releaseCamera() {
        // The preview is stopped before the camera is released. onPause, switchCamera and
        // showCapturedPicture all rely on this pair.
        DbManager.getInstance().stopPreview()
        DbManager.getInstance().release()
    }

    /**
     * 保存Bitmap到本地
     */
    private fun saveBitmapToFile(bitmap: Bitmap?): File? {
        // The file is named by millisecond timestamp and written as JPEG at quality 100. Only
        // FileNotFoundException and IOException are caught here, so other errors reach
        // onPictureTaken's catch.
        val file = File(saveDirPath, System.currentTimeMillis().toString() + ".jpg")
        try {
            FileOutputStream(file).use { fileOutputStream ->
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            return file
        } catch (e: FileNotFoundException) {
            SystemUtils.showShortToast(this, R.string.childmode_capture_failed_tip)
            Logger2.error(e, "get exception here")
        } catch (e: IOException) {
            SystemUtils.showShortToast(this, R.string.childmode_capture_failed_tip)
            Logger2.error(e, "get exception here")
        }
        return null
    }

    /**
     * 将图片复制到 Folder
     */
    private fun copyToFolder(photoUri: Uri?) {
        // Only file-scheme Uris with a path are copied. The copy is skipped without notice when
        // external write permission is denied. copyTo with overwrite false throws if the target
        // exists, and that exception is ignored.
        if (photoUri?.scheme == "file") {
            if (!photoUri.path.isNullOrEmpty()) {
                val permissionList = PermissionUtils.getDeniedPermissions(BaseApplication.getAppContext(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
                if (permissionList.isNotEmpty()) {
                    return
                }
                try {
                    val file = File(photoUri.path!!)
                    val dir = getAppStorageDir(folderName)
                    file.copyTo(File(dir, file.name), false, DEFAULT_BUFFER_SIZE)
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * 点击取消按钮调用
     */
    private fun onCancelClicked(activity: FaceCaptureActivity, v: View?) {
        activity.finish()
    }

    /**
     * 点击切换摄像头按钮调用
     */
    private fun onSwitchClicked(activity: FaceCaptureActivity, v: View?) {
        activity.switchCamera()
    }

    /**
     * 切换相机
     */
    private fun switchCamera() {
        // Does nothing before the surface is ready. Otherwise it releases the camera, flips the
        // facing, restarts the preview on the view's holder and resets the capture controls.
        if (surfaceReady) {
            releaseCamera()
            DbManager.getInstance().switchCamera()
            startPreview(null)
            captureLayout!!.resetCaptureLayout()
        }
    }

    /**
     * 确认拍照结果
     */
    private fun confirmCapture(activity: FaceCaptureActivity) {
        activity.saveAndReturn()
    }

    /**
     * takePicture之前，检查captureTaken
     */
    private fun takePicture(activity: FaceCaptureActivity) {
        // The flag is set before the asynchronous request, so repeated taps before onPictureTaken
        // cannot start a second capture.
        if (!activity.captureTaken) {
            captureTaken = true
            DbManager.getInstance().takePicture(activity)
        }
    }

    /**
     * 显示选中图像
     */
    private fun showCapturedPicture(activity: FaceCaptureActivity) {
        // A null file means saving failed, so the page closes. Otherwise the preview surface and
        // camera are released before the photo is shown, and the controls switch to confirm and
        // cancel.
        if (activity.pictureFile == null) {
            SystemUtils.showShortToast(activity, R.string.childmode_capture_failed_tip)
            activity.finish()
        } else {
            previewView!!.holder.surface.release()
            previewView!!.visibility = View.INVISIBLE
            releaseCamera()
            cancelButton!!.visibility = View.INVISIBLE
            switchCameraButton!!.visibility = View.INVISIBLE
            if (TextUtils.equals(cropMode, activity.mode)) {
                // The crop view loads the saved file scaled to the screen width, and its crop area
                // is reset for the new image.
                cropView!!.setImagePath(activity.pictureFile!!.absolutePath, DensityUtils2.getScreenWidth(activity))
                cropView!!.resetCropArea()
                cropView!!.visibility = View.VISIBLE
            } else {
                pictureView!!.visibility = View.VISIBLE
                Glide.with(activity) // 提供上下文
                    .load(activity.pictureFile) // 加载图片
                    .into(pictureView!!) // 显示
            }
            captureLayout!!.showConfirmButtons()
            captureLayout!!.hideCaptureButton()
        }
    }

    /**
     * 显示 Toast
     */
    private fun showCaptureFailed(activity: FaceCaptureActivity) {
        // Reached when decoding, rotating or saving in onPictureTaken threw an exception.
        SystemUtils.showShortToast(activity, R.string.childmode_capture_failed_tip)
        activity.finish()
    }


    /**
     * Runs on the executor. After the optional folder copy, it builds the info from the Uri's
     * path, falling back to pictureFile. It uses a null entry when pictureFile is null or reading
     * the file fails. It then opens the publish page and finishes.
     */
    private fun copyAndPublish(activity: FaceCaptureActivity, photoUri: Uri?) {
        activity.copyToFolder(photoUri)
        val userInfoMap = if (activity.pictureFile == null) {
            Logger2.tag(activity.logTag).log("mPictureFile == null")
            buildImageInfo(null)
        } else {
            try {
                activity.buildImageInfo(photoUri?.path?.let { File(it) } ?: activity.pictureFile)
            } catch (e: Exception) {
                Logger2.tag(activity.logTag).log("clip:: compress or get size error $e")
                buildImageInfo(null)
            }
        }
        activity.openPublishPage(userInfoMap.toMutableMap())
        activity.finish()
    }

}
