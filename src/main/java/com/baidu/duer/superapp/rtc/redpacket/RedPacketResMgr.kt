/*
 * Keeps two downloadable packages for the red packet feature under the app's files/redpacket
 * folder: a hotword model archive and an image resource archive. Each download method first asks
 * the matching load method whether the stored copy still matches the given md5 and unpacks to a
 * valid folder. That stored copy is recorded as MD5ZipPair JSON in default preferences. Only when
 * the check fails does a download start, followed by unzip, validation and recording of the new
 * pair. Validating the resource folder fills four index-sorted path lists and sets the folder name
 * that every fixed-name image lookup resolves against. Decoded bitmaps stay cached by path until
 * recycleBitmaps runs, and isReady needs both packages validated.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.call2.JsonUtils
import app.call2.Md5Util
import app.call2.ZipExtractor
import app.util5.PrefsUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.R
import logging.Logger2
import java.io.File
import java.util.Random
import java.util.regex.Pattern

/**
 * @Description: 管理locaton zip包的下载、解压与校验下的文件
 * support 2x 3x 4x 倍图
 * 应该看图片从什么时候开始使用才会比较正确释放，先提供一个函数recycleBitmaps，在恰当的地方调用以保证图片资源正确释放。
 * 默认按3x图片加载
 *
 */
class RedPacketResMgr private constructor() {
    //region property
    private val multiple =
        Multiple.MULTIPLE_3
    /**
     * Set only from the result of isModelFileValid. Volatile, so a value written on one thread,
     * such as in a download callback, is seen by readers of isReady on another.
     */
    @Volatile
    private var modelReady = false
    /**
     * Set only from isResFileValid results. It is read together with modelReady by isReady.
     */
    @Volatile
    private var resReady = false
    /**
     * Stops downloadModel from starting a second download while one is running. It is cleared in
     * both listener outcomes.
     */
    @Volatile
    private var hotwordDownloading = false
    /**
     * Same guard for downloadRes.
     */
    @Volatile
    private var resDownloading = false
    /**
     * Recorded md5 and zip path of the model package, set after a successful download or load.
     */
    var modelPair: MD5ZipPair? = null
    var resPair: MD5ZipPair? = null
    var hotwordTip: String? = "\u8bf4\u201c\u65b0\u5e74\u597d/\u606d\u559c\u53d1\u8d22\u201d\u62a2\u7ea2\u5305"

    private val random = Random()
    /**
     * Each of these four lists holds pairs of (number parsed from the file name, file path). They
     * are rebuilt on every isResFileValid call and kept only when the whole package passes, sorted
     * by that number.
     */
    private val imageList: MutableList<Pair<Int, String>> = mutableListOf()
    private val boomList: MutableList<Pair<Int, String>> = mutableListOf()
    private val loadingList: MutableList<Pair<Int, String>> = mutableListOf()
    private val defaultList: MutableList<Pair<Int, String>> = mutableListOf()
    val context: Context = BaseApplication.getAppContext()

    /**
     * Name of the validated resource folder under rootDir. currentResDir, and so every fixed-name
     * image getter, resolves against it. It is assigned only when a res package validates.
     */
    private var unzipDirName = ""
    /**
     * Assigned together with unzipDirName.
     */
    private var zipFileName: String = ""

    /**
     * Keyed by file path. A null decode result is stored too, but getCachedBitmap treats null as a
     * miss and decodes again next time.
     */
    private val bitmapCache = HashMap<String, Bitmap?>()
    //endregion

