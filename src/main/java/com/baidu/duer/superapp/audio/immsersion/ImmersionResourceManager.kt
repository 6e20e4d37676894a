/*
 * Keeps one local copy per remote music URL and turns URLs into playable local file URLs. Each URL
 * is hashed into a file name. That name is both the key into an MMKV table of
 * ImmersionResourceState records and the file's name inside one shared directory. startDownload
 * writes a placeholder record holding only the Aria task id, and onTaskComplete later overwrites
 * it with the file's MD5, path and file URL. Lookups count a URL as downloaded only once that full
 * record's path exists on disk, while checkAndDownload also checks the MD5 and resumes, restarts
 * or leaves the Aria task alone.
 */
package com.baidu.duer.superapp.audio.immsersion

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.inf.IEntity
import com.arialyy.aria.core.task.DownloadTask
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.Md5Util
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * 从技术角度抽象出的一个资源管理器
 *    用于检查资源是否已经下载，没有下载就开始下载，已经下载了就不下载
 *    用于统一URL和本地文件之间的转换
 */
object ImmersionResourceManager : DownloadTaskListener {

    const val TAG = "ImmersionResourceManager"

    /**
     * mmkv 状态表的ID
     */
    const val DOWNLOAD_TABLE_ID = "ImmersionResourceMusicStateTable"

    /**
     * 保存了target资源的状态列表
     */
    val stateTable: MMKV = MMKV.mmkvWithID(DOWNLOAD_TABLE_ID)

    /**
     * 已下载资源的目录
     */
    private val resourceDir = BaseApplication.getAppContext().filesDir.path + "/ImmersionMusic/downloaded/"

    /**
     * Registers this object as the Aria download listener, so onTaskComplete and the other
     * callbacks below reach it; this runs once, when the object is first used.
     */
    init {

        Aria.download(this).register()
        Logger2.withTag(TAG).log("Immersion:::::  ImmersionResourceManager init")

    }


    @JvmStatic
    @Synchronized
    /**
     * 如果本地已经下载但是文件原因无法使用，会主动下载
     */
    fun checkAndDownload(url: String) {

        // The MD5 of the URL is both the table key and the file name on disk.
        val fileName = getFileNameForUrl(url)

        val resState = stateTable.decodeParcelable(fileName, ImmersionResourceState::class.java)

        if (resState == null) {

            Logger2.withTag(TAG).log("ImmersionResourceManager::::  resState == null  url=$url   fileName=$fileName")
            startDownload(url)

        } else {

            //如果文件存在
            resState.filePath?.let {
                if (it.isNotEmpty()) {
                    val file = File(it)
                    // Both checks are needed because a file can exist yet be partial or corrupted;
                    // a placeholder from startDownload has no path, so it falls through to the
                    // task check.
                    if (file.exists() && Md5Util.checkFileMd5(file, resState.fileMd5)) {
                        Logger2.withTag(TAG).log("ImmersionResourceManager::::  already downloaded res=$resState")
                        return
                    }
                }
            }

            // If Aria no longer knows the recorded task, the record is stale and a fresh download
            // replaces it.
            val task = Aria.download(this).load(resState.downloadTaskId)
            if (!task.taskExists()) {


                startDownload(url)

            } else {

                Logger2.withTag(TAG).log("ImmersionResourceManager::::  taskState ${task.taskState}  url=$url  ")
                // Running and preparing tasks are left alone, and stopped or waiting ones are
                // resumed. A task Aria calls complete is downloaded again only when its file is
                // missing or fails the MD5 check. Any other state is cancelled and restarted.
                when (task.taskState) {

                    IEntity.STATE_RUNNING -> {}
                    IEntity.STATE_PRE -> {}
                    IEntity.STATE_POST_PRE -> {}
                    IEntity.STATE_STOP -> {
                        Logger2.withTag(TAG).log("ImmersionResourceManager::::  taskState == STOP  url=$url   fileName=$fileName")
                        task.ignoreCheckPermissions().resume()
                    }
                    IEntity.STATE_COMPLETE -> {
                        //如果文件不存在 或md5不对，就移除已下载缓存的记录
                        Logger2.withTag(TAG).log("ImmersionResourceManager::::  downloadState == STATE_COMPLETE  url=$url   fileName=$fileName")
                        val downloadDir = getDownloadDir(url)
                        // The path is rebuilt from the URL hash rather than taken from the record,
                        // whose path stays unset until onTaskComplete writes it.
                        val file = File(downloadDir, fileName)
                        Logger2.withTag(TAG).log("ImmersionResourceManager::::  is file.exists()? = ${file.exists()} url=$url   fileName=$fileName")
                        if (file.exists()) {
                            if (!Md5Util.checkFileMd5(file, resState.fileMd5)) {

                                Logger2.withTag(TAG).log("ImmersionResourceManager::::  DOWNLOADED file.exists() but md5 not equal,  url=$url   fileName=$fileName")
                                file.delete()
                                task.removeRecord()
                                startDownload(url)

                            }
                        } else {

                            task.removeRecord()
                            startDownload(url)
                        }
                    }
                    IEntity.STATE_WAIT -> {
                        Logger2.withTag(TAG).log("ImmersionResourceManager::::  taskState == WAIT  url=$url   fileName=$fileName")
                        task.ignoreCheckPermissions().resume()
                    }
                    else -> {
                        // Failed or unrecognised states are not retried in place: the task is
                        // cancelled, its record removed and a new task created.
                        task.cancel(true)
                        task.removeRecord()
                        startDownload(url)
                    }
                }
            }
        }
    }

