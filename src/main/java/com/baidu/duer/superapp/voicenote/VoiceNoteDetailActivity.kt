/*
 * Displays one voice note: its transcript in an editable field, a waveform drawn from stored level
 * values, and playback of the recording with a seek bar. onCreate injects the router extras, then
 * runs initView, initListener and initData. initData runs on the activity's main-dispatcher
 * coroutine scope. It loads the text from a local file or downloads and unzips it, and prepares
 * the MediaPlayer from a local file or a remote mp3. A text watcher compares the field with
 * noteText to switch the title button between export and save, and saving or going back writes the
 * edit locally before sending it to the network.
 */
package com.baidu.duer.superapp.voicenote

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.dialog.CommonExportDialog
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.view.AudioVoiceView
import com.baidu.duer.superapp.device.waveview.CustomSeekBar
import log.Logger2
import app.statistics2.StatisticsEvents
import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils
import java.io.File
import java.io.FileInputStream
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Serves as the click listener for its own play button and for the export dialog's buttons, and as
 * the completion listener for the player. It is also a CoroutineScope backed by scope, so bare
 * launch calls run on the main thread until onDestroy cancels them.
 */
@Route(path = "/voicenote/VoiceNoteDetailActivity")
class VoiceNoteDetailActivity : BaseVoiceNoteActivity(), View.OnClickListener, MediaPlayer.OnCompletionListener, CoroutineScope {
    companion object {
        const val TAG = "VoiceNoteDetailActivity"
        /**
         * Seek bar progress counts steps of 10 ms. For example, a 65,000 ms recording gives a max
         * of 6500, and progress 3200 seeks to 32,000 ms.
         */
        const val PROGRESS_UNIT = 10
        /**
         * EDIT means the field differs from noteText, EXPORT means it matches, and SAVING covers
         * the time a save is running.
         */
        const val STATUS_EDIT = 0
        const val STATUS_EXPORT = 1
        const val STATUS_SAVING = 2
    }

    /**
     * These are filled by ARouter.inject, which onCreate calls before super.onCreate so they are
     * set before any base-class setup runs.
     */
    @Autowired(name = "noteTitle")
    lateinit var noteTitle: String
    @Autowired(name = "noteId")
    lateinit var noteId: String
    /**
     * asrRes and pcmRes are passed to getVoiceNoteBosUrl to get the remote text archive and the
     * remote audio respectively.
     */
    @Autowired(name = "asrRes")
    lateinit var asrRes: String
    @Autowired(name = "pcmRes")
    lateinit var pcmRes: String

    override fun getTitleName(): String {
        return noteTitle
    }

    private val mRightText: TextView by lazy {
        findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
    }

    private val mBtnStart: ImageView by lazy {
        findViewById<ImageView>(R.id.voice_note_detail_pcm_button)
    }

    /**
     * The player is created inside the initData coroutine and released in onDestroy.
     */
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * This is true while the user drags the thumb, so the progress timer does not fight the drag.
     */
    private var isSeeking: Boolean = false
    private val mSeekBar: CustomSeekBar by lazy {
        findViewById<CustomSeekBar>(R.id.voice_note_detail_seekbar)
    }
    /**
     * This becomes true only after a data source has been prepared; until then the play button
     * does nothing.
     */
    private var isPlayerReady = false
    private val mTime: TextView by lazy {
        findViewById<TextView>(R.id.voice_note_pcm_time)
    }
    private val mTrumbTime: TextView by lazy {
        findViewById<TextView>(R.id.voice_note_pcm_trumb_time)
    }
    /**
     * Set when the user drops the thumb at the end while paused. onCompletion consumes it and
     * restarts playback from zero.
     */
    private var pendingPlay = false
    /**
     * Once back is pressed, the timer task stops writing to the seek bar.
     */
    private var backPressed = false
    /**
     * Holds the text file last loaded by loadNoteText. While it is null, the txt export button
     * does nothing.
     */
    private var textFile: File? = null

    private val mContent: EditText by lazy {
        findViewById<EditText>(R.id.voice_note_content)
    }
    private val mAudioVoiceView: AudioVoiceView by lazy {
        findViewById<AudioVoiceView>(R.id.audio_voice_view)
    }
    private val mAudioVoiceViewHolder: ImageView by lazy {
        findViewById<ImageView>(R.id.audio_voice_view_no_data)
    }

    /**
     * This is the baseline text for the edit check: the loaded text plus a trailing newline, or
     * the last saved text.
     */
    private var noteText = ""
    private var status = STATUS_EXPORT

