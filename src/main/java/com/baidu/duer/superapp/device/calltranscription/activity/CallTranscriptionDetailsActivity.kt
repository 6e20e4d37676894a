/*
 * Shows one call transcription: the recorded mp3 plays with a seek bar and a moving time label,
 * CallTransDetailFragment lists the transcript, and the title's right button opens an export
 * dialog. onCreate injects the route extras first, then builds the player, title, fragment and
 * listeners, and finally loads the note record in the background. The MediaPlayer, mTimer,
 * mSeekBar, mBtnStart and the flags mMediaPrepared, isSeekbarChaning and isTimerCancel are shared
 * with PlayClickListener, which starts and pauses playback and moves the bar from a timer task.
 * Copy and export both wait until noteData has loaded, and they build their text from the
 * fragment's adapter data.
 */
package com.baidu.duer.superapp.device.calltranscription.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.calltranscription.fragment.CallTransDetailFragment
import com.baidu.duer.superapp.device.databinding.DeviceActivityCallTransDetailsBinding
import com.baidu.duer.superapp.device.voicenote.TimeFormatter
import com.baidu.duer.superapp.device.dialog.CommonExportDialog
import com.baidu.duer.superapp.device.voicenote.view.CustomSeekBar
import com.baidu.duer.superapp.utils.DensityUtils
import com.baidu.duer.superapp.utils.ToastUtils
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Timer

/**
 * Other screens open this activity by this ARouter path and pass the extras that are read in
 * onCreate.
 */
@Route(path = "/device/CallTranscriptionDetailsActivity")
class CallTranscriptionDetailsActivity : CommonTitleActivity(), MediaPlayer.OnCompletionListener, View.OnClickListener {

    @JvmField
    @Autowired(name = "position")
    var position = 0

    @Autowired(name = "searchKey")
    @JvmField
    var searchKey = ""

    /**
     * Filled from the "noteTitle" extra and returned as the screen title by getTitleName.
     */
    @Autowired(name = "noteTitle")
    lateinit var noteTitle: String

    @Autowired(name = "sessionId")
    lateinit var sessionId: String


    /**
     * This is the title bar's right button, and initTitle turns it into the export entry.
     */
    private val mRightText by lazy {
        (findViewById<TextView>(R.id.tv_setting_common_right_btn))
    }

    private lateinit var dataBinder: DeviceActivityCallTransDetailsBinding

    /**
     * This is assigned inside the initMediaPlayer coroutine. lifecycleScope runs on
     * Dispatchers.Main.immediate, so the assignment happens before that coroutine first suspends,
     * which is still within onCreate.
     */
    lateinit var mediaPlayer: MediaPlayer

    internal val mBtnStart: ImageView by lazy {
        dataBinder.btnStart
    }

    internal val mSeekBar: CustomSeekBar by lazy {
        dataBinder.seekBar
    }

    private val mTime: TextView by lazy {
        dataBinder.tvTime
    }

    private val mTrumbTime by lazy {
        dataBinder.tvTrumbTime
    }

    /**
     * PlayClickListener schedules its progress task on this timer, and onDestroy cancels it.
     */
    internal val mTimer = Timer()

    private var fragment: CallTransDetailFragment? = null
    private lateinit var noteData: CallTransData

    /**
     * The PlayClickListener progress task reads this flag and skips its seek bar update while it
     * is true.
     */
    internal var isTimerCancel = false

    override fun getTitleName(): String {
        return noteTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come first because sessionId, searchKey, position and noteTitle are
        // read by the init steps below.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        dataBinder = DataBindingUtil.inflate(layoutInflater, R.layout.device_activity_call_trans_details, mContentLayout, false)
        setContentView(dataBinder.root)
        initMediaPlayer()
        initTitle()
        initFragment()
        initListener()
        initData()
    }

    /**
     * If no record matches sessionId, noteData stays uninitialized, and onClick then ignores
     * export taps.
     */
    private fun initData() {
        lifecycleScope.launch {
            CallTranscriptionDataManager.findBySessionId(sessionId)?.let { noteData = it }
        }
    }

    private fun initTitle() {
        mRightText.setTextColor(resources.getColor(R.color.common_title_right_text))
        mRightText.text = getString(R.string.device_export)
        mRightText.visibility = View.VISIBLE
    }