    /**
     * Returns the file URL saved by onTaskComplete only when the recorded path exists, so an
     * unfinished download yields null. Unlike checkAndDownload, it does not recheck the MD5 here.
     */
    @JvmStatic
    fun getLocalFileUrl(url: String): String? {

        val RESname = getFileNameForUrl(url)

        val RESINFO = stateTable.decodeParcelable(RESname, ImmersionResourceState::class.java)

        val resFile = RESINFO?.filePath

        if (resFile != null && File(resFile).exists()) {

            Logger2.withTag(TAG).log("ImmersionResourceManager:::: yeah!  find download  url= $url")
            return RESINFO?.fileUrl

        } else {

            return null
        }
    }

    /**
     * Falls back to the remote URL when there is no local copy, so a URL with no record comes back
     * unchanged; an empty local URL counts as none.
     */
    @JvmStatic
    fun getPlayableUrl(url: String) = getLocalFileUrl(url).let { if (!it.isNullOrEmpty()) it else url }

    /**
     * 从 [allUrls] 中选一个可以播放的url
     * 遍历整个列表，从找到的第一个下载并且可用的资源
     * 顺序从 [curUrl] 开始
     * @return  离当前播放项最近的一个已下载的资源
     */
    @JvmStatic
    fun selectPlayableUrl(curUrl: String, allUrls: List<String>): String {

        // With an empty list only curUrl itself is looked up, local copy first.
        if (allUrls.isEmpty()) {
            return getPlayableUrl(curUrl)
        }

        var curIndex =  allUrls.indexOf(curUrl).let {
            if (it < 0) { 0 } else { it } //如果没有在列表里面找到项，则从0开始
        }

        // Visits every entry once, wrapping to the start: with 4 URLs and curUrl at index 2 the
        // order is 2, 3, 0, 1. The first downloaded entry at or after the current one wins.
        for (i in 0 until allUrls.size) {

            if (curIndex >= allUrls.size) { curIndex = 0 }

            val check = getLocalFileUrl(allUrls[curIndex])
            if (null != check) {
                return check
            }

            curIndex ++
        }

        // Nothing in the list is downloaded, so the remote curUrl is returned as is; if curUrl is
        // in the list, its own copy was already checked by the loop.
        return curUrl
    }

    /**
     * 检查某一个项的资源中是否有可用资源
     * @return 只要一个可用就返回true
     */
    fun hasLocalResource(urls: List<String>): Boolean {

        // True as soon as any URL has an existing local file; an empty list gives false.
        for (url in urls) {
            if (getLocalFileUrl(url) != null) {
                return true
            }
        }

        return false
    }

    /**
     * Clears Glide's memory cache on the calling thread and its disk cache on a new thread,
     * because Glide needs clearMemory on the main thread and clearDiskCache off it. Downloaded
     * music is not touched.
     */
    fun clearCache() {

        val glide = Glide.get(BaseApplication.getAppContext())
        glide.clearMemory()

        val thread = DiskCacheClearThread()
        thread.start()

    }

    /**
     * Deletes the download directory's entries and then the directory. The state table is kept, so
     * records point at missing files, which getLocalFileUrl reports as null.
     */
    fun deleteResourceFiles() {

        val targetDir = resourceDir

        val file = File(targetDir)

        if (file.exists() && file.isDirectory)
        {
            // Only direct children are deleted, and deleting the directory itself succeeds only
            // once it is empty.
            file.listFiles()?.forEach { f ->
                Logger2.withTag(TAG).log("ImmersionResourceManager::::  deleteFile  ${f.name} ")
                f.delete()
            }
            file.delete()
        }
    }

    /**
     * Runs Glide's disk cache clearing on its own thread, since clearDiskCache must not run on the
     * main thread.
     */
    class DiskCacheClearThread : Thread() {

        override fun run() {
            Glide.get(BaseApplication.getAppContext()).clearDiskCache()
        }
    }

    /**
     * Logs the name and path of each entry in the download directory and changes nothing.
     */
    fun listAllFiles() {

        Logger2.withTag(TAG).log("ImmersionResourceManager::::  listAllFiles  path = $resourceDir")

        val targetDir = resourceDir

        var file = File(targetDir)

        if (file.exists() && file.isDirectory)
        {
            file.listFiles()?.forEach { f ->
                Logger2.withTag(TAG).log("ImmersionResourceManager::::  listAllFiles  name = ${f.name} path = ${f.absolutePath}")
            }
        }
    }

