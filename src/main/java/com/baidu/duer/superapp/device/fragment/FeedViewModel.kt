/*
 * Coordinates the short videos embedded in a feed. It keeps a list of the players it has started,
 * makes one of them current, and keeps them in step with audio playback, app backgrounding and
 * system volume. Listeners set up in init stop every video when audio starts and pause them all
 * when the app goes to the background. Play state drives a screen wake lock that toggles one
 * second late. The fullscreen and playing flags live in the companion, so every instance shares
 * them. release undoes the receiver and player side, and onCleared removes the lifecycle observer.
 */
package com.baidu.duer.superapp.device.fragment

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.audio2.AudioFocusProvider
import app.util5.SystemUtils
import audio.music.AudioPlayListener
import audio.music.AudioPlayerConfig
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.WakeLockManager
import com.baidu.duer.superapp.core.audio.AudioFocusManager
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerUtils
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.device.observer.ProcessLifecycleObserver
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.service.audio.AudioBean
import screen.ScreenHelper
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus

class FeedViewModel(application: Application) : AndroidViewModel(application){
    companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        /**
         * Process-wide flag: once the mobile-data toast has been shown, later plays on mobile data
         * neither repeat it nor skip auto-play.
         */
        var isMobileTrafficTipShown = false
        private var isFullscreen = false
        private var isPlaying = false

        fun isFullscreen(): Boolean {
            return FeedViewModel.isFullscreen
        }


        fun isPlaying(): Boolean {
            return FeedViewModel.isPlaying
        }

        fun setFullscreen(fullscreen: Boolean) {
            FeedViewModel.isFullscreen = fullscreen
        }

