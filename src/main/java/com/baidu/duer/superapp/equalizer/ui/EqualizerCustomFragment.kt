/*
 * Runs the custom equalizer listening test. When the view model's music switch turns on, a band
 * tone plays through a MediaPlayer in step with an animation video, and a 12-second no-reaction
 * timeout starts. Changes of the view model's state drive the rest: HEARD cancels the timeout and
 * may jump the tone ahead to its faded part, while calls, focus loss, play errors and timeouts all
 * end in the ERROR state. The main handler, the player and the video view are shared by these
 * paths. onCreate must register for events and fetch the focus manager before onActivityCreated
 * binds views and starts observing, and onDestroy undoes each of these steps.
 */
package com.baidu.duer.superapp.equalizer.ui

import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.audio.AudioFocusManager
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.DataBindingConfig
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.view.SimpleVideoView
import com.baidu.duer.superapp.equalizer.BR
import com.baidu.duer.superapp.equalizer.EqInterruptSituation
import com.baidu.duer.superapp.equalizer.EqState
import com.baidu.duer.superapp.equalizer.R
import com.baidu.duer.superapp.equalizer.SoundEffectStatistics
import com.baidu.duer.superapp.equalizer.animVideoPath
import com.baidu.duer.superapp.equalizer.databinding.EqualizerFragmentEqCustomBinding
import com.baidu.duer.superapp.equalizer.gainMap
import com.baidu.duer.superapp.equalizer.view.CountDownView
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel
import app.audio2.AudioFocusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import log.Logger2
import kotlin.math.ceil

class EqualizerCustomFragment : BaseVmFragment<EqualizerViewModel>() {
    private lateinit var videoView: SimpleVideoView
    private lateinit var animViewHolder: ImageView