    /**
     * Turns the placeholder record from startDownload into a full one, which getLocalFileUrl and
     * the first check in checkAndDownload rely on. The file is located from the URL hash, and its
     * MD5 is taken now so that later checks can detect corruption.
     */
    override fun onTaskComplete(task: DownloadTask) {


        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskComplete  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")

        val url = task.entity.url

        val fileName = getFileNameForUrl(url)

        val downloadDir = getDownloadDir(url)

        val file = File(downloadDir, fileName)
        // Without the file no record is written and the placeholder stays. A later
        // checkAndDownload then sees Aria's complete state with no file and downloads again.
        if (!file.exists()) {
            Logger2.withTag(TAG).log("ImmersionResourceManager:::: WTF! Complete but file is not exists????")
            return
        }

        val resState = ImmersionResourceState()
        resState.downloadTaskId = task.entity.id

        val fileMD5 = Md5Util.getFileMd5(file)

        resState.fileMd5 = fileMD5
        resState.filePath = file.absolutePath
        // The file: form of the absolute path is what getLocalFileUrl hands out for playback.
        resState.fileUrl = file.toURI().toURL().toString()


        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskComplete fileMD5 = $fileMD5")
        // Overwrites the placeholder stored under the same hash key.
        stateTable.encode(fileName, resState)

    }

    /**
     * Only logs, so the placeholder record stays. The next checkAndDownload acts on the task's
     * state and restarts it unless that state is one handled explicitly.
     */
    override fun onTaskFail(task: DownloadTask, e: Exception?) {


        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskFail  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskFail Exception =" + e?.message + " ")

    }

    /**
     * Replaces any earlier record for the URL with one holding only the new task id. The old MD5
     * and path are forgotten until onTaskComplete runs.
     */
    fun startDownload(url: String) {

        val downloadDir = getDownloadDir(url)
        val downloadDirFile = File(downloadDir)
        if (!downloadDirFile.exists()) { downloadDirFile.mkdirs() }

        val fileName = getFileNameForUrl(url)
        // The target path is a plain concatenation, which relies on resourceDir ending with a
        // slash.
        val taskId = Aria.download(this).load(url).setFilePath(downloadDir + fileName).ignoreCheckPermissions().create()
        val resState = ImmersionResourceState()
        resState.downloadTaskId = taskId
        stateTable.encode(fileName, resState)

    }

    /**
     * Returns at once and checks the URLs one after another on a GlobalScope coroutine, which no
     * lifecycle cancels; each checkAndDownload call still takes the object lock.
     */
    @JvmStatic
    fun checkResourceListAndDownloadIfNeed(urls: List<String>) {

        GlobalScope.launch() {
            for (url in urls) {

                Logger2.withTag(TAG).log("ImmersionResourceManager::::  checkResourceListAndDownloadIfNeed  url=$url")
                checkAndDownload(url)
            }
        }
    }

    /**
     * 清除状态表，让所有已下载文件失效
     */
    fun clearStateTable() {
        // Afterwards every lookup returns null and checkAndDownload starts new downloads, while
        // the files stay on disk.
        stateTable.clearAll()
    }

    fun removeAllTasks() {
        // The false argument keeps downloaded files. Records still name the removed tasks, so when
        // a file check fails, checkAndDownload finds no task and starts a new download.
        Aria.download(this).removeAllTask(false)
    }

    fun getResourceDir(): String {
        return resourceDir
    }

    /**
     * Each URL maps to exactly one file name and table key.
     */
    fun getFileNameForUrl(url : String) : String = Md5Util.getStringMd5(url)

    /**
     * The url argument is not used: every URL shares resourceDir, so files differ only by their
     * hashed names.
     */
    fun getDownloadDir(url: String) : String {

        return resourceDir
    }

    /**
     * The remaining callbacks only log the task id, state and URL; only onTaskComplete changes the
     * state table.
     */
    override fun onNoSupportBreakPoint(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onNoSupportBreakPoint  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onPre(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onPre  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onTaskCancel(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskCancel  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onTaskPre(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskPre  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onTaskResume(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskResume  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onTaskRunning(task: DownloadTask) {

        Logger2.withTag(TAG).log(" onTaskState onTaskRunning  id = " + task.entity.id + " percent = "+ task.percent+ " state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onTaskStart(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskStart  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onTaskStop(task: DownloadTask) {
        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onTaskStop  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }

    override fun onWait(task: DownloadTask) {

        Logger2.withTag(TAG).log("ImmersionResourceManager:::: onTaskState onWait  id = " + task.entity.id + "  state = " + task.entity.state + " url = " + task.entity.url + " ")
    }
}