    private val scope = MainScope()
    /**
     * Every play start schedules another repeating task on this one Timer, and all of them end
     * when onDestroy cancels it.
     */
    private val progressTimer = Timer()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.voice_note_detail_pcm_button -> {
                // 播放点击
                if (isPlayerReady) {
                    if (mediaPlayer.isPlaying) {
                        // 播放时暂停
                        mediaPlayer.pause()
                        // hasMore is kept true while audio plays and false while it is paused,
                        // completed, unprepared or destroyed.
                        VoiceNoteDataManager.hasMore = false
                        mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_play)
                    } else {
                        // 停止时开启
                        mediaPlayer.start()
                        VoiceNoteDataManager.hasMore = true
                        StatisticsEvents.reportPlayButtonClicked()
                        mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_pause)

                        // Runs on the timer's own thread every 16 ms, starting without delay.
                        progressTimer.schedule(object : TimerTask() {
                            override fun run() {
                                if (!isSeeking && !backPressed) {
                                    // Keeps the larger of the current progress and position/10, so
                                    // the timer never pulls the bar backward. For example, with
                                    // progress 500 and position 4980 ms (which gives 498), the bar
                                    // stays at 500.
                                    mSeekBar.progress = if (mSeekBar.progress > mediaPlayer.currentPosition / PROGRESS_UNIT) {
                                        mSeekBar.progress
                                    } else {
                                        mediaPlayer.currentPosition / PROGRESS_UNIT
                                    }
                                }
                            }
                        }, 0, 16)
                    }
                }
            }
            // Copies noteText, which is the loaded or last saved text, not unsaved edits in the
            // field.
            com.baidu.duer.superapp.device.R.id.voice_note_export_copy -> {
                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("text", noteText))
                SystemUtils.showShortToast(BaseApplication.getInstance(), "复制成功")
            }
            com.baidu.duer.superapp.device.R.id.voice_note_export_txt -> {
                // 分享文本到第三方应用
                textFile?.apply {
                    if (exists()) {
                        // getExportFile copies the text on the IO dispatcher. The share then
                        // grants read access through the FileProvider authority packageName +
                        // ".fileprovider_vn".
                        lifecycleScope.launch {
                            val dest = getExportFile()
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            val contentUri = FileProvider.getUriForFile(
                                    this@VoiceNoteDetailActivity,
                                    BaseApplication.getInstance().packageName + ".fileprovider_vn",
                                    dest
                            )
                            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                            shareIntent.type = "*/*"
                            startActivity(Intent.createChooser(shareIntent, "分享到："))
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewinds the player and the bar to zero, then plays again only if the user had dragged to the
     * end while paused.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_play)
        mp.seekTo(0)
        mSeekBar.progress = 0
        VoiceNoteDataManager.hasMore = false
        if (pendingPlay) {
            mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_pause)
            mp.start()
            VoiceNoteDataManager.hasMore = true
            pendingPlay = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must precede super.onCreate so the title and ids are set before the base class
        // builds its views.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.voicenote_activity_detail)

        // Listeners are installed before initData, so the text watcher sees the setText done by
        // loadNoteText. Because that text equals noteText, the status stays EXPORT.
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        // Coroutines are cancelled and the timer stopped before the player is released, so no task
        // touches the player after release.
        cancel()
        progressTimer.cancel()
        super.onDestroy()
        VoiceNoteDataManager.hasMore = false
        mediaPlayer.release()
    }

    /**
     * STATUS_SAVING hides the cursor but leaves the button text as it was.
     */
    private fun updateStatus(nextStatus: Int) {
        status = nextStatus
        when (status) {
            STATUS_EDIT -> {
                mContent.isCursorVisible = true
                mRightText.text = resources.getString(R.string.voice_note_save)
            }
            STATUS_EXPORT -> {
                mContent.isCursorVisible = false
                mRightText.text = resources.getString(R.string.voice_note_export)
            }
            STATUS_SAVING -> {
                mContent.isCursorVisible = false
            }
        }
    }

    private fun initData() {
        updateStatus(STATUS_EXPORT)
        launch {
            mediaPlayer = MediaPlayer()

            // 优先查找是否有本地语音笔记文件
            if (VoiceNoteDataManager.existAsrFile(noteId)) {
                val asrFile = VoiceNoteDataManager.getMp3File(noteId)
                loadNoteText(asrFile)
            } else {
                // 判断是否有网
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())) {
                    ToastUtil.showBottomToast(this@VoiceNoteDetailActivity, "笔记数据需要联网下载")
                } else {
                    // 执行下载
                    val url = VoiceNoteDataManager.getVoiceNoteBosUrl(asrRes)
                    if (url != null) {
                        val zipFile = VoiceNoteDataManager.downloadVoiceNote(noteId, url, "zip")
                        // Only a file named .zip is unpacked, extracting "$noteId.txt" into the
                        // downloaded directory. The path below joins that directory and the name
                        // with no separator, so the directory string must already end with one.
                        if (zipFile?.name?.endsWith(".zip") == true) {
                            ZipUtils.unzip(zipFile?.path, VoiceNotePaths.getDownloadedDir(), "$noteId.txt")

                            val txtFile = File(VoiceNotePaths.getDownloadedDir() + "$noteId.txt")
                            if (txtFile.exists()) {
                                loadNoteText(txtFile)
                            }
                        }
                    }

                }
            }

            // 加载录音的微波图
            if (VoiceNoteDataManager.existPlayableFile(noteId)) {
                val list: ArrayList<Double> = arrayListOf()
                // Each line of the file is parsed as one level value.
                FileInputStream(VoiceNoteDataManager.getPcmFile(noteId)).bufferedReader().use {
                    it.forEachLine {
                        val db = it.toDouble()
                        // Negative values are dropped from the waveform.
                        if (db >= 0) {
                            list.add(db)
                        }
                    }
                }
                Logger2.tag(TAG).info("AudioRecordWaveData:::: record wave data size= ${list.size} list=$list")
                // If no non-negative values were found, the placeholder image is shown instead of
                // the waveform.
                if (list.isNotEmpty()) {
                    mAudioVoiceView.visibility = View.VISIBLE
                    mAudioVoiceView.setDbData(list)
                } else {
                    mAudioVoiceViewHolder.visibility = View.VISIBLE
                }
            } else {
                mAudioVoiceViewHolder.visibility = View.VISIBLE
            }

            // 初始化播放器
            initMediaPlayer()
        }
    }

    /**
     * The text is read on the calling thread, which is the main dispatcher here. A newline is
     * appended so the stored baseline matches what the field displays.
     */
    private fun loadNoteText(file: File) {
        textFile = file
        noteText = file.inputStream().bufferedReader().use { it.readText() } + "\n"
        mContent.setText(noteText)
    }

    private fun initListener() {
        mContent.setOnClickListener {
            mContent.isCursorVisible = true
        }
        mRightText.setOnClickListener {
            onSaveNote()
        }

        mBtnStart.setOnClickListener(this)

        mContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The length check is a quick path. With equal lengths the full text decides, so
            // typing and then deleting back to the original returns to EXPORT.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mContent.text.length != noteText.length) {
                    updateStatus(STATUS_EDIT)
                } else {
                    if (mContent.text.toString() == noteText) {
                        updateStatus(STATUS_EXPORT)
                    } else {
                        updateStatus(STATUS_EDIT)
                    }
                }
            }
        })

        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is in 10 ms units, so dividing by 100 gives seconds; 6543 becomes 65.
                mTrumbTime.text = TimeFormatUtil.formatDuration(progress / 100)
                // The thumb's fraction in thousandths scales the track width minus 64dp, plus an
                // 11dp offset. For example, progress 3000 of 6000 gives 500; a 1000 px bar at
                // density 3 gives (1000-192)*500/1000+33 = 437 px.
                val left = (progress * 1000 / mSeekBar.max) *
                        (mSeekBar.width - DensityUtils.dp2px(
                                this@VoiceNoteDetailActivity, 64F)) / 1000 +
                        DensityUtils.dp2px(this@VoiceNoteDetailActivity, 11F)
                val right = left + mTrumbTime.width
                (mTrumbTime.layoutParams as FrameLayout.LayoutParams).leftMargin = left
                mTrumbTime.layout(left, mTrumbTime.top, right, mTrumbTime.bottom)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                // Dropping the thumb at the very end while paused arms pendingPlay before the
                // seek.
                if (!mediaPlayer.isPlaying && seekBar.progress == seekBar.max) {
                    pendingPlay = true
                }
                // Converts progress units back to milliseconds for the player.
                mediaPlayer.seekTo(seekBar.progress * PROGRESS_UNIT)
            }
        })
    }

    private fun initView() {
        mRightText.setTextColor(resources.getColor(com.baidu.duer.superapp.commonui.R.color.common_title_right_text))
        mRightText.text = resources.getString(R.string.voice_note_export)
        mRightText.visibility = View.VISIBLE

        // setInterceptClick is turned on here before any listeners are set.
        mSeekBar.setInterceptClick(true)
    }

    override fun onBackPressed() {
        if (status == STATUS_EDIT) {
            // 返回时直接保存
            launch {
                VoiceNoteDataManager.saveEditedVoiceNote(noteId, mContent.text.toString())
                super.onBackPressed()
                // 保存到网络上
                VoiceNoteDataManager.saveEditedVoiceNoteToNet(noteId)
            }
        } else {
            super.onBackPressed()
        }
        // This is set right away, even while the save coroutine is still pending.
        backPressed = true
    }

    private suspend fun initMediaPlayer() {
        // pendingPlay is cleared and hasSource starts false; the player counts as ready only if a
        // source was prepared below.
        pendingPlay = false
        var hasSource = false
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)

            // 优先采用本地文件，再采用网络文件
            if (VoiceNoteDataManager.existNoteFile(noteId)) {
                // prepare blocks, so setting the source and preparing run on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    val audioFile = VoiceNoteDataManager.getNoteFile(noteId)
                    mediaPlayer.setDataSource(audioFile.path)
                    mediaPlayer.prepare()
                    hasSource = true
                }
            } else {
                // 判断是否有网
                if (NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())) {
                    val apiPath = VoiceNoteDataManager.getVoiceNoteBosUrl(pcmRes)
                    if (null != apiPath) {
                        // 不是mp3时不下载到本地，并提示格式不对
                        val path = Uri.parse(apiPath).path
                        if (path != null) {
                            if (!path.endsWith(".mp3")) {
                                ToastUtil.showBottomToast(this, "音频数据格式不对")
                            } else {
                                withContext(Dispatchers.IO) {
                                    mediaPlayer.setDataSource(apiPath)
                                    mediaPlayer.prepare()
                                    hasSource = true
                                }
                                // After the stream is prepared, the same URL is also passed to
                                // downloadVoiceNote with type mp3.
                                VoiceNoteDataManager.downloadVoiceNote(noteId, apiPath, "mp3")
                            }
                        }
                    }
                }
            }
            // Without a prepared data source, for example with no network or a non-mp3 URL, the
            // player stays not ready.
            if (!hasSource) return
            mediaPlayer.setOnCompletionListener(this)
            // The duration in milliseconds divided by PROGRESS_UNIT sets the bar's range.
            mSeekBar.max = mediaPlayer.duration / PROGRESS_UNIT
            isPlayerReady = true
            VoiceNoteDataManager.hasMore = false
            // The time label shows whole seconds of the duration.
            mTime.text = TimeFormatUtil.formatDuration(mediaPlayer.duration / 1000)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that onDestroy's cancel is not reported as a load
            // failure.
            throw e
        } catch (e: Exception) {
            Logger2.tag(TAG).error(e, "initMediaPlayer IOException")
            ToastUtil.showBottomToast(this, "音频加载失败")
        }
    }

    /**
     * In EXPORT it opens the share dialog unless isBack is set. In EDIT it saves, and in SAVING it
     * does nothing, so repeated taps during a save are ignored.
     */
    private fun onSaveNote(isBack: Boolean = false) {
        when (status) {
            STATUS_EXPORT -> {
                if (!isBack) {
                    // 弹出分享框
                    val dialog = CommonExportDialog(this)
                    // The dialog's buttons are routed to this activity's onClick copy and txt
                    // branches.
                    dialog.setButtonsListener(this)
                    dialog.show()
                }
            }
            STATUS_EDIT -> {
                launch {
                    // The status moves to SAVING during both saves. noteText is then replaced, so
                    // the watcher's baseline matches the saved text.
                    updateStatus(STATUS_SAVING)
                    VoiceNoteDataManager.saveEditedVoiceNote(noteId, mContent.text.toString())
                    // 保存到网络上
                    VoiceNoteDataManager.saveEditedVoiceNoteToNet(noteId)
                    updateStatus(STATUS_EXPORT)
                    noteText = mContent.text.toString()
                }
            }
            else -> {}
        }
    }

    /**
     * The scope is MainScope, so bare launch calls in this class run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Copies textFile into the downloaded directory, overwriting any existing copy. The new name
     * is the note's creation time formatted as yyyyMMddHHmm, then "_", the title string and
     * ".txt".
     */
    private suspend fun getExportFile(): File {
        return withContext(Dispatchers.IO) {
            // 获取item，用于获取时间
            val item = VoiceNoteDataManager.getVoiceNoteItem(noteId)
            val titleName = TimeFormatUtil.formatTimestampSeconds(item.noteCreateTime, "yyyyMMddHHmm") + "_" + resources.getString(R.string.voice_note_title)
            // The only caller runs after checking that textFile exists.
            val src = textFile!!
            src.copyTo(File(VoiceNotePaths.getDownloadedDir() + titleName + ".txt"), true)
        }
    }
}