    companion object {

        // The model archive is saved under this name. Its unpacked folder is therefore expected to
        // be hotwordDirName, which modelFilePaths reads.
        private const val hotwordZipName = "hotword_wakeup.zip"
        private const val hotwordDirName = "hotword_wakeup"
        // Both the model file and its config must exist for the model folder to count as valid.
        private const val modelFileName = "model_file.bin"
        private const val modelCfgName = "model_cfg.ini"
        const val hotwordWakeupImage = "red_packet_hotword_wakeup.png"
        const val clickCountImage = "red_packet_click_count.png"
        // These prefixes are followed by a number in the file name. numberPattern extracts that
        // number to order the frames.
        const val imagePrefix = "red_packet_img_"
        const val boomImagePrefix = "red_packet_boom_"
        const val loadingImagePrefix = "red_packet_result_loading_"
        const val lotteryResultBgImage = "red_packet_lottery_result_bg.png"
        const val lotteryResultTitleImage = "red_packet_lottery_result_title.png"
        const val lotteryResultItemBgImage = "red_packet_lottery_result_item_bg.png"
        // red_packet_lottery_result_default_ 后接数字序号
        const val lotteryResultDefaultPrefix = "red_packet_lottery_result_default_"

        const val lotteryResultCloseImage = "red_packet_lottery_result_close.png"
        private const val logTag = "RedPacketResMgr_TAG"
        // The root folder under context.filesDir that holds both archives and their unpacked
        // folders.
        private const val redPacketDirName = "redpacket"
        // These preference keys hold MD5ZipPair JSON. They are set to an empty string or null when
        // the package is dropped.
        private const val modelInfoKey = "key_model_file_info"
        private const val resInfoKey = "key_res_file_info"
        // Matches the first run of digits in a file name. For example, red_packet_boom_12.png
        // yields 12.
        private val numberPattern = Pattern.compile("\\d+")
        // The lazy initializer is synchronized by default, so one instance is created even with
        // concurrent first access.
        val ins by lazy { RedPacketResMgr() }

    }

    //region function
    //对外接口

    enum class Multiple(var value: String) {
        /**
         * decodeBitmap maps each value to a source density of 160 times the factor: 320, 480 or
         * 640.
         */
        MULTIPLE_2("2x"), MULTIPLE_3("3x"), MULTIPLE_4("4x")
    }

    /**
     * Creates the folder that rootDir points at. Call it before downloading so the target path
     * exists.
     */
    fun initDir() {
        ensureRedPacketDir()
    }

    //下载hotword_wakeup.zip， 并解压到hotword_wakeup文件夹
    fun downloadModel(md5: String?, url: String?) {
        // Without both an md5 and a url there is nothing to compare or fetch.
        if (md5.isNullOrEmpty() || url.isNullOrEmpty()) {
            return
        }
        // Revalidates the stored copy against this md5. As a side effect it deletes the stored
        // copy and clears the preference when the md5 differs or the files are broken.
        loadModelFile(md5)
        if (modelReady) {
            return
        }
        // A download already in flight will record its own result, so a second one is skipped.
        if (hotwordDownloading) {
            return
        }
        hotwordDownloading = true
        // The archive is written to rootDir with a fixed name, and the download is retried up to
        // three times.
        FileDownloader.FileDownloaderBuilder(md5, url)
            .withFileName(hotwordZipName)
            .withFilePath(rootDir().path)
            .withMaxRetry(3)
            .withListener(object : FileDownloader.FileDownloadListener {
                override fun onSuccess() {
                    val rootPath = rootDir()
                    val theZipFile = File(rootPath, hotwordZipName)
                    // Unpacks into rootDir itself. The archive is therefore expected to contain a
                    // folder named like the zip.
                    ZipExtractor.unzip(theZipFile.path, rootDir().path)
                    // hotword_wakeup.zip becomes rootDir/hotword_wakeup.
                    val extractedFolder = File(
                        theZipFile.parentFile,
                        theZipFile.name.replace(".zip", "")
                    )
                    modelReady = isModelFileValid(extractedFolder)
                    Logger2.tag(logTag).debug("isModeFileValidExist:$modelReady")
                    if (modelReady) {
                        val pair = MD5ZipPair()
                        pair.md5 = md5
                        pair.zipPath = theZipFile.path
                        modelPair = pair
                        // Persisting the md5 and path lets a later loadModelFile skip the download
                        // when the md5 is unchanged.
                        val filesInfo = JsonUtils.toJson(pair)
                        PrefsUtils.putDefaultPref(context, modelInfoKey, filesInfo)
                    } else {
                        // A package that fails validation is removed completely so it is not
                        // reused.
                        deleteRecursively(extractedFolder)
                        theZipFile.delete()
                    }
                    // Cleared only after validation and recording finish, so no new download
                    // starts midway.
                    hotwordDownloading = false
                }

                // Clearing the flag lets a later call retry the download.
                override fun onFail() {
                    hotwordDownloading = false
                }

            }).build()
            .startDownload()
    }