    /**
     * Where the animation video is rewound to when the test starts, stops or rests; nothing shown
     * changes it from 0.
     */
    private var firstFramePosition = 0
    /**
     * Posted 12000 ms after the test tone starts. It is removed when the tone stops, when the tone
     * is heard, on any interrupt and in onDestroy; if it fires, the test fails as NOT_CLICK.
     */
    private val playTimeoutTask = Runnable {
        onNotClickTimeout()
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on first use; onDestroy releases it even if the test never ran, which then builds
     * the player only to release it.
     */
    private val mediaPlayer by lazy { MediaPlayer() }

    private lateinit var eqGlobalViewModel: EqGlobalViewModel

    /**
     * Filled in onCreate; every use goes through ?. so a missing service just skips focus
     * handling.
     */
    private var audioFocusManager: AudioFocusManager? = null

    /**
     * Besides returning the activity-scoped view model, this assigns eqGlobalViewModel as a side
     * effect, which onDestroy later relies on.
     */
    override fun createViewModel(): EqualizerViewModel {
        eqGlobalViewModel = getAppViewModel(EqGlobalViewModel::class.java)
        return getActivityViewModel(EqualizerViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.equalizer_fragment_eq_custom, BR.viewModel, viewModel)
            .addBindingParam(BR.listener, BackClickListener())
            .addBindingParam(BR.countDownListener, CountDownListenerImpl())
    }

    /**
     * The music switch is observed without a lifecycle owner so its observer outlives view
     * recreation; it must be removed by hand, as onDestroy does. The other two observers stop with
     * the view.
     */
    private fun observeViewModel() {
        viewModel.musicSwitch.observeForever(testSwitchObserver)

        viewModel.state.observe(viewLifecycleOwner, ::onEqStateChanged)

        viewModel.dmaConnectionState.observe(viewLifecycleOwner, ::onDmaConnectionChanged)
    }

    /**
     * Order matters here: both views must be bound before observers are attached, because switch
     * and state callbacks start, pause and seek videoView right away.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 2 is the same page id passed to restoreSoundEffects in onDestroy.
        viewModel.pageCallId = 2
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        viewModel.setHalfVolume(audioManager)
        videoView = (getBinding() as EqualizerFragmentEqCustomBinding).videoView
        animViewHolder = (getBinding() as EqualizerFragmentEqCustomBinding).imageView
        initAnimView()
        observeViewModel()
        viewModel.reset()
        DeviceUtils2.pauseAudio()
    }

    /**
     * Called on the main thread. Both telephone and focus pauses are handled as PHONE_CALL, which
     * fails the test; all other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent) {
        Logger2.tag("tag").d("EQ::::: onAudioControlEvent event.souerce = ${event.eventType.name}")
        when (event.eventType) {
            AudioControlEvent.EventType.PAUSE_TELEPHONE -> {
                handleInterrupt(EqInterruptSituation.PHONE_CALL)
            }

            AudioControlEvent.EventType.PAUSE_FOCUS -> {
                handleInterrupt(EqInterruptSituation.PHONE_CALL)
            }

            else -> {}
        }
    }

    /**
     * In READY state this returns without calling super, so back does nothing. In any other state
     * a confirm dialog opens, where save exits through onSaveClick and cancel only closes the
     * dialog.
     */
    override fun onBackPressed() {
        if (viewModel.state.value == EqState.READY) {
            return
        }
        val dialog = Dialog(context!!, com.baidu.duer.superapp.device.R.style.device_common_dialog)
        dialog.setContentView(com.baidu.duer.superapp.device.R.layout.device_common_alert_dialog)
        val contentView = dialog.findViewById<TextView>(com.baidu.duer.superapp.device.R.id.content)
        val cancelView = dialog.findViewById<TextView>(com.baidu.duer.superapp.device.R.id.cancel)
        val saveView = dialog.findViewById<TextView>(com.baidu.duer.superapp.device.R.id.save)
        contentView.text = resources.getString(R.string.equalizer_exit_tip)
        cancelView.setOnClickListener { view ->
            onCancelClick(dialog, view)
        }
        saveView.setOnClickListener { view ->
            onSaveClick(dialog, view)
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioFocusManager =
            Skeleton.getInstance().generateServiceInstance(AudioFocusProvider::class.java)
                .audioFocusManager
        // The check keeps a recreated fragment from registering twice, since EventBus throws on a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initialized = true
    }

    /**
     * Undoes onCreate and onActivityCreated: restores sound effects for page 2, drops the observer
     * that has no lifecycle owner, clears every pending timeout and fade task, releases the player
     * and gives up audio focus.
     */
    override fun onDestroy() {
        viewModel.restoreSoundEffects(2, eqGlobalViewModel)
        viewModel.musicSwitch.removeObserver(testSwitchObserver)
        mainHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        audioFocusManager?.abandonFocus()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    /**
     * While the test runs, the video resumes at the tone player's position so animation and sound
     * stay in step; otherwise it rests on the first frame.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.musicSwitch.value == true) {
            videoView.seekTo(mediaPlayer.currentPosition)
            videoView.start()
        } else {
            videoView.seekTo(firstFramePosition)
        }
    }

    private fun onEqStateChanged(state: EqState?) {
        if (state == EqState.HEARD) {
            scheduleVolumeFade()
        }
    }

    /**
     * Only a real false from the top fragment counts: losing the device connection returns the
     * equalizer to page 0, while null or true changes nothing.
     */
    private fun onDmaConnectionChanged(b: Boolean?) {
        if (b != null) {
            if (isTopFragment() && b.not()) {
                Logger2.tag(tag).d("EQ:::::  custom fragment dmaConnectionState = $b 返回EQ首页")
                viewModel.pageIndex.value = 0
            }
        }
    }

    // Once the tone was heard between 2 and 10 seconds in, jumps to the faded part of the track
    // shortly after the next full second.
    private fun scheduleVolumeFade() {
        // Hearing the tone means the user reacted, so the no-click timeout must not fire.
        mainHandler.removeCallbacks(playTimeoutTask)
        val heardTime = (System.currentTimeMillis() - viewModel.startTime) / 1000f
        // Delay to the next whole second plus one more second. Example: heard at 3.4 s gives ceil
        // 4 − 3.4 = 0.6, so 600 + 1000 = 1600 ms, and the fade runs at about 5.0 s.
        val delayTime = ((ceil(heardTime.toDouble()) - heardTime) * 1000).toLong() + 1000
        // Both bounds are excluded: heard at exactly 2 s or at 10 s or later, no fade is
        // scheduled.
        if (heardTime >= 10 || heardTime <= 2) {
            Logger2.tag(tag).d("EQ:::::  EqState.Heard 不需要声音衰减")
            return
        }
        Logger2.tag(tag).d("EQ:::::  EqState.Heard heardTime = $heardTime" + "   delayTime=$delayTime 毫秒后声音开始衰减")
        mainHandler.postDelayed({
            applyVolumeFade()
        }, delayTime)
    }

    private fun applyVolumeFade() {
        // Whole seconds since the test start, rounded down by integer division; 5.0 s or 5.9 s
        // both give 5, which is the key used in gainMap.
        val curTime = ((System.currentTimeMillis() - viewModel.startTime) / 1000).toInt()
        Logger2.tag(tag).d("EQ:::::  计算声音衰减  curTime =$curTime")

        // Nothing happens unless gainMap has an entry for this second and the tone is still
        // playing.
        if (gainMap.containsKey(curTime) && mediaPlayer.isPlaying) {
            val seekTime = gainMap[curTime]
            if (seekTime != null) {
                val beforeSeek = mediaPlayer.currentPosition
                // The map value is in seconds and is moved 200 ms earlier. Example: 20 gives 19800
                // ms, and audio and video jump to the same point.
                mediaPlayer.seekTo((seekTime * 1000) - 200)
                videoView.seekTo((seekTime * 1000) - 200)
                val afterSeek = mediaPlayer.currentPosition
                // Records the jump in ms as measured by currentPosition before and after the seek.
                viewModel.pausedDuration = (afterSeek - beforeSeek).toLong()
                Logger2.tag(tag).d("EQ:::::  声音开始衰减  curTime =$curTime" + "  seekTime = $seekTime" + "    beforeSeek = $beforeSeek  afterSeek = $afterSeek" + "  mViewModel.seekTime = ${viewModel.pausedDuration}")
            }
        }
    }

    private fun handleInterrupt(situation: EqInterruptSituation) {
        Logger2.tag("tag").d("EQ::::: handleError  situation =${situation.name}")
        // Cancelled first so a later timeout cannot raise a second interrupt.
        mainHandler.removeCallbacks(playTimeoutTask)
        // Every case sets ERROR; only NOT_CLICK also shows the timeout message and reports the
        // band index to statistics.
        when (situation) {
            EqInterruptSituation.NOT_CLICK -> {
                viewModel.state.value = EqState.ERROR
                viewModel.messageEvent.value =
                    resources.getString(R.string.equalizer_error_toast_timeout_to_click)
                SoundEffectStatistics.reportListenTimeout(viewModel.bandIndex.get())
                Logger2.tag("tag").d("EQ::::: EqStatisticsHelper.onListenningTimeOut playIndex = ${viewModel.bandIndex.get()}")
            }

            EqInterruptSituation.PLAY_ERROR -> {
                viewModel.state.value = EqState.ERROR
            }

            EqInterruptSituation.AUDIO_FOCUS_CHANGE -> {
                viewModel.state.value = EqState.ERROR
            }

            EqInterruptSituation.PHONE_CALL -> {
                viewModel.state.value = EqState.ERROR
            }

            else -> {
                viewModel.state.value = EqState.ERROR
            }
        }
    }

    private fun initAnimView() {
        Logger2.tag(tag).d("EQ::::: initAnimView")
        // Only loads the video; playOrPauseVideo starts it once the test switch turns on.
        videoView.setVideoPath(animVideoPath)
    }

    /**
     * Runs on the main looper when playTimeoutTask fires.
     */
    private fun onNotClickTimeout() {
        Logger2.tag(tag).d("EQ::::: 未及时点击 mViewModel.state = ${viewModel.state.value}")
        handleInterrupt(EqInterruptSituation.NOT_CLICK)
    }

    /**
     * Clears initialized before calling the parent's back handling, which carries out the exit
     * that the override held back.
     */
    private fun onSaveClick(dialog: Dialog, view: View) {
        SoundEffectStatistics.reportBackClickOnListening()
        Logger2.tag("tag").d("EQ::::: EqStatisticsHelper.onBackClickOnListening()")
        dialog.cancel()
        initialized = false
        super.onBackPressed()
    }

    private fun onCancelClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    /**
     * Bound into the layout so its back button goes through the same confirm logic as the system
     * back key.
     */
    inner class BackClickListener {
        fun onBackClick() {
            onBackPressed()
        }
    }

    /**
     * Kept as a single field because removeObserver needs the same instance that observeForever
     * was given.
     */
    private val testSwitchObserver = Observer<Boolean> {
        onTestSwitchChanged(it)
    }

    private fun onTestSwitchChanged(b: Boolean) {
        updateTestPlayback(b)
    }

    /**
     * On true, the player is reset so it can take a new source, loaded from the raw resource
     * viewModel.bandValue, and started after focus is requested. prepare() is synchronous, so
     * start() follows straight away.
     */
    private fun updateTestPlayback(musicsSwitch: Boolean) {
        Logger2.tag(tag).d("EQ::::: 听音测试状态变化  musicsSwitch  = $musicsSwitch")
        setTestAudioState(musicsSwitch)
        playOrPauseVideo(musicsSwitch)
        if (musicsSwitch) {
            mediaPlayer.reset()
            // openRawResourceFd works only for raw resources stored uncompressed in the APK.
            val afd = resources.openRawResourceFd(viewModel.bandValue)
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            audioFocusManager?.requestFocus()
            mediaPlayer.prepare()
            mediaPlayer.start()
            Logger2.tag(tag).d("EQ::::: 听音测试 开始  test music start playing")
            mediaPlayer.setOnCompletionListener {
                onTestCompletion(it)
            }
            mediaPlayer.setOnErrorListener { mp, what, extra -> onTestPlayError(mp, what, extra) }

            // Treated as "not clicked" if the user does not react in time
            mainHandler.postDelayed(playTimeoutTask, 12000)
        } else {
            // Stop only runs while the player is still playing, because stop is only issued
            // from a started player. The timeout and audio focus are released in any case.
            mainHandler.removeCallbacks(playTimeoutTask)
            if (mediaPlayer.isPlaying) {
                Logger2.tag(tag).d("EQ::::: 听音测试 结束  test music stop ")
                mediaPlayer.stop()
            }
            audioFocusManager?.abandonFocus()
        }
    }

    private fun setTestAudioState(state: Boolean) {
        // Runs in a new scope on the main dispatcher; if there is no runtime device or provider,
        // nothing is sent to the device.
        CoroutineScope(Dispatchers.Main).launch {
            val provider = DeviceManager.getInstance().runtimeDevice?.getProvider() as TwsDeviceProviderImp?
            provider?.setTestAudioState(state)
        }
    }

    private fun onTestCompletion(player: MediaPlayer) {
        Logger2.tag(tag).d("EQ::::: 听音测试 播放完毕  test Completion")
        // Reaching the end of the tone fails the test as NOT_CLICK unless the state is NOTHEARD.
        if (viewModel.state.value != EqState.NOTHEARD) {
            Logger2.tag(tag).d("EQ::::: 听音测试 播放完毕 未及时点击 test Completion NOT_CLICK")
            handleInterrupt(EqInterruptSituation.NOT_CLICK)
        }
    }

    private fun onTestPlayError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger2.tag(tag).d("EQ::::: 听音测试 播放出错  test music play error")
        // Sets ERROR through the PLAY_ERROR case and cancels the pending timeout.
        handleInterrupt(EqInterruptSituation.PLAY_ERROR)
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener after this error handler.
        return true
    }

    private fun playOrPauseVideo(state: Boolean) {
        Logger2.tag(tag).d("EQ::::: videoView playOrPauseAnim firstFramePosition = $firstFramePosition" + "  state=$state")
        // Each start or pause first rewinds, so every test plays the animation from
        // firstFramePosition.
        videoView.seekTo(firstFramePosition)
        if (state) {
            videoView.start()
        } else {
            videoView.pause()
        }
    }

    inner class CountDownListenerImpl : CountDownView.CountDownListener {
        /**
         * Shows the animation image. If a test is already running, the finish counts as an OTHER
         * interrupt (ERROR); otherwise listening begins.
         */
        override fun onFinish() {
            animViewHolder.visibility = View.VISIBLE
            if (viewModel.testing) {
                handleInterrupt(EqInterruptSituation.OTHER)
            } else {
                viewModel.startListen()
            }
        }
    }
}