    /**
     * The mp3 is prepared on the IO dispatcher while the player's monitor is held, so the release
     * thread in onDestroy waits for a prepare that is still running. Any exception is only logged,
     * and mMediaPrepared then stays false.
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
                            CallTranscriptionDataManager.fileRepository.getMp3FileByNoteId(sessionId).path)
                        mediaPlayer.prepare()
                    }
                }
            }
            mediaPlayer.setOnCompletionListener(this@CallTranscriptionDetailsActivity)
            // One seek bar unit is SEEK_BAR_MIN (10) ms. For example, a 65,000 ms file gives a max
            // of 6,500, and the total time label shows 65 seconds.
            mSeekBar.max = mediaPlayer.duration / SEEK_BAR_MIN
            // This is true only when the mp3 exists, and PlayClickListener ignores taps while it
            // is false.
            mMediaPrepared = mp3Exist
            mTime.text = TimeFormatter.formatDuration(mediaPlayer.duration / 1000)
        } catch (e: Exception) {
            Logger.t("CallTranscription").e(e, "initMediaPlayer IOException")
        }
    }

    private fun initFragment() {
        fragment = CallTransDetailFragment()
        val bundle = Bundle()
        bundle.putString("sessionId", sessionId)
        bundle.putString("searchKey", searchKey)
        bundle.putInt("position", position)
        fragment!!.arguments = bundle
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        supportFragmentManager.beginTransaction().replace(dataBinder.detailsList.id, fragment!!).commitAllowingStateLoss()
    }

    private fun initListener() {
        mBtnStart.setOnClickListener(PlayClickListener(this))

        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // progress is in 10 ms units, so dividing by 100 gives seconds. For example,
                // progress 3,250 shows 32 seconds.
                mTrumbTime.text = TimeFormatter.formatDuration(progress / 100)
                // This is the thumb's place along the bar in thousandths. For example, progress
                // 3,250 with max 6,500 gives 500.
                val position = (progress * 1000 / mSeekBar.max)
                // x starts 11 dp in and spreads across the width minus 64 dp. For a 1,000 px bar
                // at 1 px per dp with position 500, x = 11 + 936 × 500 / 1000 = 479.
                val x = DensityUtils.dip2px(this@CallTranscriptionDetailsActivity, 11f) + (mSeekBar.width - DensityUtils.dip2px(this@CallTranscriptionDetailsActivity, 64f)) * position / 1000
                val x2 = x + mTrumbTime.width
                val params = mTrumbTime.layoutParams as FrameLayout.LayoutParams
                // The margin keeps the label in place on the next layout pass, while layout()
                // moves it right away.
                params.leftMargin = x
                mTrumbTime.layout(x, mTrumbTime.top, x2, mTrumbTime.bottom)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // This flag stops the timer task from overwriting the bar while the user drags it.
                isSeekbarChaning = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeekbarChaning = false
                // Dragging to the very end while paused sets the flag that lets onCompletion
                // restart playback from 0.
                if (!mediaPlayer.isPlaying && seekBar.progress == seekBar.max)
                    isTrackingToEnd = true
                // The bar's units are turned back into milliseconds, so progress 3,250 seeks to
                // 32,500 ms.
                mediaPlayer.seekTo(seekBar.progress * SEEK_BAR_MIN)
            }
        })
        // The activity itself is the dialog's buttons listener, so the copy and export buttons
        // arrive in onClick.
        mRightText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = CommonExportDialog(this@CallTranscriptionDetailsActivity)
                dialog.setButtonsListener(this@CallTranscriptionDetailsActivity)
                dialog.show()
            }
        })
    }

    override fun onDestroy() {
        // The timer is cancelled first so the progress task stops reading the player before it is
        // released.
        mTimer.cancel()
        super.onDestroy()
        // The player is released on a separate thread once it can take the player's lock, which
        // means after any prepare that is still in progress.
        val player = mediaPlayer
        player.setOnCompletionListener(null)
        // Released off the main thread once any running prepare has finished with the player.
        Thread { synchronized(player) { player.release() } }.start()
    }

    var isSeekbarChaning = false
    internal var mMediaPrepared = false
    private var isTrackingToEnd = false//用于播放完后拖动并点击开始播放会一直点不动问题


    /**
     * The button shows play again and the player and bar rewind to 0. If isTrackingToEnd is set,
     * playback restarts at once with the pause icon, and the flag is cleared.
     */
    override fun onCompletion(mp: MediaPlayer) {
        mBtnStart.setImageResource(R.drawable.voice_note_pcm_play)
        mp.seekTo(0)
        mSeekBar.progress = 0
        if (isTrackingToEnd) {
            mBtnStart.setImageResource(R.drawable.voice_note_pcm_pause)
            mp.start()
            isTrackingToEnd = false
        }
    }

    override fun onClick(v: View) {
        // Copy and export need noteData for the header, so taps are ignored until initData has
        // found the record.
        if (!::noteData.isInitialized) return
        when (v.id) {
            R.id.voice_note_export_copy -> {        //复制
                lifecycleScope.launch {
                    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(ClipData.newPlainText("text", convertListToText()))
                    ToastUtils.show(BaseApplication.appContext, getString(R.string.device_copy_success))
                    CallStatReporter.reportCopy()
                }
            }

            R.id.voice_note_export_txt -> {        //导出文字文件
                lifecycleScope.launch {
                    val file: File = exportFile()
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // On API 24 and later, a FileProvider content URI with a read grant is shared.
                    // The authority must match a declared provider, or getUriForFile throws. Older
                    // versions share a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        val contentUri = FileProvider.getUriForFile(this@CallTranscriptionDetailsActivity, BaseApplication.appContext.packageName + ".fileprovider_vn", file)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                        shareIntent.type = "*/*"
                    } else {
                        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                        shareIntent.type = "*/*"
                    }
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.device_shared)))
                }
            }
        }
    }

    /**
     * Builds one header line with the creation time and the phone or network-call label, then one
     * "name:data" line for each adapter item. It returns an empty string when there is no
     * fragment.
     */
    internal suspend fun convertListToText(): String {
        return withContext(Dispatchers.IO) {
            val stringBuilder = StringBuilder()
            if (fragment != null) {
                val dataList = fragment!!.mAdapter.data
                val time = TimeFormatter.formatDate(noteData.noteCreateTime, "yyyy年MM月dd日 HH:mm")
                val title = if (noteData.isNetCall)
                    R.string.device_network_phone
                else
                    R.string.device_phone
                stringBuilder.append("$time ${getString(title)}\n")
                for (data in dataList) {
                    stringBuilder.append("${data.name}:${data.data}\n")
                }
            }
            stringBuilder.toString()
        }
    }

    /**
     * Writes the transcript text through the file repository under sessionId and returns the saved
     * file, which the share intent sends.
     */
    internal suspend fun exportFile(): File =
        withContext(Dispatchers.IO) {
            CallTranscriptionDataManager.fileRepository.saveExportTxtToFile(convertListToText(), sessionId)
        }

    companion object {
        /**
         * This is the number of milliseconds in one seek bar unit, used to convert between the
         * player's position and the bar.
         */
        const val SEEK_BAR_MIN = 10
    }
}
