/*
 * Full-screen pager over the immersion music playlist that plays one muted, looping video on the
 * selected page and keeps it in step with a separate music player. The list and start index come
 * from ImmersionPlaylist in onCreate and onNewIntent. Selecting a page updates the shared
 * currentPosition and the playlist index at once. Once scrolling goes idle, onPageSettled moves
 * the single SuperVideoView into that page and playMedia starts or resumes it, while
 * onPrimaryItemSet does the same once for the first page. EventBus events jump pages, pause or
 * resume on audio focus and device loss, or close the screen; the UI switches between NORMAL and
 * IMMERSION modes.
 */
package com.baidu.duer.superapp.audio.immsersion.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo
import com.baidu.duer.superapp.audio.immsersion.ImmersionResourceManager
import com.baidu.duer.superapp.audio.immsersion.activity.ImmersionMusicBaseActivity.UIMode
import com.baidu.duer.superapp.audio.immsersion.adapter.ImmersionMusicClassAdapter
import com.baidu.duer.superapp.audio.immsersion.adapter.ImmersionViewPagerAdapter
import com.baidu.duer.superapp.audio.immsersion.animation.ImmersionPageTransformer
import com.baidu.duer.superapp.audio.immsersion.play.ImmersionMusicPlayer
import com.baidu.duer.superapp.audio.immsersion.view.ImmersionMusicRootView
import com.baidu.duer.superapp.audio.immsersion.view.ImmersionPageView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.event.DirectiveEvent
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.player.SuperVideoView
import app.playback.ListenerRegistry
import app.model.ItemPosition
import app.immersion.ImmersionStatisticsHelper
import playerconfig.PlayerConfig
import util.ToastUtil as ToastHelper
import app.player2.PlayerEngine
import app.player2.EmptyPlayerEventListener
import immersion.ImmersionPlaylist
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under this ARouter path so other modules can open the screen by that string.
 */
