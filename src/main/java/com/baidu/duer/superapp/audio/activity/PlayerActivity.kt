package com.baidu.duer.superapp.audio.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.audio5.AudioManager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.viewmodels.ControllerBntViewModel
import com.baidu.duer.superapp.audio.viewmodels.PlayerViewModel
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.bumptech.glide.Glide

/**
 * The full player of the audio now playing (route /audio/PlayerActivity): cover, title, progress and the
 * controls (repeat mode, previous, play/pause, next, favourite). Extras: "source" (who opened it, as
 * AudioManager2.openPlayer passes it) and "page" (the sub page to show; 0, the player, is the only one).
 */
@Route(path = "/audio/PlayerActivity")
class PlayerActivity : FragmentActivity() {
    private lateinit var playerViewModel: PlayerViewModel
    private lateinit var controllerViewModel: ControllerBntViewModel
    private lateinit var coverView: ImageView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var currentTimeView: TextView
    private lateinit var totalTimeView: TextView
    private lateinit var playPauseView: ImageView
    private lateinit var favoriteView: ImageView
    private lateinit var repeatView: ImageView
    private lateinit var previousView: ImageView
    private lateinit var nextView: ImageView
    private var durationMs = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_activity_player_layout)
        bindViews()
        playerViewModel = ViewModelProvider(this,
                AudioManager2.getInstance().createPlayerViewModelFactory(application)).get(PlayerViewModel::class.java)
        controllerViewModel = ViewModelProvider(this).get(ControllerBntViewModel::class.java)
        observe()
        playerViewModel.refreshPlayState()
        playerViewModel.refreshProgress()
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.player_back).setOnClickListener { finish() }
        coverView = findViewById(R.id.player_cover)
        titleView = findViewById(R.id.player_title)
        subtitleView = findViewById(R.id.player_subtitle)
        seekBar = findViewById(R.id.player_seek_bar)
        currentTimeView = findViewById(R.id.player_current_time)
        totalTimeView = findViewById(R.id.player_total_time)
        playPauseView = findViewById(R.id.player_play_pause)
        favoriteView = findViewById(R.id.player_favorite)
        repeatView = findViewById(R.id.player_repeat)
        previousView = findViewById(R.id.player_previous)
        nextView = findViewById(R.id.player_next)

        playPauseView.setOnClickListener { controllerViewModel.togglePlayPause() }
        favoriteView.setOnClickListener { controllerViewModel.toggleFavorite() }
        repeatView.setOnClickListener { controllerViewModel.switchRepeatMode() }
        nextView.setOnClickListener { controllerViewModel.skipNext() }
        previousView.setOnClickListener {
            AudioManager2.getInstance().currentAudioInfo?.let { AudioManager2.getInstance().playPrevious(it) }
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) currentTimeView.text = AudioUtils.formatDuration(progress * durationMs / 100)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                playerViewModel.seekProgress(bar.progress, durationMs)
            }
        })
    }

    private fun observe() {
        playerViewModel.audioInfoLiveData.observe(this) { showAudioInfo(it) }
        playerViewModel.audioInfoLiveData.observe(this, controllerViewModel.getAudioInfoObserver())
        playerViewModel.playingLiveData.observe(this) { playing ->
            playPauseView.setImageResource(if (playing == true) R.drawable.player_pause_btn else R.drawable.player_play_btn)
        }
        playerViewModel.progressLiveData.observe(this) { progress ->
            if (progress == null) return@observe
            durationMs = progress.duration
            currentTimeView.text = AudioUtils.formatDuration(progress.currentTime)
            totalTimeView.text = AudioUtils.formatDuration(progress.duration)
            if (!seekBar.isPressed && progress.duration > 0) {
                seekBar.progress = (progress.currentTime * 100 / progress.duration).toInt()
            }
        }
        controllerViewModel.favoriteButton.observe(this) { bean ->
            favoriteView.isEnabled = bean.enable
            favoriteView.alpha = if (bean.enable) 1f else 0.5f
            favoriteView.setImageResource(if (bean.isSelected) R.drawable.player_notification_is_favorite
                    else R.drawable.player_notification_not_favorite)
        }
        controllerViewModel.repeatButton.observe(this) { bean ->
            repeatView.isEnabled = bean.enable
            repeatView.setImageResource(when (bean.recycleType) {
                1 -> R.drawable.play_recycler_one
                2 -> R.drawable.play_recycler_shuffle
                else -> R.drawable.play_recycler_list
            })
        }
        controllerViewModel.previousButton.observe(this) { bean -> previousView.isEnabled = bean.enable }
        controllerViewModel.nextButton.observe(this) { bean -> nextView.isEnabled = bean.enable }
    }

    private fun showAudioInfo(audioInfo: AudioInfo?) {
        val content = audioInfo?.payload?.content
        titleView.text = content?.title ?: ""
        subtitleView.text = content?.titleSubtext1 ?: ""
        val cover = content?.art?.src
        if (!cover.isNullOrEmpty()) {
            Glide.with(this).load(cover).into(coverView)
        }
    }
}
