/*
 * Shows one voice note: its recognised text in an editable field and its audio in a player with a
 * seek bar. On create, router injection fills the note fields, then a main-scope coroutine loads
 * the text from a local file or a downloaded zip, and after that prepares the MediaPlayer from a
 * local audio file or an mp3 URL. Edits move a status between idle, editing and saving, which
 * switches the title's right button between export and save. A shared Timer polls the player every
 * 16 ms to advance the seek bar, while the drag and completion listeners coordinate seeking and
 * restarting.
 */
package com.baidu.duer.superapp.device.voicenote

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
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

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.TransStatistics
import com.baidu.duer.superapp.device.trans.display.TransToast
import com.baidu.duer.superapp.device.voicenote.dialog.ExportDialog
import com.baidu.duer.superapp.device.voicenote.view.CustomSeekBar
import com.baidu.duer.superapp.utils.DensityUtils
import com.baidu.duer.superapp.utils.ToastUtils
import com.orhanobut.logger.Logger

import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is its own click listener for both the play button and the export dialog's buttons,
 * and the MainScope delegation ties launch and cancel to its lifetime.
 */
@Route(path = "/device/VoiceNoteDetailActivity")
class VoiceNoteDetailActivity : BaseVoiceNoteActivity(),
        MediaPlayer.OnCompletionListener, View.OnClickListener,
        CoroutineScope by MainScope() {


    /**
     * Key passed to getResourceUrl to locate the zipped recognition text when no local txt file
     * exists.
     */
    @Autowired(name = "asrRes")
    lateinit var asrRes: String
    /**
     * Key passed to getResourceUrl to locate the audio when no local audio file exists.
     */
    @Autowired(name = "pcmRes")
    lateinit var pcmRes: String


    /**
     * Returned by titleName.
     */
    @Autowired(name = "noteTitle")
    lateinit var noteTitle: String


    /**
     * Keys every local file lookup, download and save in VoiceNoteRepository.
     */
    @Autowired(name = "noteId")
    lateinit var noteId: String

    /**
     * Created inside initData's coroutine rather than directly in onCreate.
     */
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * True while the user drags the thumb, so the timer task leaves progress alone.
     */
    private var isSeekbarChaning: Boolean = false
    /**
     * Set on back press so the timer task stops writing progress.
     */
    private var isTimerCancel: Boolean = false
    /**
     * The currently scheduled progress task, cancelled before a new one is scheduled.
     */
    private var mProgressTask: TimerTask? = null
    /**
     * Set when the user releases the thumb at the end while paused, so onCompletion restarts
     * playback.
     */
    private var isTrackingToEnd: Boolean = false
    /**
     * Gates the play button and becomes true only after a data source was prepared.
     */
    private var mMediaPrepared: Boolean = false

    /**
     * These views are looked up on first access, which happens only after setContentView in
     * onCreate.
     */
    private val mRightText: TextView by lazy {
        findViewById<TextView>(R.id.tv_setting_common_right_btn)
    }
    private val mBtnStart: ImageView by lazy {
        findViewById<ImageView>(R.id.voice_note_detail_pcm_button)
    }
    private val mSeekBar: CustomSeekBar by lazy {
        findViewById<CustomSeekBar>(R.id.voice_note_detail_seekbar)
    }
    private val mTime: TextView by lazy {
        findViewById<TextView>(R.id.voice_note_pcm_time)
    }
    private val mTrumbTime: TextView by lazy {
        findViewById<TextView>(R.id.voice_note_pcm_trumb_time)
    }
    private val mContent: EditText by lazy {
        findViewById<EditText>(R.id.voice_note_content)
    }
    /**
     * Set by readNoteText; the txt export needs it to exist.
     */
    private var txtFile: File? = null
    /**
     * Baseline text that edits are compared against, including the appended trailing newline.
     */
    private var noteText = ""
    private var mStatus = STATUS_IDLE
    /**
     * A single timer shared by all progress tasks and cancelled in onDestroy.
     */
    private val mTimer = Timer()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and the init calls, so the lateinit @Autowired
        // fields are set before anything reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_voice_note_detail)
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        // Cancels the MainScope coroutines, so a load still in progress stops before the player is
        // released.
        cancel()
        mTimer.cancel()
        super.onDestroy()
        VoiceNoteRepository.setPlaying(false)
        mediaPlayer.release()
    }

    // 优先使用本地音频，否则联网在线播放并下载为 mp3
    suspend fun initMediaPlayer() {
        isTrackingToEnd = false
        var hasSource = false
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Both prepare calls block, so they run on the IO dispatcher.
            if (VoiceNoteRepository.isAudioFileExist(noteId)) {
                withContext(Dispatchers.IO) {
                    mediaPlayer.setDataSource(VoiceNoteRepository.getAudioFile(noteId).path)
                    mediaPlayer.prepare()
                    hasSource = true
                }
            } else if (NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
                // A null URL leaves hasSource false and the player unprepared.
                VoiceNoteRepository.getResourceUrl(pcmRes)?.let { mediaUrl ->
                    val url = Uri.parse(mediaUrl)
                    url.path?.let {
                        if (it.endsWith(".mp3")) {
                            withContext(Dispatchers.IO) {
                                mediaPlayer.setDataSource(mediaUrl)
                                mediaPlayer.prepare()
                                hasSource = true
                            }
                            // The mp3 is saved after streaming is prepared, so later visits take
                            // the local-file branch.
                            VoiceNoteRepository.downloadFile(noteId, mediaUrl, "mp3")
                        } else {
                            TransToast.show(this, "音频数据格式不对")
                        }
                    }
                }
            }
            // Without a prepared data source, for example offline or with a non-mp3 URL, the
            // player stays not prepared.
            if (!hasSource) return
            mediaPlayer.setOnCompletionListener(this)
            // Progress counts 10 ms steps: a 65,000 ms clip gives max 6500.
            mSeekBar.max = mediaPlayer.duration / 10
            mMediaPrepared = true
            VoiceNoteRepository.setPlaying(false)
            // formatTime takes whole seconds, 65 in that example.
            mTime.text = TimeFormatter.formatTime(mediaPlayer.duration / 1000)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.t(TAG).e(e, "initMediaPlayer IOException")
            TransToast.show(this, "音频加载失败")
        }

    }

    private fun initView() {
        mRightText.setTextColor(resources.getColor(R.color.common_title_right_text))
        mRightText.text = resources.getString(R.string.device_voice_note_export)
        mRightText.visibility = View.VISIBLE
        mSeekBar.setThumbTouchEnabled(true)
    }

    private fun initListener() {
        // The cursor is hidden while idle and reappears once the field is tapped.
        mContent.setOnClickListener { mContent.isCursorVisible = true }
        mRightText.setOnClickListener { handleRightClick() }
        mBtnStart.setOnClickListener(this)

        mContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Different lengths settle the case at once; equal lengths still need the full
                // comparison, for example when one character was replaced.
                if (mContent.text.length != noteText.length) {
                    setStatus(STATUS_EDITING)
                } else {
                    if (mContent.text.toString() == noteText) {
                        setStatus(STATUS_IDLE)
                    } else {
                        setStatus(STATUS_EDITING)
                    }
                }
            }

        })

        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is in 10 ms steps, so dividing by 100 gives seconds: 6500 shows 65.
                mTrumbTime.text = TimeFormatter.formatTime(progress / 100)
                // Position in thousandths of the bar: progress 3000 of max 6000 gives 500.
                val startPosition = progress * 1000 / mSeekBar.max
                //小红点移动的距离
                val msgLeftMargin = DensityUtils.dip2px(this@VoiceNoteDetailActivity, 11f) + ((mSeekBar.width - DensityUtils.dip2px(this@VoiceNoteDetailActivity, 64f)) * startPosition / 1000)
                val msgWidth = mTrumbTime.width
                val msgRight = msgLeftMargin + msgWidth

                val flp = mTrumbTime.layoutParams as FrameLayout.LayoutParams
                flp.leftMargin = msgLeftMargin
                // The label moves right away through layout, and the stored margin keeps it in
                // place on the next layout pass.
                mTrumbTime.layout(msgLeftMargin,
                        mTrumbTime.top,
                        msgRight,
                        mTrumbTime.bottom)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeekbarChaning = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeekbarChaning = false
                // Dragging to the very end while paused marks a restart for onCompletion.
                if (!mediaPlayer.isPlaying && seekBar.progress == seekBar.max) {
                    isTrackingToEnd = true
                }
                // Converts 10 ms steps back to milliseconds: progress 3000 seeks to 30,000 ms.
                mediaPlayer.seekTo(seekBar.progress * 10)
            }
        })
    }

    private fun handleRightClick(isBackPressed: Boolean = false) {
        when (mStatus) {
            // In the edit state the button saves: the status shows saving, the text is written and
            // synced, then the status returns to idle.
            STATUS_EDITING -> launch {
                setStatus(STATUS_SAVING)
                val saveNoteId = noteId
                val saveContent = mContent.text.toString()
                VoiceNoteRepository.saveNoteText(saveNoteId, saveContent)
                VoiceNoteRepository.syncNote(noteId)
                setStatus(STATUS_IDLE)
                // Resets the baseline so later edits are compared with the saved text.
                noteText = mContent.text.toString()
            }
            // Clicks are ignored while a save is running.
            STATUS_SAVING -> {
            }
            // In the idle state the button opens the export dialog, whose buttons are handled in
            // onClick.
            STATUS_IDLE -> if (!isBackPressed) {
                val dialog = ExportDialog(this)
                dialog.setClickListener(this)
                dialog.show()
            }
        }
    }

    override fun onBackPressed() {
        // Unsaved edits are written first, and the screen closes from inside the coroutine once
        // saveNoteText returns.
        if (mStatus == STATUS_EDITING) {
            launch {
                val saveNoteId = noteId
                val saveContent = mContent.text.toString()
                VoiceNoteRepository.saveNoteText(saveNoteId, saveContent)
                super.onBackPressed()
                VoiceNoteRepository.syncNote(noteId)
            }

        } else {
            super.onBackPressed()
        }
        // Set in both branches, so progress updates stop once back is pressed.
        isTimerCancel = true
    }

    private fun initData() {
        setStatus(STATUS_IDLE)
        launch {
            // Created first so initMediaPlayer, called at the end of this coroutine, has a player.
            mediaPlayer = MediaPlayer()
            if (VoiceNoteRepository.isTxtFileExist(noteId)) {
                readNoteText(VoiceNoteRepository.getTxtFile(noteId))
            } else {
                if (NetWorkUtil.isNetworkConnected(BaseApplication.appContext)) {
                    VoiceNoteRepository.getResourceUrl(asrRes)?.let { asrUrl ->
                        val file = VoiceNoteRepository.downloadFile(noteId, asrUrl, "zip")
                        if (file.name.endsWith(".zip")) {
                            // Only the "$noteId.txt" entry is extracted, into the note directory,
                            // and it is read only if that file then exists.
                            ZipExtractor.unzip(file.path, VoiceNoteStorage.getNoteDir(), "$noteId.txt")
                            val txtPath = "${VoiceNoteStorage.getNoteDir()}$noteId.txt"
                            val txtFile = File(txtPath)
                            if (txtFile.exists()) {
                                readNoteText(txtFile)
                            }
                        }
                    }
                } else {
                    // Offline without local text, only this toast is shown; the audio is still
                    // tried from a local file.
                    TransToast.show(this@VoiceNoteDetailActivity, "笔记数据需要联网下载")
                }
            }
            // Audio is prepared only after the text step finishes.
            initMediaPlayer()
        }

    }

    private fun setStatus(status: Int) {
        this.mStatus = status
        when (mStatus) {
            STATUS_EDITING -> {
                mContent.isCursorVisible = true
                mRightText.text = resources.getString(R.string.device_voice_note_save)
            }
            STATUS_IDLE -> {
                mContent.isCursorVisible = false
                mRightText.text = resources.getString(R.string.device_voice_note_export)
            }
            // Saving hides the cursor but leaves the button text as it was.
            STATUS_SAVING -> mContent.isCursorVisible = false
        }
    }

    @Throws(IOException::class)
    private fun readNoteText(txt: File) {
        this.txtFile = txt
        noteText = txt.inputStream().bufferedReader().use { it.readText() }
        // Appended to the baseline before setText, so the text-change callback that follows finds
        // the field equal to noteText and stays idle.
        noteText += "\n"
        mContent.setText(noteText)
    }

    override val titleName: String
        get() = noteTitle


    override fun onClick(v: View) {
        when (v.id) {
            R.id.voice_note_export_copy -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies noteText, which is the last loaded or saved text, not any unsaved edits.
                val clip = ClipData.newPlainText("text", noteText)
                clipboard.primaryClip = clip
                ToastUtils.showToast(BaseApplication.appContext, "复制成功")
            }
            R.id.voice_note_export_txt -> {
                // Without a local txt file the export does nothing.
                if (txtFile == null || !txtFile!!.exists()) {
                    return
                }
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND

                // From Android N on, the file is shared through a FileProvider content URI with a
                // read grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val contentUri = FileProvider.getUriForFile(this, BaseApplication.appContext.packageName + ".fileprovider_vn",
                            txtFile!!)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    shareIntent.type = "*/*"
                } else {
                    // On older versions a file URI is shared directly.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(txtFile))
                    shareIntent.type = "*/*"
                }
                startActivity(Intent.createChooser(shareIntent, "分享到："))
            }
            // Taps do nothing until initMediaPlayer has prepared a source.
            R.id.voice_note_detail_pcm_button -> if (mMediaPrepared) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    VoiceNoteRepository.setPlaying(false)
                    mBtnStart.setImageResource(R.drawable.voice_note_pcm_play)
                } else {
                    mediaPlayer.start()
                    VoiceNoteRepository.setPlaying(true)
                    TransStatistics.onVoiceNotePlay()
                    mBtnStart.setImageResource(R.drawable.voice_note_pcm_pause)
                    // Schedules a 16 ms task each time playback starts, replacing the previous one.
                    mProgressTask?.cancel()
                    mTimer.schedule(object : TimerTask() {
                        override fun run() {
                            if (!isSeekbarChaning && !isTimerCancel) {
                                // The bar only moves forward here: if progress is 3000 and the
                                // player reports 29,900 ms (2990), it stays at 3000.
                                mSeekBar.progress = if (mSeekBar.progress > mediaPlayer.currentPosition / 10)
                                    mSeekBar.progress
                                else
                                    mediaPlayer.currentPosition / 10
                            }
                        }
                    }.also { mProgressTask = it }, 0, 16L)
                }
            }
        }
    }

    /**
     * Resets the button, the player position and the bar to the start after playback ends.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mBtnStart.setImageResource(R.drawable.voice_note_pcm_play)
        mp.seekTo(0)
        mSeekBar.progress = 0
        VoiceNoteRepository.setPlaying(false)
        // If the user dragged to the end while paused, playback starts again from the beginning
        // and the flag is cleared.
        if (isTrackingToEnd) {
            mBtnStart.setImageResource(R.drawable.voice_note_pcm_pause)
            mp.start()
            VoiceNoteRepository.setPlaying(true)
            isTrackingToEnd = false
        }
    }

    companion object {
        const val TAG = "VoiceNoteDetailActivity"
        const val SEEK_BAR_MIN = 10
        /**
         * The status codes used by mStatus and setStatus.
         */
        const val STATUS_EDITING = 0
        const val STATUS_IDLE = 1
        const val STATUS_SAVING = 2
    }
}
