/*
 * Shows one call transcription session: it plays the recorded MP3 with a play/pause button and
 * seek bar, hosts a fragment listing the transcript, draws the recorded waveform, and exports the
 * transcript to the clipboard, as a TXT file or as a renamed MP3 through a share chooser. onCreate
 * injects the route extras first, then starts separate coroutines that prepare the player, load
 * the note record and load the waveform. Because those finish independently, playback checks
 * mMediaPrepared and export checks that noteData is initialized. While audio plays, a Timer task
 * copies the player position into the seek bar, and dragging the bar seeks the player.
 */
package com.baidu.duer.superapp.calltranscription.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.databinding.CalltransActivityDetailsBinding
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import com.baidu.duer.superapp.calltranscription.dialog.CallTransExportDialog
import com.baidu.duer.superapp.calltranscription.fragment.CallTransDetailFragment
import com.baidu.duer.superapp.calltranscription.repository.CallTransFileRepository
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.TimeFormatUtil

import app.statistics2.StatisticsReporter
import util.DensityUtils
import app.util5.SystemUtils
import router.Router
import logging.Logger

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/calltrans/CallTranscriptionDetailsActivity")
class CallTranscriptionDetailsActivity : CommonTitleActivity(), MediaPlayer.OnCompletionListener,
    View.OnClickListener {

    companion object {

        /**
         * Seek bar units are milliseconds divided by this value, so a 65,000 ms recording gives a
         * bar max of 6,500.
         */
        const val SEEK_BAR_MIN = 10
    }

    private var fragment: CallTransDetailFragment? = null

    /**
     * Set when the user drags the thumb to the very end while paused, so that onCompletion
     * restarts playback from zero instead of staying stopped.
     */
    private var isTrackingToEnd = false
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * True only when an MP3 existed and was prepared without throwing; the play button ignores
     * clicks until then.
     */
    private var mMediaPrepared = false
    /**
     * One shared Timer runs every progress task; onDestroy cancels it, and after that no task can
     * be scheduled on it again.
     */
    private val mTimer = Timer()
    /**
     * True while the user drags the thumb, so the progress task skips its updates and does not
     * fight the drag.
     */
    private var isSeekbarChaning = false
    private var isTimerCancel = false
    /**
     * Holds the running progress task so that pressing play again cancels it instead of stacking a
     * second 16 ms task.
     */
    private var mProgressTask: TimerTask? = null

    private lateinit var dataBinder: CalltransActivityDetailsBinding
    private lateinit var noteData: CallTransData

    private val mRightText by lazy {
        findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
    }
    private val mBtnStart by lazy { dataBinder.callTransDetailPcmButton }
    private val mSeekBar by lazy { dataBinder.callTransDetailSeekbar }
    private val mTime by lazy { dataBinder.callTransPcmTime }
    private val mTrumbTime by lazy { dataBinder.callTransPcmTrumbTime }

    /**
     * Filled by the ARouter injector before super.onCreate; reading it when the extra was absent
     * throws because it is lateinit.
     */
    @Autowired(name = "sessionId")
    lateinit var sessionId: String

    @Autowired(name = "noteTitle")
    lateinit var noteTitle: String

    @Autowired(name = "position")
    @JvmField
    var position: Int = 0

    @Autowired(name = "searchKey")
    @JvmField
    var searchKey: String = ""

    override fun getTitleName(): String {
        return noteTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before super.onCreate so the autowired fields are already set if
        // base class code such as getTitleName reads them.
        Router.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.inflate<CalltransActivityDetailsBinding>(
            layoutInflater,
            R.layout.calltrans_activity_details,
            mContentLayout,
            false
        )
        dataBinder = binding

        setContentView(binding.root)

        // lifecycleScope runs on Dispatchers.Main.immediate, so initMediaPlayer assigns
        // mediaPlayer before its first suspension and before onCreate returns; onDestroy depends
        // on that.
        initMediaPlayer()
        initTitle()
        initFragment()
        initListener()
        initData()
        initAudioWaveView()
    }

    override fun onDestroy() {
        // Stops the 16 ms progress task before the player is released.
        mTimer.cancel()
        super.onDestroy()
        val player = mediaPlayer
        // Detaching the listener keeps a late completion from touching this destroyed activity's
        // views.
        player.setOnCompletionListener(null)
        // Released off the main thread once any running prepare has finished with the player.
        Thread { synchronized(player) { player.release() } }.start()
    }

    /**
     * The fragment receives sessionId, searchKey and position as arguments; the kept reference
     * lets convertListToText read its adapter data.
     */
    private fun initFragment() {
        val frag = CallTransDetailFragment()
        val bundle = Bundle()
        bundle.putString("sessionId", sessionId)
        bundle.putString("searchKey", searchKey)
        bundle.putInt("position", position)
        frag.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .replace(dataBinder.detailsList.id, frag)
            .commitAllowingStateLoss()
        fragment = frag
    }

    private fun initListener() {
        // A recording in progress blocks playback with a toast, and an unprepared player makes the
        // click do nothing.
        mBtnStart.setOnClickListener {
            if (CallTranscriptionManager.startRecord) {
                SystemUtils.showShortToast(this, getString(R.string.calltrans_isrecording))
                return@setOnClickListener
            }
            if (!mMediaPrepared) {
                return@setOnClickListener
            }
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_play)
            } else {
                DeviceUtils.pauseAudio()
                mediaPlayer.start()
                StatisticsReporter.reportPlayButtonClicked()
                mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_pause)
                mProgressTask?.cancel()
                // Starts at once and repeats every 16 ms on the Timer thread.
                mTimer.schedule(object : TimerTask() {
                    override fun run() {
                        if (!isSeekbarChaning && !isTimerCancel) {
                            // Progress only moves forward: at position 12,345 ms the value is
                            // 1,234, and if the bar already shows 1,300 it stays at 1,300.
                            val valueProgress = if (mSeekBar.progress > mediaPlayer.currentPosition / SEEK_BAR_MIN)
                                mSeekBar.progress
                            else
                                mediaPlayer.currentPosition / SEEK_BAR_MIN
                            mSeekBar.progress = valueProgress
                        }
                    }
                }.also { mProgressTask = it }, 0, 16)
            }
        }

        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is in 10 ms units, so dividing by 100 gives seconds; 6,500 becomes 65
                // s.
                mTrumbTime.text = TimeFormatUtil.formatDuration(progress / 100)
                // Move the time label so that it follows the seek bar thumb
                val progressWidth: Int = (mSeekBar.getWidth() - DensityUtils.dpToPx(this@CallTranscriptionDetailsActivity, 64f)) *
                        (progress * 1000 / mSeekBar.getMax()) /
                        1000 + DensityUtils.dpToPx(this@CallTranscriptionDetailsActivity, 11f)
                val right: Int = progressWidth + mTrumbTime.width
                val lp = mTrumbTime.layoutParams as FrameLayout.LayoutParams
                // The stored margin keeps the position through later layout passes, while layout()
                // moves the label immediately.
                lp.leftMargin = progressWidth
                mTrumbTime.layout(progressWidth, mTrumbTime.top, right, mTrumbTime.bottom)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeekbarChaning = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeekbarChaning = false
                try {
                    if (!mediaPlayer.isPlaying && seekBar.progress == seekBar.max) {
                        isTrackingToEnd = true
                    }
                    // Converts bar units back to milliseconds for the player.
                    mediaPlayer.seekTo(seekBar.progress * SEEK_BAR_MIN)
                } catch (e: IllegalStateException) {
                    Logger.getLogger("CallTranscription").error(e, "onStopTrackingTouch IOException")
                }
            }
        })

        // The export dialog reports its button clicks to this activity's onClick.
        mRightText.setOnClickListener {
            val dialog = CallTransExportDialog(this)
            dialog.setClickListener(this)
            dialog.show()
        }
    }

    private fun initTitle() {
        mRightText.setTextColor(resources.getColor(com.baidu.duer.superapp.commonui.R.color.common_title_right_text))
        mRightText.text = getString(com.baidu.duer.superapp.device.R.string.device_export)
        mRightText.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        // noteData loads asynchronously in initData and stays uninitialized if the lookup returns
        // null; export clicks are ignored until it is set.
        if (!::noteData.isInitialized) return
        when (v.id) {
            R.id.call_trans_export_copy -> lifecycleScope.launch {
                val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val text = convertListToText()
                val clipData = ClipData.newPlainText("text", text)
                clipboardManager.setPrimaryClip(clipData)
                SystemUtils.showShortToast(
                    BaseApplication.appContext,
                    getString(com.baidu.duer.superapp.device.R.string.device_copy_success)
                )
                StatisticsReporter.reportExportButtonClicked()
            }

            R.id.call_trans_export_txt -> lifecycleScope.launch {
                // The name is the creation time as yyyyMMddHHmm, an underscore and the title with
                // every "/" removed, so the title cannot add path separators; a title "a/b" yields
                // "…_ab".
                val fileName = TimeFormatUtil.formatTimestampSeconds(noteData.noteCreateTime, "yyyyMMddHHmm") +
                        "_" + noteData.noteTitle.replace("/", "")
                val file: File = exportFile(fileName)
                shareFile(file)
            }

            R.id.call_trans_export_mp3 -> lifecycleScope.launch {
                // With no recorded MP3 this export does nothing and gives no feedback.
                val isMp3FileExist = CallTranscriptionDataManager.fileRepository.isMp3FileExist(sessionId)
                if (isMp3FileExist) {
                    val mp3File: File = getMp3File()
                    shareFile(mp3File)
                }
            }
        }
    }

    /**
     * Resets the icon and position after playback ends; a drag to the end while paused restarts
     * playback immediately from zero.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_play)
        mp.seekTo(0)
        mSeekBar.progress = 0

        if (isTrackingToEnd) {
            mBtnStart.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_common_pause)
            mp.start()
            isTrackingToEnd = false
        }
    }

    /**
     * Shares a FileProvider content URI with a read grant; the authority must match a provider
     * declared for this package.
     */
    private fun shareFile(file: File) {
        val intent: Intent = Intent(Intent.ACTION_SEND)
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uriForFile: Uri = FileProvider.getUriForFile(
            this,
            BaseApplication.appContext.packageName + ".fileprovider_vn",
            file
        )
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
        // A wildcard type lets the chooser offer any app that accepts a stream.
        intent.type = "*/*"
        startActivity(Intent.createChooser(intent, getString(com.baidu.duer.superapp.device.R.string.device_shared)))
    }

    /**
     * Builds the transcript text and lets the repository write it to a file on the IO dispatcher.
     */
    private suspend fun exportFile(fileName: String): File = withContext(Dispatchers.IO) {
        val fileRepository: CallTransFileRepository = CallTranscriptionDataManager.fileRepository
        val txt = convertListToText()
        val file = fileRepository.saveExportTxtToFile(fileName, txt)
        file
    }

    /**
     * Copies the recording to PATH under the same time-and-title name, overwriting any earlier
     * copy, so the shared file carries a readable name.
     */
    private suspend fun getMp3File(): File = withContext(Dispatchers.IO) {
        val file: File = CallTranscriptionDataManager.fileRepository.getMp3FileByNoteId(sessionId)
        val fileName = (TimeFormatUtil.formatTimestampSeconds(noteData.noteCreateTime, "yyyyMMddHHmm") +
                "_" + noteData.noteTitle.replace("/", ""))

        val newFile = File("${CallTranscriptionDataManager.PATH}${fileName}.mp3")
        file.copyTo(newFile, true)
        newFile
    }

    /**
     * The first line is the call time plus a network-call or phone label, then one "name:data"
     * line per adapter item; it returns an empty string if no fragment exists.
     */
    private suspend fun convertListToText(): String = withContext(Dispatchers.IO) {
        val stringBuilder = StringBuilder()
        fragment?.let {
            val dataList = it.mAdapter.data
            val callTitle = TimeFormatUtil.formatTimestampSeconds(noteData.noteCreateTime, "yyyy年MM月dd日 HH:mm")
            val callSource = if (noteData.isNetCall) {
                getString(com.baidu.duer.superapp.device.R.string.device_network_phone)
            } else {
                getString(com.baidu.duer.superapp.device.R.string.device_phone)
            }
            stringBuilder.append("$callTitle $callSource\n")
            for (calltransData in dataList) {
                stringBuilder.append(calltransData.name + ":" + calltransData.data + "\n")
            }
        }
        stringBuilder.toString()
    }

    /**
     * The waveform is read on IO; an empty result shows the no-data view instead of the wave view.
     */
    private fun initAudioWaveView() {
        lifecycleScope.launch {
            val recordWaveData = withContext(Dispatchers.IO) {
                CallTranscriptionDataManager.fileRepository.getCallRecordWave(sessionId)
            }
            Logger.getLogger("AudioRecordWaveData").info("AudioRecordWaveData:::: record wave data size= ${recordWaveData.size} list=${recordWaveData.toList()}")
            if (recordWaveData.isNotEmpty()) {
                dataBinder.audioVoiceViewNoData.visibility = View.GONE
                dataBinder.audioVoiceView.visibility = View.VISIBLE
                dataBinder.audioVoiceView.setDbData(recordWaveData.toList())
            } else {
                dataBinder.audioVoiceViewNoData.visibility = View.VISIBLE
                dataBinder.audioVoiceView.visibility = View.GONE
            }
        }

    }

    /**
     * prepare runs on IO inside synchronized(mediaPlayer), so onDestroy's release waits until a
     * running prepare has finished. Any exception is only logged and leaves mMediaPrepared false.
     */
    private fun initMediaPlayer() = lifecycleScope.launch {
        isTrackingToEnd = false
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val mp3Exist = CallTranscriptionDataManager.fileRepository.isMp3FileExist(sessionId)
            if (mp3Exist) {
                withContext(Dispatchers.IO) {
                    synchronized(mediaPlayer) {
                        mediaPlayer.setDataSource(
                            CallTranscriptionDataManager.fileRepository.getMp3FileByNoteId(sessionId).path
                        )
                        mediaPlayer.prepare()
                    }
                }
            }
            mediaPlayer.setOnCompletionListener(this@CallTranscriptionDetailsActivity)
            // The bar max is the duration in 10 ms units.
            mSeekBar.max = mediaPlayer.duration / SEEK_BAR_MIN
            mMediaPrepared = mp3Exist
            // The total time label shows whole seconds.
            mTime.text = TimeFormatUtil.formatDuration(mediaPlayer.duration / 1000)
        } catch (e: Exception) {
            Logger.getLogger("CallTranscription").error(e, "initMediaPlayer IOException")
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // Only a non-null result is assigned, so a missing session leaves noteData
            // uninitialized.
            CallTranscriptionDataManager.findBySessionId(sessionId)?.let { noteData = it }
        }
    }
}