    // 下载red packet rtc 资源，url可能携带参数，所以文件名取url的lastPathSegment
    fun downloadRes(md5: String?, url: String?) {
        if (md5.isNullOrEmpty() || url.isNullOrEmpty()) {
            return
        }
        // The same reuse check as for the model, but for the resource package.
        loadResFile(md5)
        if (resReady) {
            return
        }
        if (resDownloading) {
            return
        }
        resDownloading = true
        // The query is dropped from the file name. For example, a path /a/res.zip with query v=1
        // gives res.zip.
        val parse = Uri.parse(url)
        val fileNameWithoutParameter = parse.lastPathSegment
        FileDownloader.FileDownloaderBuilder(md5, url)
            .withFileName(fileNameWithoutParameter)
            .withFilePath(rootDir().path)
            .withMaxRetry(3)
            .withListener(object : FileDownloader.FileDownloadListener {
                override fun onSuccess() {
                    val rootPath = rootDir()
                    val theZipFile = File(rootPath, fileNameWithoutParameter)
                    ZipExtractor.unzip(theZipFile.path, rootDir().path)
                    val extractedFolder = File(
                        theZipFile.parentFile,
                        theZipFile.name.replace(".zip", "")
                    )
                    // Besides returning the result, this call refills or clears the four image
                    // lists.
                    val redPacketResIsValidExist = isResFileValid(extractedFolder)
                    resReady = redPacketResIsValidExist
                    Logger2.tag(logTag).debug("isRedPacketResValidExist:$redPacketResIsValidExist")
                    if (redPacketResIsValidExist) {
                        // Both names are needed so currentResDir points at the freshly validated
                        // folder.
                        zipFileName = theZipFile.name
                        unzipDirName = extractedFolder.name
                        //存zip包路径，下次检查md5有没有更新
                        val pair = MD5ZipPair()
                        pair.md5 = md5
                        pair.zipPath = theZipFile.path
                        resPair = pair
                        val jsonString = JsonUtils.toJson(pair)
                        PrefsUtils.putDefaultPref(context, resInfoKey, jsonString)
                    } else {
                        deleteRecursively(extractedFolder)
                        theZipFile.delete()
                    }
                    resDownloading = false
                }

                override fun onFail() {
                    resDownloading = false
                }

            }).build()
            .startDownload()
    }

