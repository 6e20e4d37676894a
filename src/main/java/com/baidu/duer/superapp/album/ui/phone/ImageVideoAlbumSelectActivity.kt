/*
 * Lets the user pick images and videos from the phone's media store and hands the picks back,
 * either as an Activity result or as a parameter map for a Flutter page. onCreate turns Intent
 * extras into a PhoneAlbumSelectSpec for the shared view model. Once storage permission is
 * granted, a loader supplies an (images, videos) cursor pair. Album grouping runs on an IO thread
 * and is published to the view model on the main thread. Confirmations and video clicks branch on
 * the "source" extra: "publish" returns paths with setResult, while other sources compress images
 * or read video metadata on the executor, then open the Flutter page.
 */
package com.baidu.duer.superapp.album.ui.phone

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.album.R
import com.baidu.duer.superapp.album.viewmodel.PhoneAlbumSelectViewModel
import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.util5.CacheStore
import top.zibin.luban.Luban
import app.flutter.FlutterPageRouter
import app.file.FileHelper
import app.file.MediaQueries
import picker.PhoneAlbumPickerListener
import picker.PhoneAlbumResultListener
import logging.Logger2

/**
 * 手机相册 selector
 */
@Route(path = "/album/ImageVideoAlbumSelectActivity")
class ImageVideoAlbumSelectActivity : DialogActivity(), LoaderManager.LoaderCallbacks<Pair<Cursor, Cursor>>, PhoneAlbumResultListener,
    PhoneAlbumPickerListener {

    /**
     * Picker options read from Intent extras in onCreate; most are copied into the spec that the
     * view model holds.
     */
    private var mediaType = 0
    private var directReturn = false
    private var selectCountable = false
    private var completeText: String? = null
    private var singleSelect = false
    private var requestedOrientation = 0
    /**
     * Int.MAX_VALUE puts no cap on the selection unless the caller sets one; the "space" source
     * instead falls back to -1 when the extra is missing or not a number.
     */
    private var maxSelectCount = Int.MAX_VALUE
    private var confirmCountable = true
    private var source: String? = null

    /**
     * Created in onCreate and dereferenced with !! in the later callbacks, so those callbacks
     * depend on onCreate having run first.
     */
    private var viewModel: PhoneAlbumSelectViewModel? = null
    /**
     * Echoed back as "babyId" in every map sent to the Flutter page, or as an empty string when
     * the extra is absent.
     */
    private var babyId: String? = null
    /**
     * Holds the album-building subscription; disposing it in onDestroy stops publishAlbumList from
     * running after the activity is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Runs compression and video metadata work off the main thread; finish and the Flutter routing
     * call are then made from these worker threads.
     */
    private var executor: ExecutorService = Executors.newCachedThreadPool()
    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // With the preview fragment on the back stack, back only pops that fragment; the activity
        // reports RESULT_CANCELED only when back leaves the list itself.
        if (fragmentManager.backStackEntryCount == 0) {
            setResult(RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.album_phone_activity)
        val intent = intent
        mediaType = intent.getIntExtra("mediaType", 1)
        source = intent.getStringExtra("source")
        if ("space" == source) {
            // Callers with source "space" put this extra as an Int (the baby space's add dialog, a Flutter
            // page's number) or as a Long: the number is read as it is given and narrowed to Int.
            maxSelectCount = (intent.extras?.get("maxSelectCount") as? Number)?.toInt() ?: -1
        } else {
            maxSelectCount = intent.getIntExtra("maxSelectCount", Int.MAX_VALUE)
        }
        directReturn = intent.getBooleanExtra("directReturn", false)
        selectCountable = intent.getBooleanExtra("selectCountable", false)
        confirmCountable = intent.getBooleanExtra("confirmCountable", true)
        completeText = intent.getStringExtra("completeText")
        singleSelect = intent.getBooleanExtra("singleSelect", false)
        // Defaults to portrait; the value is applied to the window and also stored in the spec.
        requestedOrientation = intent.getIntExtra("requestedOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        babyId = intent.getStringExtra("babyId")
        setRequestedOrientation(requestedOrientation)
        val spec = PhoneAlbumSelectSpec()
        // Starts empty and is later passed to MediaQueries as the type filter in buildAlbumList.
        spec.acceptTypes = ArrayList()
        spec.maxSelectCount = maxSelectCount
        spec.directReturn = directReturn
        spec.selectCountable = selectCountable
        spec.confirmCountable = confirmCountable
        if (TextUtils.isEmpty(completeText)) {
            completeText = getString(R.string.album_select_confirm_default)
        }
        spec.completeText = completeText
        spec.singleSelect = singleSelect
        spec.requestedOrientation = requestedOrientation
        viewModel = ViewModelProvider(this).get(PhoneAlbumSelectViewModel::class.java)
        viewModel!!.initSpec(spec)
        // The list fragment is added without a back-stack entry, so the back-stack count stays 0
        // while only the list is shown.
        val listFragment = PhoneAlbumListFragment.newInstance(source, null)
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.container, listFragment, null)
            .commit()
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Albums load only after WRITE_EXTERNAL_STORAGE is granted; the callback overrides only
        // onGranted, so a denial leaves the loader unstarted.
        val notGranted = PermissionUtils.getDeniedPermissions(this, permissions)
        if (notGranted.isEmpty()) {
            initAlbumLoader()
        } else {
            val activity = ActivityLifecycleManager.getInstance().lastActivity
            PermissionUtils.requestPermissions(activity, permissions, object : SuperPermissionCallback(activity) {
                public override fun onGranted(permissions: Array<String>) {
                    initAlbumLoader()
                }
            })
        }
    }

    private fun initAlbumLoader() {
        // initLoader with id 0 reuses an existing loader of that id, which delivers its last
        // result again instead of querying anew.
        getSupportLoaderManager().initLoader(0, null, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Pair<Cursor, Cursor>> {
        // buildAlbumList treats the pair's first cursor as images and its second as videos.
        return CursorTaskLoader(this)
    }

    override fun onLoadFinished(loader: Loader<Pair<Cursor, Cursor>>, data: Pair<Cursor, Cursor>?) {
        // A null result is ignored, so the previously published albums stay in place.
        if (data != null) {
            // Cursor reading runs on the io scheduler, while the LiveData value is set on the main
            // thread through observeOn.
            val dispose = Observable.just(data)
                .map { pair -> buildAlbumList(pair) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ albumList -> publishAlbumList(albumList) },
                    { throwable -> logLoadError(throwable) })
            disposables.add(dispose)
        }
    }

    override fun onLoaderReset(loader: Loader<Pair<Cursor, Cursor>>) {
        viewModel!!.albums.value = ArrayList<PhoneAlbumInfo>()
    }

    private fun buildAlbumList(pair: Pair<Cursor, Cursor>): List<PhoneAlbumInfo> {
        val images = pair.first
        val videos = pair.second
        // LinkedHashMap keeps insertion order, so albums first met in the image cursor come before
        // albums that only videos introduce, and the returned list follows that order.
        val albums = LinkedHashMap<String, PhoneAlbumInfo>()
        MediaQueries.addImages(images, viewModel!!.spec.acceptTypes, albums)
        MediaQueries.addVideos(videos, viewModel!!.spec.acceptTypes, albums)
        val result = ArrayList<PhoneAlbumInfo>()
        for ((_, album1) in albums) {
            // Each album's items are sorted by PhoneAlbumMediaItem's own natural ordering.
            album1.mediaItems.sort()
        }
        result.addAll(albums.values)
        return result
    }

    private fun publishAlbumList(albumList: List<PhoneAlbumInfo>) {
        // multiSelect is set before albums, so observers notified of the new list already see it.
        viewModel!!.multiSelect = true
        viewModel!!.albums.value = albumList
    }

    private fun logLoadError(throwable: Throwable) {
        Logger2.tag("all").error("onLoadFinished cursor error $throwable")
    }

    /**
     * Only a selection of exactly one video gets video handling: outside "card" and "space" it
     * returns the path as "singleResult", and inside them the video map is built on the executor.
     * Any other selection goes to processSelectedCollection.
     */
    override fun onSelectConfirmed() {
        val selection = viewModel!!.selectionLiveData.value
        if (selection != null) {
            if (selection.getSelectedItems() != null) {
                val itemsSize = selection.getSelectedItems().size
                if (itemsSize == 1) {
                    val item = selection.getSelectedItems().iterator().next()
                    if (item != null && item.isVideo) {
                        if ("card" != source && "space" != source) {
                            val data = Intent()
                            data.putExtra("singleResult", item.path)
                            setResult(RESULT_OK, data)
                            finish()
                        } else {
                            val path = item.path
                            // An empty path is only logged; the work still runs, and
                            // handleSingleFileResult's catch turns the failure into an empty data
                            // map.
                            if (path.isNullOrEmpty()) {
                                Logger2.tag(TAG).warn("onSelectConfirmed:: path is null or empty")
                            }
                            executor.execute {
                                return@execute handleSingleFileResult(this@ImageVideoAlbumSelectActivity,  path)
                            }
                        }
                    } else {
                        processSelectedCollection(selection)
                    }
                } else {
                    processSelectedCollection(selection)
                }
            } else {
                processSelectedCollection(selection)
            }
        }
        // finish is reached on every path, including after background work has been queued; that
        // work keeps running on the executor.
        finish()
    }

    private fun processSelectedCollection(selectedCollection: PhoneAlbumSelection) {
        // Null items and items with empty paths are skipped; for example, three selected items
        // where one has an empty path yield two paths.
        val pathList = ArrayList<String>()
        for (item in selectedCollection.getSelectedItems()) {
            if (item != null && !TextUtils.isEmpty(item.path)) {
                pathList.add(item.path)
            }
        }

        if ("publish" == source) {
            val data = Intent()
            // The anonymous ArrayList subclass fills itself in init, so the extra holds the same
            // paths as pathList.
            data.putStringArrayListExtra("result",
                object : ArrayList<String?>() {
                    init {
                        addAll(pathList)
                    }
                })
            data.putExtra("source", source)
            setResult(RESULT_OK, data)
            finish()
        } else {
            // Every source other than "publish" compresses and reports through the Flutter page on
            // the executor.
            executor.execute {
                processSelectedPaths(pathList, this@ImageVideoAlbumSelectActivity)
            }
        }
    }

    /**
     * A video with a non-null durtion returns at once for "publish" and goes to
     * finishWithCompressedFile for "card" or "space"; other sources do nothing for it. Other items
     * open a preview only when the source is none of these three, and the "preview" back-stack
     * entry lets back return to the list.
     */
    override fun onItemClicked(mediaItem: PhoneAlbumMediaItem?, previewMode: Int) {
        if (mediaItem != null && mediaItem.isVideo && mediaItem.durtion != null) {
            // 是视频文件
            if ("publish" == source) {
                val data = Intent()
                data.putExtra("singleResult", mediaItem.path)
                setResult(RESULT_OK, data)
                finish()
            } else if ("card" == source || "space" == source) {
                val path = mediaItem.path
                if (path.isNullOrEmpty()) {
                    Logger2.tag(TAG).warn("onItemClicked:: path is null or empty")
                }
                executor.execute {
                    return@execute finishWithCompressedFile(this@ImageVideoAlbumSelectActivity,  path)
                }
            }
        } else if ("card" != source && "space" != source && "publish" != source) {
            val fragment = PhoneAlbumPreviewFragment.newInstance(mediaItem, previewMode)
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment, null)
                .addToBackStack("preview").commit()
        }
    }

    private fun processSelectedPaths(pathList: ArrayList<String>, activity: ImageVideoAlbumSelectActivity) {
        if (pathList.isEmpty()) {
            Logger2.tag(TAG).warn("processSelectedCollection:: pathList is null or empty")
        }
        var result: Map<String, Any?>
        try {
            // A failure in compression or metadata reading is caught; the Flutter page is still
            // opened, with an empty "data" list but with babyId and source.
            val resultFile = compressFiles(pathList)
            result = buildResultMap(resultFile, pathList)
        } catch (exception: Exception) {
            Logger2.tag(TAG).warn("processSelectedCollection:: compress or get size error")
            result = buildResultMap(emptyList<File>(), emptyList<String>())
        }
        sendToFlutterPage(result)
        activity.finish()
    }

    @Throws(IOException::class)
    private fun compressFiles(pathList: List<String>): List<File> {
        val context = BaseApplication.getAppContext()
        val compressDir = CacheStore.getCacheSubDir(context, "files")
        // Luban writes into the "files" cache subdirectory; ignoreBy(1000) sets the size threshold
        // below which Luban leaves a file uncompressed; get() blocks, which is why this runs on
        // the executor.
        return Luban.with(context)
            .load(pathList)
            .ignoreBy(1000)
            .setTargetDir(compressDir.absolutePath)
            .get()
    }

    private fun buildResultMap(fileList: List<File>, pathList: List<String>): Map<String, Any?> {
        val resultList = ArrayList<Map<String, Any?>>()
        // Each compressed file is paired with the path at the same index, so the code relies on
        // Luban returning one file per input in input order.
        for (index in fileList.indices) {
            val options = BitmapFactory.Options()
            // inJustDecodeBounds reads only the header dimensions without allocating pixels;
            // outWidth and outHeight are -1 when the file can't be decoded.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathList[index], options)
            val width = options.outWidth
            val height = options.outHeight
            // filePath is the original, fileShowPath the compressed copy; size and md5 come from
            // the original, and identity is a fresh random UUID on each call.
            val resultMap = mapOf(
                "identity" to UUID.randomUUID().toString(),
                "filePath" to pathList[index],
                "fileShowPath" to fileList[index].absolutePath,
                "width" to width,
                "height" to height,
                "size" to FileHelper.getFileSize(pathList[index]),
                "md5" to FileHelper.md5Of(pathList[index]))
            resultList.add(resultMap)
        }
        // For example, two confirmed images give a "data" list of two maps, with "babyId" set to
        // "" when no baby id was passed.
        val resultListMap = mapOf(
            "data" to resultList,
            "babyId" to (babyId ?: ""),
            "source" to source)
        return resultListMap
    }

    private fun handleSingleFileResult(activity: ImageVideoAlbumSelectActivity, path: String?) {
        // On any failure "data" becomes an empty map rather than a list, matching the shape of a
        // video result, whose "data" is one map.
        val result = try {
            activity.buildVideoResultMap(File(path))
        } catch (exception: Exception) {
            Logger2.tag(TAG).warn("mResultHandler:: compress or get size error")
            wrapInDataMap(emptyMap<String, Any>())
        }
        // Does not finish the activity, because onSelectConfirmed, its only caller, calls finish
        // itself.
        sendToFlutterPage(result)
    }

    /**
     * Same as handleSingleFileResult, but finishes the activity here, because onItemClicked does
     * not finish on this path.
     */
    private fun finishWithCompressedFile(activity: ImageVideoAlbumSelectActivity, path: String?) {
        val result = try {
            activity.buildVideoResultMap(File(path))
        } catch (exception: Exception) {
            Logger2.tag(TAG).warn("mResultHandler:: compress or get size error")
            wrapInDataMap(emptyMap<String, Any>())
        }
        sendToFlutterPage(result)
        activity.finish()
    }

    private fun buildVideoResultMap(file: File): Map<String, Any?> {
        //先获取到视频的宽高
        val mediaMetadataRetriever = MediaMetadataRetriever()
        // Grabs the sync frame nearest 1 µs; release runs in finally even when setDataSource
        // throws, and the exception then reaches the caller's catch.
        val bitmap = try {
            mediaMetadataRetriever.setDataSource(file.absolutePath)
            mediaMetadataRetriever.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            mediaMetadataRetriever.release()
        }
        // If no frame could be decoded, both dimensions fall back to 1.
        val videoHeight = bitmap?.height ?: 1
        val videoWidth = bitmap?.width ?: 1

        //获取缩略图
        val videoThumbnailBitmap = ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
        // Only the text before the first dot is kept, so "clip.v2.mp4" gives "clip"; the thumbnail
        // is saved under that name with no extension, and filePath points at it.
        val fileList = file.name.split(".")
        val tempStr = "/sdcard/" + fileList[0]
        saveBitmapAsJpeg(videoThumbnailBitmap, fileList[0])
        // Unlike image entries, this map carries "videoPath" and "isVideo", and it is placed
        // directly under "data" instead of in a list.
        val resultMap = mapOf(
            "identity" to UUID.randomUUID().toString(),
            "filePath" to tempStr,
            "videoPath" to file.absolutePath,
            "width" to videoWidth,
            "height" to videoHeight,
            "isVideo" to true,
            "size" to FileHelper.getFileSize(file.absolutePath),
            "md5" to FileHelper.md5Of(file.absolutePath))
        val resultListMap = mapOf(
            "data" to resultMap,
            "babyId" to (babyId ?: ""),
            "source" to source)
        return resultListMap
    }

    private fun saveBitmapAsJpeg(bmp: Bitmap?, filename: String): Boolean? {
        // If the stream can't be opened, the error is logged and null is returned. Otherwise use
        // closes the stream after the quality-100 JPEG write and returns compress's result, or
        // null when bmp is null.
        var fout: FileOutputStream? = null
        try {
            //生成绝对路径
            fout = FileOutputStream("/sdcard/$filename")
        } catch (e: FileNotFoundException) {
            Logger2.error(e, "get exception here")
        }
        return fout?.use { bmp?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    private fun sendToFlutterPage(param: Map<String, Any?>) {
        // When the router service can't be created, nothing is opened and the result map is
        // dropped.
        val service = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
        service?.openUrlWithParams(this, "xiaoduapp://open_flutter_page?page=SoldaRexAssistantPublish", param)
    }

    /**
     * Wraps any payload in the same data/babyId/source envelope used by the successful result
     * maps.
     */
    private fun <T> wrapInDataMap(data: T): Map<String, Any?> {
        val finalData = mapOf(
            "data" to data,
            "babyId" to (babyId ?: ""),
            "source" to source)
        return finalData
    }

    companion object {
        const val TAG = "ImageVideoAlbumSelectActivity"
    }
}