@Route(path = "/audio/ImmersionMusicActivity")
class ImmersionMusicActivity :
    ImmersionMusicBaseActivity(),
    ViewPager.OnPageChangeListener,
    ImmersionViewPagerAdapter.OnSetPrimaryItemListener,
    View.OnClickListener {
    /**
     * Members here belong to the class rather than an instance, so currentPosition keeps its value
     * after the activity is destroyed and is shared with any later instance.
     */
    companion object {
        const val TAG = "ImmersionMusicActivity"

        /**第一个播放的下标，该页面一次只播放一个视频 */
        var currentPosition =
            0
    }

    /**
     * 沉浸式音乐列表
     */
    private var musicInfoList: List<ImmersionMusicCardInfo.ImmersionMusicInfo>? =
        null

    /**
     * Set true when a tap pauses the video or the device connection freezes or is destroyed, and
     * false when a tap starts playback.
     */
    private var pausedByBtDevice =
        false

    /**
     * Set only when an audio-control event actually paused a playing video, so PLAY_FOCUS resumes
     * just those videos; onPrepared clears it.
     */
    private var pausedByAudioFocus =
        false
    /**
     * The pager page whose tag equals currentPosition; it is null until the ViewPager has created
     * that page, which is why every use is a safe call.
     */
    private var pageView: ImmersionPageView? =
        null

    /**延迟切换上下界面状态 ，有些page在切换时 加入延迟 */
    private var needsPageRefresh =
        false

    /**
     * Stays true until onPrimaryItemSet has started the first page; afterwards only page-change
     * callbacks start playback.
     */
    private var initialPending =
        true

    /**
     * The views are lazy so findViewById runs on first use, which happens only after
     * setContentView in onCreate.
     */
    private val musicViewPager: ViewPager by lazy { findViewById(R.id.musicViewPager) }
    /**
     * One video view is built in code and moved between pages by initPageViews, so at most one
     * page shows video at a time.
     */
    private val videoView: SuperVideoView by lazy { SuperVideoView(this) }

    private val layerMask: View by lazy { findViewById<View>(R.id.layer_mask) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val backView: ImageView by lazy { findViewById<ImageView>(R.id.back) }
    private val hintView: TextView by lazy { findViewById<TextView>(R.id.hint) }
    private val immersionRootView: ImmersionMusicRootView by lazy { findViewById<ImmersionMusicRootView>(R.id.root_view) }

    /**
     * Holds the last value from onPageScrollStateChanged; while it is still -1, onPageSelected
     * alone never calls onPageSettled.
     */
    private var scrollState =
        -1

    /**当前播放视频 */
    private var playingVideoUrl: String =
        ""

    /**
     * 播放器监听
     */
    private val mediaPlayerListener: IMediaPlayer.IMediaPlayerListener =
        object : IMediaPlayer.SimpleMediaPlayerListener() {
            // Mirrors the music player on the video: when audio starts, the looping video resumes
            // if it is paused. The hop to the UI thread is needed because the view is touched
            // here.
            override fun onPlaying() {
                AudioLog.debug(
                    TAG,
                    "Immersion::::: mediaPlayerListener onPlaying"
                )
                runOnUiThread {
                    if (!videoView.isPlaying()) {
                        videoView.startPlayback()
                    }
                }
            }

            // When audio stops, the video is paused only if it is currently running.
            override fun onStopped() {
                AudioLog.debug(
                    TAG,
                    "Immersion::::: mediaPlayerListener onStopped"
                )
                runOnUiThread {
                    if (videoView.isPlaying()) {
                        videoView.pausePlayback()
                    }
                }
            }


            // On any audio error the video is paused without checking its state.
            override fun onError(url: String?, errorType: IMediaPlayer.ErrorType?) {
                runOnUiThread {
                    videoView.pausePlayback()
                }
            }
        }

    /**
     * Kept as a field so showHint can remove this exact Runnable before posting it again.
     */
    private val hideHintRunnable = Runnable { hintView.visibility = View.GONE }

    /**
     * Same identity reason: applyMode cancels this pending switch to IMMERSION before deciding
     * whether to schedule it again.
     */
    private val showImmersionRunnable = Runnable { switchMode(UIMode.IMMERSION) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImmersionSwitchPageEvent(event: ItemPosition) {
        // Out-of-range positions are ignored. The adapter is non-null because it is set before
        // register in onCreate. A smooth scroll then goes through onPageSelected like a swipe.
        if (event.position >= 0 && event.position < musicViewPager.adapter!!.count) {
            musicViewPager.setCurrentItem(event.position, true)
        }
    }

    /**
     * 初始化VideoView
     */
    private fun initVideoView() {
        // Cache off and hardware decoding on for the single shared video view.
        val playerConfig = PlayerConfig.Builder()
            .setUseCache(false)
            .setHardwareDecode(true)
            .build()
        videoView.setPlayerConfig(playerConfig)

        // 是否需要将音频焦点给别的应用，在视频进行播放的时候 不把焦点给别的应用，
        videoView.setEnableAudioFocus(false)
        // Muted, looping and without audio focus, so the video does not compete with the music
        // player that mediaPlayerListener follows.
        videoView.setMute(true)
        //循环播放
        videoView.setLoopPlay(true)

        videoView.setVideoScalingMode(3)
        // These callbacks only adjust the current page's cover, icon and loading bar and the UI
        // mode; they do not start other playback.
        videoView.setMediaPlayerListener(object : EmptyPlayerEventListener() {
            // Once prepared, the play icon is hidden and NORMAL mode is applied with a delay,
            // which schedules the automatic switch to IMMERSION after 15 seconds.
            override fun onPrepared(mediaPlayer: PlayerEngine) {
                Logger.d(
                    TAG,
                    "Immersion::::: mVideoView.onPlaying() mCurrentPostion = " + currentPosition + "    videoUrl=" + videoView.getCurrentPlayingUrl()
                )
                runOnUiThread {
                    pageView?.hidePlayIcon()
                    applyMode(UIMode.NORMAL, true)
                    pausedByAudioFocus = false
                }
            }

            override fun onInfo(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean {
                // For this info code only, the cover and loading bar are hidden and true marks the
                // event handled; every other code returns false.
                if (what == 3) {
                    Logger.d(
                        TAG,
                        "Immersion::::: mVideoView.onInfo mCurrentPostion = " + currentPosition + "    videoUrl=" + videoView.getCurrentPlayingUrl()
                    )
                    runOnUiThread {
                        pageView?.mCoverImageView?.visibility = View.GONE
                        pageView?.mLoadingBar?.visibility = View.GONE
                    }
                    return true
                }
                return false
            }

            override fun onPlayStart() {
                Logger.d(
                    TAG,
                    "Immersion::::: mVideoView.onPreparing() mCurrentPostion = " + currentPosition + "    videoUrl=" + videoView.getCurrentPlayingUrl()
                )
                // Clears the view background when playback starts.
                videoView.setBackgroundColor(Color.TRANSPARENT)
            }

            override fun onError(
                mediaPlayer: PlayerEngine,
                what: Int,
                extra: Int
            ): Boolean {
                Logger.d(
                    TAG,
                    "Immersion::::: mVideoView.onError() mCurrentPostion = " + currentPosition + "    videoUrl=" + videoView.getCurrentPlayingUrl()
                )
                // Shows the page cover again over the failed video, then defers to the base
                // listener for the return value.
                runOnUiThread { pageView?.mCoverImageView?.visibility = View.VISIBLE }
                return super.onError(mediaPlayer, what, extra)
            }

            // A pause shows the play icon and returns to NORMAL mode through switchMode.
            override fun onPaused() {
                Logger.d(
                    TAG,
                    "Immersion::::: mVideoView.onPaused() mCurrentPostion = " + currentPosition + "    videoUrl=" + videoView.getCurrentPlayingUrl()
                )
                super.onPaused()
                runOnUiThread {
                    pageView?.showPlayIcon()
                    switchMode(UIMode.NORMAL)
                }
            }

            override fun onStopped() {
                Logger.d(
                    TAG,
                    "Immersion::::: mVideoView.onStopped() mCurrentPostion = " + currentPosition + "    videoUrl=" + videoView.getCurrentPlayingUrl()
                )
                super.onStopped()
                runOnUiThread {
                    pageView?.showPlayIcon()
                    // The check runs on the UI thread after the hop, so a video that is playing
                    // again by then keeps its frame and no cover is shown.
                    if (!videoView.isPlaying()) {
                        pageView?.mCoverImageView?.visibility = View.VISIBLE
                    }
                    switchMode(UIMode.NORMAL)
                }
            }
        })


    }

    /**
     * Order matters: setContentView must come before any lazy view is used, and a null or empty
     * playlist finishes the screen before any adapter or listener is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
        setContentView(R.layout.audio_immersion_music_activity)
        musicInfoList = ImmersionPlaylist.getMusicList()
        if (musicInfoList == null || musicInfoList!!.isEmpty()) {
            finish()
            return
        }

        // The pager adapter and the class list below share the same musicInfoList.
        musicViewPager.adapter = ImmersionViewPagerAdapter(this, musicInfoList)

        musicViewPager.addOnPageChangeListener(this)

        // 设置滑动动画效果
        musicViewPager.setPageTransformer(
            true,
            ImmersionPageTransformer()
        )

        // Registered only after the pager has its adapter, so onImmersionSwitchPageEvent can
        // dereference it.
        EventBus.getDefault().register(this)

        initVideoView()

        backView.setOnClickListener(this)
        // Turning off change animations stops rows from cross-fading when updatePageUI calls
        // notifyDataSetChanged on each page change.
        val reuse = recyclerView.itemAnimator
        if (reuse is SimpleItemAnimator) {
            reuse.supportsChangeAnimations = false
        }
        recyclerView.adapter = ImmersionMusicClassAdapter(this, musicInfoList)

        // Starts at the playlist's saved index; the first play for this page comes from
        // onPrimaryItemSet once the adapter makes this item primary.
        currentPosition = ImmersionPlaylist.getCurrentIndex()
        musicViewPager.setCurrentItem(currentPosition, true)


        // Paired with removeListener in onDestroy so the registry does not keep calling into a
        // destroyed activity.
        ListenerRegistry.addListener(mediaPlayerListener)

        //播放器 和 界面创建成功后 开始上报数据
        ImmersionStatisticsHelper.reportShow()


        Logger.d(
            TAG,
            "Immersion::::: ImmersionMusicActivity onCreate"
        )
    }

    /**
     * Releases the video player and drops both subscriptions added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView.releaseResources()
        EventBus.getDefault().unregister(this)
        ListenerRegistry.removeListener(mediaPlayerListener)
    }

    /**
     * Reuses the running screen for a new playlist: it swaps the adapter data, jumps to the new
     * index and reports the show again. initialPending is not reset, so playback here depends on
     * the page-change callbacks.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.d(
            TAG,
            "Immersion::::: ImmersionMusicActivity onCreate"
        )
        musicInfoList = ImmersionPlaylist.getMusicList() // 更新数据
        if (musicInfoList == null || musicInfoList!!.isEmpty()) {
            finish()
            return
        }
        val adapter =
            musicViewPager.adapter as ImmersionViewPagerAdapter?
        adapter!!.musicData = musicInfoList
        musicViewPager.adapter!!.notifyDataSetChanged()
        currentPosition = ImmersionPlaylist.getCurrentIndex()
        musicViewPager.setCurrentItem(currentPosition, true)

        //重新上报一次
        ImmersionStatisticsHelper.reportShow()

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Reads the title at currentPosition before it is overwritten, so it reports the page being
     * left. For example, a swipe from page 2 to page 3 reports item 2's title.
     */
    override fun onPageSelected(position: Int) {
        //起始 和结束 播放上报 ，只有切换时上报
        musicInfoList?.get(currentPosition)?.title?.let {
            ImmersionStatisticsHelper.reportTypeClicked(
                it
            )
        }
        Logger.d(
            TAG,
            "Immersion::::: onPageSelected  = position = $position"
        )
        needsPageRefresh = true // 位置确定后，刷新ui

        currentPosition = position
        updatePageUI(position)
        // 处理跳跃滑动的情况，没有经过onPageScrollStateChanged直接被设置CurrentItem
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Covers jumps made by setCurrentItem while the pager is idle, where no later idle
            // state change would follow.
            onPageSettled()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        Logger.d(
            TAG,
            "Immersion::::: onPageScrollStateChanged  = state = $state"
        )
        scrollState = state
        // Intermediate drag and settle states do nothing; the video is rebound only when scrolling
        // stops after a new selection.
        if (state == ViewPager.SCROLL_STATE_IDLE && needsPageRefresh) {
            onPageSettled()
        }
    }

    private fun onPageSettled() {
        // Cleared first so a repeated idle callback cannot bind and play the same page twice.
        needsPageRefresh = false
        initPageViews()
        playMedia()
    }

    /**
     * Pauses the video and tells the music player to pause, so both stop together.
     */
    private fun pauseVideo() {
        videoView.pausePlayback()
        ImmersionMusicPlayer.sendPauseEvent()
    }

    private fun stopVideo() {
        videoView.startPlayback()
        ImmersionMusicPlayer.togglePlayPause()
    }

    override fun onImmersionReset() {
    }

    /**
     * Callers pass the same index as currentPosition. The playlist index is written before
     * showHint and the preload, because getCurrentInfo and getNeedPreLoadUrls read it.
     */
    private fun updatePageUI(position: Int) {
        pageView =
            musicViewPager.findViewWithTag(currentPosition)
        observeLoadingState()

        Logger.d(
            TAG, "Immersion::::: " +
                    "updateUI position=" + position + " videoUrl=" + videoView.getCurrentPlayingUrl()
        )


        val data = ImmersionPlaylist
        data.setCurrentIndex(position)
        if (recyclerView.adapter != null) {
            recyclerView.adapter!!.notifyDataSetChanged()

        }
        showHint()
        switchMode(UIMode.NORMAL)
        //根据当前的位置预加载视频资源
        ImmersionResourceManager.checkResourceListAndDownloadIfNeed(data.getNeedPreLoadUrls())
    }

    /**
     * 将视频绑定到当前页面
     */
    private fun initPageViews() {
        // Moves the shared video view into the current page and makes that page's video area
        // respond to taps through onClick.
        pageView?.attachVideoView(videoView)
        // 绑定点击
        pageView?.mVideoViewContainer?.setOnClickListener(this)
    }

    /**
     * 网络未连接且当前视频未缓存时提示
     *
     * @return 网络或本地资源是否可用
     */
    private fun checkNetworkAvailable(): Boolean {
        // Returns false and shows a toast only when there is no network and the current URLs have
        // no local copy; otherwise it returns true.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext()) &&
            !ImmersionResourceManager.hasLocalResource(ImmersionPlaylist.getCurrentUrls())
        ) {
            ToastUtil.showToastRes(this, R.string.audio_immersion_network_disconnect)
            return false
        }
        return true
    }

    override fun onPrimaryItemSet(position: Int) {
        // The adapter reports the primary item repeatedly, but only the first report at the saved
        // index passes; it runs the same steps as onPageSelected followed by onPageSettled.
        if (position == currentPosition && initialPending) {
            initialPending = false
            updatePageUI(position)
            initPageViews()
            playMedia()
        }
    }

    override fun onClick(v: View?) {
        if (v == backView) {
            finish()
        } else if (v == pageView?.mVideoViewContainer) {
            // Tapping the video does nothing except show a toast when no DMA device is selected
            // and connected.
            if (!DeviceUtils2.isSelectedDmaConnected()) {
                ToastHelper.showShortToast(
                    BaseApplication.getAppContext(),
                    BaseApplication.getAppContext().getResources()
                        .getString(R.string.audio_no_device_connected)
                )
                return
            }
            // Toggles playback: a running video is paused and its hint hidden, and a stopped one
            // goes through playMedia.
            if (videoView.isPlaying()) {
                pauseVideo()
                hintView.visibility = View.GONE
                pausedByBtDevice = true
            } else {
                playMedia()
                pausedByBtDevice = false
            }
        }
    }

    /**
     * Uses the current item's mp4 URL, or an empty string if the item is missing, mapped through
     * ImmersionResourceManager to a playable URL.
     */
    private fun playMedia() {
        Logger.d(
            TAG,
            "Immersion::::: playMedia  mCurrentPostion =$currentPosition "
        )
        // Without a connected device nothing plays; the page only shows its play icon.
        if (!DeviceUtils2.isSelectedDmaConnected()) {
            pageView?.showPlayIcon()
            return
        }
        playingVideoUrl = ImmersionResourceManager.getPlayableUrl(
            musicInfoList?.get(currentPosition)?.detail_mp4_url ?: ""
        )
        Logger.d(
            TAG,
            "Immersion::::: playMedia  playingVideoUrl =" + playingVideoUrl + "  mVideoView.currentPlayingUrl=" + videoView.getCurrentPlayingUrl()
        )
        // A new URL starts a fresh load and refreshes the music list. The same URL only resumes
        // the loaded video, toggles the music player and hides the cover.
        if (videoView.getCurrentPlayingUrl() != playingVideoUrl) {
            videoView.startPlay(playingVideoUrl, true)
            ImmersionMusicPlayer.updateMusicList()
            Logger.d(
                TAG,
                "Immersion::::: mVideoView.startPlay mCurrentPostion = $currentPosition"
            )
        } else {
            videoView.startPlayback()
            ImmersionMusicPlayer.togglePlayPause()
            pageView?.mCoverImageView?.visibility = View.GONE
            Logger.d(
                TAG,
                "Immersion::::: mVideoView.resumePlay mCurrentPostion = $currentPosition"
            )
        }
    }

    /**
     * Shows the current title for 3 seconds; removing the pending hide first restarts that window
     * on every page change.
     */
    private fun showHint() {
        hintView.text = ImmersionPlaylist
            .getCurrentInfo()?.title
        hintView.visibility = View.VISIBLE
        mHandler.removeCallbacks(hideHintRunnable)
        mHandler.postDelayed(hideHintRunnable, 3 * 1000)
    }

    /**
     * Any pending switch to IMMERSION is cancelled first. IMMERSION hides the back button, class
     * list and mask; NORMAL shows them and, when showDelay is true, schedules IMMERSION after 15
     * seconds.
     */
    override fun applyMode(mode: UIMode, showDelay: Boolean) {
        // 重置上一次的
        mHandler.removeCallbacks(showImmersionRunnable)
        if (mode == UIMode.IMMERSION) {
            backView.visibility = View.GONE
            recyclerView.visibility = View.GONE
            layerMask.visibility = View.GONE
        } else {
            backView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            layerMask.visibility = View.VISIBLE
            if (showDelay) {
                // 延迟自动切换到沉浸式
                mHandler.postDelayed(showImmersionRunnable, 15000L)
            }
        }
        // The mode is saved both here and on the root view.
        uiMode = mode
        immersionRootView.mImmersionMode = mode
    }

    /**
     * 收到音频焦点变化，暂停或恢复视频
     *
     * @param event 系统音频事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent) {
        Logger.d(
            TAG,
            "onAudioControlEvent :: " + videoView.isPlaying() + " event.eventSource：： " + event.eventType + " "
        )
        // Telephone and focus-loss pauses act only on a running video; PLAY_FOCUS resumes only a
        // video this handler paused. Other event types are ignored.
        when (event.eventType) {
            AudioControlEvent.EventType.PAUSE_TELEPHONE, AudioControlEvent.EventType.PAUSE_FOCUS
                 -> if (videoView.isPlaying()) {
                videoView.pausePlayback()
                pausedByAudioFocus =
                    true
            }

            AudioControlEvent.EventType.PLAY_FOCUS
                 -> if (pausedByAudioFocus) {
                videoView.startPlayback()
                pausedByAudioFocus =
                    false
            }

            else
                 -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioPlayerDirectiveEvent(event: DirectiveEvent?) {
        if (event != null) {
            // A Play directive closes this screen; null events and other directives are ignored.
            if (event.directive == "Play") {
                finish()
            }
        }
    }

    /**
     * 收到设备连接断开的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        val state = event.state
        // Only FROZEN and DESTROYED pause the video and show a toast; no state resumes it here.
        if ((state == ConnectionState.FROZEN) || (state == ConnectionState.DESTROYED)) {
            videoView.pausePlayback()
            ToastUtil.showToastRes(this, R.string.audio_player_dma_disconnect)
            pausedByBtDevice = true
        }
    }

    private fun observeLoadingState() {
        // The observer is tied to this activity's lifecycle, so it stops receiving updates when
        // the activity is destroyed.
        ImmersionMusicPlayer.showLoading.observe(
            this
        ) { show -> updateLoadingBar(show) }
    }

    private fun updateLoadingBar(show: Boolean) {
        // Acts on the current pageView's loading bar; if that page is not created yet, nothing
        // changes.
        val loadingBar = pageView?.mLoadingBar
        if (show) {
            loadingBar?.visibility = View.VISIBLE
        } else {
            loadingBar?.visibility = View.GONE
        }
    }
}