    /**
     * Every bitmap returned by the cached getters becomes unusable after this call, so callers
     * must stop drawing them first.
     */
    fun recycleBitmaps() {
        for (bitmap in bitmapCache.values) {
            if (null != bitmap && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        bitmapCache.clear()
    }

    /**
     * Decodes at the default multiple on a miss and stores the result under the file path.
     */
    private fun getCachedBitmap(file: File): Bitmap? {
        var bitmap = bitmapCache[file.path]
        if (null == bitmap) {
            bitmap = decodeBitmap(file.path, multiple)
            bitmapCache[file.path] = bitmap
        }
        return bitmap
    }

    //图片，热词唤醒图
    fun hotwordWakeupBitmap(): Bitmap? {
        // Not cached and always decoded at 3x. The caller owns the returned bitmap.
        val bitmap = decodeBitmap(File(currentResDir(), hotwordWakeupImage).path, Multiple.MULTIPLE_3)
        Logger2.tag(logTag)
                .debug("getRedPacketHotwordWakeup bitmap:" + bitmap?.width + "x" + bitmap?.height)
        return bitmap
    }

    // 图片， 点击次数
    fun clickCountPath(): String {
        // Returns the path even when the file is missing. The existence check happens only during
        // validation.
        return File(currentResDir(), clickCountImage).path
    }

    // 图片，随机红包图
    fun randomImagePath(): String? {
        // Uniform random pick. Returns null when no resource package has validated.
        return if (imageList.isNotEmpty()) {
            imageList[random.nextInt(imageList.size)].second
        } else null
    }

    // 图片，爆炸特效
    fun boomPaths(): List<String> {
        // Paths come out in ascending file-number order because the list was sorted during
        // validation.
        val list = mutableListOf<String>()
        for (boomInfo in boomList) {
            list.add(boomInfo.second)
        }
        return list
    }

    // 图片，开奖loading特效
    fun loadingPaths(): List<String> {
        // Same ordering as boomPaths, from the loading frames.
        val list = mutableListOf<String>()
        for (loadingInfo in loadingList) {
            list.add(loadingInfo.second)
        }
        return list
    }

    //图片，抽红包结果的背景图
    fun lotteryResultBg(): Bitmap? {
        // Cached, so repeated calls return the same bitmap until recycleBitmaps.
        return getCachedBitmap(File(currentResDir(), lotteryResultBgImage))
    }

    // 图片，抽红包 结果的标题图
    fun lotteryResultTitle(): Bitmap? {
        return getCachedBitmap(File(currentResDir(), lotteryResultTitleImage))
    }

    /**
     * Cached like the other result images.
     */
    fun lotteryResultClose(): Bitmap? {
        return getCachedBitmap(File(currentResDir(), lotteryResultCloseImage))
    }

    //图片， 随机结果默认图
    private fun randomDefaultPath(): String? {
        // Null when defaultList is empty.
        return if (defaultList.isNotEmpty()) {
            defaultList[random.nextInt(defaultList.size)].second
        } else null
    }

    /**
     * Null without a validated res package, since defaultList is filled only when isResFileValid
     * succeeds.
     */
    fun randomDefaultBitmap(): Bitmap? {
        // The elvis operator returns early when no default image exists.
        val defaultPath = randomDefaultPath() ?: return null
        return getCachedBitmap(File(defaultPath))
    }

    // 图片， list item的背景图
    fun lotteryResultItemBg(): Bitmap? {
        return getCachedBitmap(File(currentResDir(), lotteryResultItemBgImage))
    }

    // 倒计时背景
    fun countdownBgResId(): Int {
        // Comes from app resources rather than the downloaded package, so it works before any
        // download.
        return R.drawable.rtc_red_packet_countdown_bg
    }

    /**
     * 判断值是否是连续的
     */
    private fun isIndexListComplete(
        fileNameIndexList: MutableList<Pair<Int, String>>
    ): Boolean {
        // An empty list counts as incomplete, so each numbered group needs at least one file.
        if (fileNameIndexList.isEmpty()) {
            return false
        }
        val integerList = mutableListOf<Int>()
        for (pair in fileNameIndexList) {
            integerList.add(pair.first)
        }
        // Compares the largest number with the count minus one. Numbers 0, 1, 2 give max 2 and
        // size 3, so the check passes. Numbers 1, 2, 3 give max 3, which fails.
        val maxIndex = integerList.maxOrNull()
        return maxIndex == fileNameIndexList.size - 1
    }

    /**
     * Only existence is checked, not content.
     */
    private fun isModelFileValid(unZipDir: File): Boolean {
        Logger2.tag(logTag).debug("isModeFileValidExist:$unZipDir")
        val modelFile = File(unZipDir, modelFileName)
        val cfgFile = File(unZipDir, modelCfgName)
        return modelFile.exists() && cfgFile.exists()
    }

    /**
     * Used both after download and when reloading a stored copy, so it must rebuild state from
     * scratch.
     */
    private fun isResFileValid(unZipDir: File): Boolean {
        // Clearing first keeps entries from a previous folder out of this result.
        imageList.clear()
        boomList.clear()
        loadingList.clear()
        defaultList.clear()
        val hotwordWakeup =
            File(unZipDir, hotwordWakeupImage)
        val clickCount =
            File(unZipDir, clickCountImage)
        val lotteryResultBg =
            File(unZipDir, lotteryResultBgImage)
        val lotteryResultTitleBg =
            File(unZipDir, lotteryResultTitleImage)
        val lotteryResultItemBg =
            File(unZipDir, lotteryResultItemBgImage)
        val lotteryResultCloseImage =
            File(unZipDir, lotteryResultCloseImage)
        var isRedPacketResFileValidExist = false
        // A missing folder leaves the result false, which clears the lists below.
        if (unZipDir.exists()) {
            unZipDir.listFiles().forEach {
                // Files matching none of the prefixes are ignored here. The fixed-name images are
                // checked separately by exists.
                if (it.name.startsWith(imagePrefix)) {
                    val matcher = numberPattern.matcher(it.name)
                    if (matcher.find()) {
                        val value = matcher.group().toInt()
                        imageList.add(Pair(value, it.path))
                    }
                } else if (it.name.startsWith(boomImagePrefix)) {
                    val matcher =
                        numberPattern.matcher(it.name)
                    if (matcher.find()) {
                        val value = matcher.group().toInt()
                        boomList.add(Pair(value, it.path))
                    }
                } else if (it.name.startsWith(loadingImagePrefix)) {
                    val matcher =
                        numberPattern.matcher(it.name)
                    if (matcher.find()) {
                        val value = matcher.group().toInt()
                        loadingList.add(Pair(value, it.path))
                    }
                } else if (it.name.startsWith(lotteryResultDefaultPrefix)) {
                    val matcher =
                        numberPattern.matcher(it.name)
                    if (matcher.find()) {
                        val value = matcher.group().toInt()
                        defaultList.add(Pair(value, it.path))
                    }
                }
            }
            val lotteryResultCloseRet = lotteryResultCloseImage.exists()
            val hotwordWakeupRet = hotwordWakeup.exists()
            val clickCountRet = clickCount.exists()
            val lotteryResultBgRet = lotteryResultBg.exists()
            val lotteryResultTitleBgRet = lotteryResultTitleBg.exists()
            val lotterylotteryResultItemBgBgRet = lotteryResultItemBg.exists()
            val redpacketListCheck = isIndexListComplete(imageList)
            val redpacketBoomListCheck = isIndexListComplete(boomList)
            val redpacketLoadingListCheck = isIndexListComplete(loadingList)
            val lotteryResultDefaultListCheck = isIndexListComplete(defaultList)
            // The package is valid only when all six fixed images exist and all four numbered
            // groups pass isIndexListComplete.
            isRedPacketResFileValidExist = lotteryResultCloseRet
                && hotwordWakeupRet
                && clickCountRet
                && lotteryResultBgRet
                && lotteryResultTitleBgRet
                && lotterylotteryResultItemBgBgRet
                && redpacketListCheck
                && redpacketBoomListCheck
                && redpacketLoadingListCheck
                && lotteryResultDefaultListCheck
            Logger2.tag(logTag)
                .debug("isRedPacketResFileValidExist:$isRedPacketResFileValidExist" +
                        " lotteryResultClose:$lotteryResultCloseRet"+
                        " hotwordWakeup:$hotwordWakeupRet" +
                        " clickCount:$clickCountRet" +
                    " lotteryResultBg:$lotteryResultBgRet" +
                    " lotteryResultTitle:$lotteryResultTitleBgRet" +
                    " + lotteryResultItemBg:$lotterylotteryResultItemBgBgRet" +
                    " redpacketListCheck:$redpacketListCheck" +
                    " redpacketBoomListCheck:$redpacketBoomListCheck" +
                    " redpacketLoadingListCheck:$redpacketLoadingListCheck" +
                    " lotteryResultDefaultListCheck:$lotteryResultDefaultListCheck" +
                    "  unZipDir:${unZipDir.path}")
        }
        // On failure the lists are emptied so the random and frame getters return null or empty
        // instead of paths from a rejected folder.
        if (!isRedPacketResFileValidExist) {
            imageList.clear()
            boomList.clear()
            loadingList.clear()
            defaultList.clear()
        } else {
            // Sorting ascending by number gives the frame lists their playback order.
            imageList.sortWith(
                FileIndexComparator()
            )
            boomList.sortWith(
                FileIndexComparator()
            )
            loadingList.sortWith(
                FileIndexComparator()
            )
            defaultList.sortWith(
                FileIndexComparator()
            )
        }
        return isRedPacketResFileValidExist
    }

    /**
     * Depends on unzipDirName, which only a successful res validation assigns.
     */
    private fun currentResDir() = File(rootDir(), unzipDirName)

    // 不放在内存里，每次取值时从文件里读
    //如果需要留意图片资源，需要在恰当时候调用recycleBitmaps
    private fun decodeBitmap(fileName: String?, multiple: Multiple): Bitmap? {
        // A new decode on every call. Only getCachedBitmap keeps the result.
        val opt = BitmapFactory.Options()
        // inDensity 对应图片倍数，inTargetDensity 取屏幕密度，解码时按比例缩放
        when (multiple) {
            Multiple.MULTIPLE_2 -> opt.inDensity =
                160 * 2
            Multiple.MULTIPLE_3 -> opt.inDensity =
                160 * 3
            Multiple.MULTIPLE_4 -> opt.inDensity =
                160 * 4
            else -> {
                opt.inDensity =
                    160 * 2
            }
        }
        // The target is the device's screen density, so the decoder scales by target over source.
        opt.inTargetDensity = context.resources.displayMetrics.densityDpi
        opt.inPreferredConfig = Bitmap.Config.RGB_565 // 不带透明度，这样内存占用减半
        Logger2.tag(logTag).debug("inDensity:${opt.inDensity} inTargetDensity:${opt.inTargetDensity}")
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        val bitmap = BitmapFactory.decodeFile(fileName, opt)
        return bitmap
    }

    /**
     * Synchronized so two callers cannot validate, delete or unzip the model folder at the same
     * time.
     */
    @Synchronized
    fun loadModelFile(md5: String?) {
        // Starts false so every early return leaves the model marked not ready.
        modelReady = false
        val modelFileInfo = PrefsUtils.getDefaultPref(context, modelInfoKey, "")
        Logger2.tag(logTag).debug("loadModelFile modelFileInfo:$modelFileInfo")
        // Nothing recorded means nothing to reuse or delete.
        if (modelFileInfo.isNullOrEmpty()) {
            return
        }
        val md5ZipPair = JsonUtils.fromJson(modelFileInfo, MD5ZipPair::class.java)
        if (null == md5ZipPair || md5ZipPair.zipPath.isNullOrEmpty()) {
            return
        }
        val theZipFile = File(md5ZipPair.zipPath)
        val extractedFolder = File(theZipFile.parentFile, theZipFile.name.replace(".zip", ""))
        // On an md5 mismatch, for example stored a and requested b, validation is skipped.
        // modelReady stays false, and the branch below deletes the old files so a new download can
        // replace them.
        if (md5 == md5ZipPair.md5) {
            // md5相同时先校验已解压的文件
            modelReady = isModelFileValid(extractedFolder)
            Logger2.tag(logTag).debug("isModeFileValidExist:$modelReady")
            if (!modelReady) {
                // 解压文件无效时，校验zip的md5后重新解压
                try {
                    if (extractedFolder.exists()) {
                        deleteRecursively(extractedFolder)
                    }
                    // The stored zip is re-unzipped only if it still matches the expected md5.
                    val checkMd5 = Md5Util.checkMd5(
                        theZipFile,
                        md5
                    )
                    if (checkMd5) {
                        ZipExtractor.unzip(
                            md5ZipPair.zipPath,
                            rootDir().path
                        )
                        modelReady = isModelFileValid(extractedFolder)
                        Logger2.tag(logTag).debug("isModeFileValidExist:$modelReady")
                    }
                } catch (e: Exception) {
                    // Any failure leaves modelReady false, which leads to deletion below.
                    Logger2.tag(logTag).error("loadModelFile:$e")
                }
            }
        }
        // Either the recorded pair is adopted, or the files and the preference are discarded
        // together.
        if (modelReady) {
            modelPair = md5ZipPair
        } else {
            deleteRecursively(extractedFolder)
            theZipFile.delete()
            PrefsUtils.putDefaultPref(context, modelInfoKey, "")
        }
    }

    /**
     * Works like loadModelFile, but on success it also sets the folder names that the image
     * getters use.
     */
    @Synchronized
    fun loadResFile(md5: String?) {
        resReady = false
        val resFileInfo = PrefsUtils.getDefaultPref(context, resInfoKey, "")
        Logger2.tag(logTag).debug("loadRedPacketFile resFileInfo:$resFileInfo")
        if (resFileInfo.isNullOrEmpty()) {
            return
        }
        val md5ZipPair = JsonUtils.fromJson(resFileInfo, MD5ZipPair::class.java)
        if (null == md5ZipPair || md5ZipPair.zipPath.isNullOrEmpty()) {
            return
        }
        val theZipFile = File(md5ZipPair.zipPath)
        val extractedFolder = File(
            theZipFile.parentFile,
            theZipFile.name.replace(".zip", "")
        )
        if (md5 == md5ZipPair.md5) {
            // md5相同时先校验已解压的文件
            resReady = isResFileValid(extractedFolder)
            if (!resReady) {
                // 解压文件无效时，校验zip的md5后重新解压
                try {
                    if (extractedFolder.exists()) {
                        deleteRecursively(extractedFolder)
                    }
                    val checkMd5 = Md5Util.checkMd5(
                        theZipFile,
                        md5
                    )
                    if (checkMd5) {
                        ZipExtractor.unzip(
                            md5ZipPair.zipPath,
                            rootDir().path
                        )
                        resReady = isResFileValid(extractedFolder)
                    }
                } catch (e: Exception) {
                    Logger2.tag(logTag).error("loadRedPacketFile:$e")
                }
            }
        }
        if (resReady) {
            zipFileName = theZipFile.name
            unzipDirName = extractedFolder.name
            resPair = md5ZipPair
        } else {
            // Deleting the zip as well means the next downloadRes fetches a fresh copy.
            deleteRecursively(extractedFolder)
            theZipFile.delete()
            PrefsUtils.putDefaultPref(context, resInfoKey, "")
        }
    }

    /**
     * Deletes the zip and unpacked folder recorded under this key, then writes null to the key.
     */
    private fun clearSpfEntry(keySpf: String) {
        val resFileInfo = PrefsUtils.getDefaultPref(context, keySpf, "")
        if (!resFileInfo.isNullOrEmpty()) {
            val md5ZipPair = JsonUtils.fromJson(resFileInfo, MD5ZipPair::class.java)
            if (null != md5ZipPair) {
                val file = File(md5ZipPair.zipPath)
                val unZippedDir = File(file.parentFile, file.name.replace(".zip", ""))
                deleteRecursively(unZippedDir)
                file.delete()
                PrefsUtils.putDefaultPref(context, keySpf, null)
            }
        }
    }

    /**
     * Resets both ready flags, so isReady is false until both packages load again.
     */
    fun clearAll() {
        modelReady = false
        resReady = false
        clearSpfEntry(modelInfoKey)
        clearSpfEntry(resInfoKey)
    }

    //endregion

    //region utils function
    // 删除目录下的文件及目录本身
    private fun deleteRecursively(dir: File?) {
        // Accepts null so callers can pass any derived File without checking.
        if (dir == null) {
            return
        }
        if (dir.isDirectory) {
            // Children are deleted first because File.delete fails on a non-empty directory.
            dir.listFiles().forEach {
                deleteRecursively(it)
            }
        }
        dir.delete()
    }

    /**
     * Decodes at the manager's default multiple, 3x, without caching.
     */
    fun decodeBitmapDefault(fileName: String?): Bitmap? {
        return decodeBitmap(fileName, multiple)
    }

    private fun ensureRedPacketDir() {
        val dir = File(context.filesDir, redPacketDirName)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /**
     * The same path that ensureRedPacketDir creates.
     */
    private fun rootDir() = File(context.filesDir.path + File.separator + redPacketDirName)

    /**
     * Equals the unpacked folder of hotword_wakeup.zip.
     */
    private fun hotwordWakeupDir() = File(rootDir(), hotwordDirName)

    //模型文件
    fun modelFilePaths(): Array<String>? {
        // Checks file existence directly rather than modelReady, so it returns paths whenever the
        // files are present.
        val modelDir = hotwordWakeupDir()
        val modelFile =
            File(modelDir, modelFileName)
        val cfgFile = File(modelDir, modelCfgName)
        if (modelFile.exists() && cfgFile.exists()) {
            return arrayOf(modelFile.path, cfgFile.path)
        }
        return null
    }

    /**
     * True only after both the model and the resource package have validated.
     */
    fun isReady(): Boolean {
        return modelReady && resReady
    }
    //endregion

    inner class FileIndexComparator : Comparator<Pair<Int, String>> {
        /**
         * Orders pairs ascending by their parsed number. The path is ignored, so equal numbers
         * compare as equal.
         */
        override fun compare(o1: Pair<Int, String>, o2: Pair<Int, String>): Int {
            return when {
                o1.first > o2.first -> 1
                o1.first == o2.first -> 0
                else -> -1
            }
        }

    }
}