        fun setPlaying(playing: Boolean) {
            FeedViewModel.isPlaying = playing
        }
    }

    private var mute = false
    private var lastPlaying = false
    private var audioPlaying = false
    /**
     * Holds every player started through playVideo, without duplicates; the copy-on-write list
     * lets loops run while entries are added.
     */
    private val playingVideos = CopyOnWriteArrayList<SuperVideoView>()
    private val fullscreenLiveData = MutableLiveData<Boolean>()
    private var transferOffsetListener:TransferOffsetListener? = null;
    private val volumeController by lazy {
        SpeakerControllerUtils(application.applicationContext)
    }
    private var app: Application = application
    private var audioManager:AudioManager? = null
    private var currentVideoView:SuperVideoView? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private var audioFocusManager:AudioFocusManager? = null
    private var volumeReceiver: VolumeReceiver? = null
    private var processObserver: ProcessLifecycleObserver? = null
    init {
        if(audioManager == null ) {
            audioManager = application?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        //听觉播放开始时, 小视频需暂停
        val audioPlayerConfig = Skeleton.getInstance()
                .generateServiceInstance(AudioPlayerConfig::class.java)
        // The service instance may be null, in which case audio state is never tracked and
        // audioPlaying stays false.
        audioPlayerConfig?.addPlayListener(object :AudioPlayListener {
            override fun onPlayStateChanged(audioInfo: AudioBean, playing: Boolean) {
                audioPlaying = playing;
                // playAllVideos calls stopPlayback on each tracked video, so starting audio halts
                // them all.
                if(playing) {
                    playAllVideos() ;

                }
            }

            override fun onTokenReceived(token: String) {
            }
        })
        //监听app退到后台, 暂停所有小视频
        val observer = object : ProcessLifecycleObserver() {
            override fun onAppBackground() {
                pauseAllVideos() ;
            }
        }
        processObserver = observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        audioFocusManager = Skeleton.getInstance()
                .generateServiceInstance(AudioFocusProvider::class.java).audioFocusManager
        // The receiver stays registered until release is called.
        val intentFilter = IntentFilter(VOLUME_CHANGED_ACTION)
        volumeReceiver = VolumeReceiver();
        app.registerReceiver(volumeReceiver, intentFilter);
    }

    fun playAllVideos() {
        for (superVideoView in  playingVideos) {
            superVideoView.stopPlayback();
        }
    }

    fun exitFullscreen() {
        // Writes the companion flag directly and asks the current view to leave fullscreen; when
        // no view is current, only the flag changes.
        isFullscreen = false
        currentVideoView?.applyFullScreen(false)
    }

    /**
     * 全屏状态变化回调
     */
    fun onFullscreenChanged(isFullscreen: Boolean) {
        // Only leaving fullscreen posts to the live data, and it posts true; entering fullscreen
        // just updates the flag.
        FeedViewModel.isFullscreen = isFullscreen
        if (!isFullscreen) {
            fullscreenLiveData.postValue(true)
        }
    }

    /**
     * 播放状态变化时, 延时切换屏幕常亮状态
     */
    fun updatePlaying(playing : Boolean) {
        // lastPlaying filters repeats: calling setPlaying(true) twice schedules the wake lock only
        // once, and only a change to false schedules its release.
        if (lastPlaying == playing ) {
           return
        }
        if(playing) {
            lastPlaying = true
            scheduleLockScreen(true)
        } else {
            lastPlaying =false
            scheduleLockScreen(false)
        }
    }

    fun release() {
        // This resolves to the instance setPlaying, so a model that was playing also schedules the
        // wake lock release one second later.
        setPlaying(false)
        volumeReceiver?.let {
            app.unregisterReceiver(it)
            volumeReceiver = null
        }
        for(player in playingVideos) {
            player.releaseResources()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the lifecycle observer is removed here; the volume receiver and the players are
        // handled by release.
        processObserver?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            processObserver = null
        }
    }

    fun pauseAllVideos() {
        for (videoView in playingVideos) {
            videoView.pausePlayback();
        }
    }

    fun setPlaying(playing : Boolean) {
       AudioLog.debug("setPlaying", "setPlaying:" + playing)
       // The shared flag updates at once, while the wake lock follows after the delay in
       // scheduleLockScreen.
       FeedViewModel.isPlaying = playing
       updatePlaying(playing)
    }

    fun setVolume(ratio:Float) {
        for(superVideoView in playingVideos) {
          superVideoView.setVolume(ratio, ratio)
        }
    }

    fun setMute2(isMute: Boolean) {
        // The value is stored so that players started later in playVideo begin with the same mute
        // state.
        mute = isMute
        for(superVideoView in playingVideos) {
            superVideoView.setMute(mute)
        }
    }

    /**
     * 延时1秒后切换屏幕常亮状态
     */
    fun scheduleLockScreen(toLocked: Boolean) {
        // Clearing every pending post first means only the latest request within the second runs:
        // true followed by false 500 ms later releases the wake lock and never acquires it.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            if (toLocked) {
                WakeLockManager.getInstance().acquireWakeLock(true)
            } else {
                WakeLockManager.getInstance().releaseWakeLock(true)
            }
        }, 1000)
    }

    /**
     * 播放插入信流的小视频.
     * @param superVideoView 小视频播放controller
     */
    fun playVideo(superVideoView: SuperVideoView?, isAutoPlay: Boolean) {
        //判断网络, 无网络时提示并返回
        if(superVideoView != null) {
            // A null view skips every check and start but still sends the audio stop event below;
            // with no network, a toast shows and nothing is sent at all.
            if (!SystemUtils.isNetworkConnected(getApplication())) {
                SystemUtils.showShortToast(getApplication<Application>(),
                        superVideoView.context?.getString(R.string.common_network_failed));
                return
            }

            //判断是否在wifi网络, 进行流量提示
            if (ScreenHelper.isOnMobileTraffic(getApplication<Application>())) {
                // Example on mobile data before any tip: an auto-play returns silently, while a
                // user play shows the toast once and plays; after that, auto-plays go ahead.
                if (isAutoPlay && !isMobileTrafficTipShown) {
                    //流量网络下, 未提示过流量时不自动播放
                    return
                }
                if (!isMobileTrafficTipShown) {
                    isMobileTrafficTipShown = true
                    //非wifi下进行流量提示
                    SystemUtils.showShortToast(getApplication<Application>(),
                            superVideoView.context?.getString(R.string.common_mobile_traffic))
                }
            }

            // The view becomes current even if it is already playing, and every other tracked
            // player is stopped.
            setCurrentVideo(superVideoView);

            // Only idle or errored players are started; a player in any other state is just made
            // current.
            val startPlayer = if (superVideoView.getState() == SuperVideoView.PlayerState.STATE_IDLE || superVideoView.getState() == SuperVideoView.PlayerState.STATE_ERROR) superVideoView  else null //如果是未播放状态,开启播放并记录在播放器列表中
            startPlayer?.let {
                it.startPlayWithDefaultPath(mute)
                // Keeps a player that restarts from the error state from being added twice.
                if (!playingVideos.contains(superVideoView)) {
                    playingVideos.add(superVideoView)
                }
            }
        }

        //通知停止听觉播放
        val stopEvent = AudioControlEvent(AudioControlEvent.EventType.STOP)
        // Sent on every call that reaches this point, even when setCurrentVideo already sent one.
        EventBus.getDefault().post(stopEvent)
    }

    /**
     * 记录当前正在播放的小视频视图
     */
    fun setCurrentVideo(viewView: SuperVideoView) {
        currentVideoView = viewView
        audioFocusManager?.requestFocus()
        for (videoView in playingVideos) {
            if (videoView != viewView) {
                videoView.stopPlayback() //其余播放器停止播放
            }
        }
        //当音频在播放时, 发送停止事件
        if (audioPlaying) {
            val stopEvent = AudioControlEvent(AudioControlEvent.EventType.STOP)
            EventBus.getDefault().post(stopEvent)
        }
    }

    fun getFullscreenLiveData() = fullscreenLiveData
    fun getTransferOffsetListener() = transferOffsetListener
    fun isMuted() = mute

    fun transferOffset(offset:Int) {
        // Only one listener is held; with none set, the offset is dropped.
        transferOffsetListener?.onTransferOffset(offset)
    }

    fun setTransferOffsetListener(handler:TransferOffsetListener?) {
        // setTransferOffsetListener and registerTransferOffsetListener both replace the single
        // listener; passing null clears it.
        transferOffsetListener = handler

    }

    fun registerTransferOffsetListener(listener:TransferOffsetListener?) {
        transferOffsetListener = listener
    }

    interface TransferOffsetListener {
        fun onTransferOffset(offset:Int)
    }

    /**
     * 监听系统音量变化, 音量为0时设置为静音, 否则同步音量
     */
    inner class VolumeReceiver: BroadcastReceiver() {
        var volume = 0
        override fun onReceive(context: Context, intent: Intent) {
            if( VOLUME_CHANGED_ACTION == intent.action) {
                // Broadcasts for other streams, or without the stream extra (read as -1), are
                // ignored.
                val type  = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                if(type == AudioManager.STREAM_MUSIC) {
                   // With no AudioManager the volume becomes -1, which neither sets a volume nor
                   // mutes.
                   volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
                            ?: -1;  //当前系统音乐音量
                    if (volume > 0) {
                        // Any positive music volume applies the controller's ratio to every
                        // tracked player; zero mutes them through setMute2.
                        volumeController.volumeRatio.let { setVolume(it) }
                    } else if (volume == 0) {
                        setMute2(true)
                    }
                }
            }
        }
    }

}
