/*
 * Drives playback of the immersion music card on top of a shared player. Screen-state events move
 * the playlist cursor, and updateMusicList picks the current entry and plays its first track. The
 * player listener then advances through that entry's tracks on completion, prefetches upcoming
 * tracks midway, toggles the loading flag and reports listened time. State lives in this
 * singleton's fields: currentMusicInfo, musicUrls and currentIndex describe the entry being
 * played, and playStartTime marks an open listening span. The init block registers with EventBus
 * and ListenerRegistry, and release undoes both.
 */
package com.baidu.duer.superapp.audio.immsersion.play

import app.audio5.AudioManager2
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.LocalAudioInfo
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo.ImmersionMusicInfo
import com.baidu.duer.superapp.audio.immsersion.ImmersionResourceManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.device.util.RunOnceGuard
import com.baidu.duer.superapp.device.util.ToastUtil
import immersion.ImmersionPlaylist
import app.model.ItemPosition
import app.model.ScreenState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import app.playback.ListenerRegistry
import app.immersion.ImmersionStatisticsHelper

object ImmersionMusicPlayer {

    const val TAG = "ImmersionMusicPlayer"
    private var currentMusicInfo: ImmersionMusicInfo? = null

    private var currentIndex = 0
    /**
     * Start of the current listening span in epoch millis; 0 means no span is open, which lets
     * reportPlayDuration report each span at most once.
     */
    private var playStartTime: Long = 0
    /**
     * Track URLs of the current entry, rebuilt in updateMusicList only when the entry changes;
     * used for URL selection and prefetch.
     */
    private val musicUrls = ArrayList<String>()
    private var resourceDownloader = RunOnceGuard()

    // 当前播放url集合中预下载的数量
    private var PRELOAD_COUNT = 2

    /**
     * Tells observers whether to show a loading indicator: true while buffering, false on
     * buffering end, on error and before each play request.
     */
    val showLoading: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData.UnPeekLiveDataBuilder<Boolean>().create()
    }

    private val mediaPlayerListener = object : IMediaPlayer.SimpleMediaPlayerListener() {
        override fun onPlaying() {
            playStartTime = System.currentTimeMillis()
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onPlaying")
        }

        override fun onPaused() {
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onPaused")
            reportPlayDuration()
        }

        override fun onStopped() {
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onStopped")
            reportPlayDuration()
        }

        override fun onCompletion() {
            reportPlayDuration()
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onCompletion")
            // Each finished track reports its time first, then playNext wraps around the entry's
            // list, so an entry keeps looping until the screen moves.
            playNext()
        }

        override fun onPrepared() {
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onPrepared")
            // Resetting the guard lets preDownloadResource prefetch again for the newly prepared
            // track.
            resourceDownloader.reset()
        }


        override fun onUpdateProgress(position: Int) {
            // Every progress update from 50 upward calls preDownloadResource; its guard keeps the
            // prefetch to one run until the next onPrepared.
            if (position >= 50) {
                preDownloadResource()
            }
        }

        override fun onError(error: String, errorType: IMediaPlayer.ErrorType) {
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onError errorType = $errorType  error = $error")
            showLoading.postValue(false)
            // The network message is shown only when offline and the current URLs have no local
            // copy; any other failure is shown as a resource error.
            if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())
                    && !ImmersionResourceManager.hasLocalResource(ImmersionPlaylist.getCurrentUrls())) {
                ToastUtil.showToastRes(BaseApplication.getAppContext(), R.string.audio_immersion_network_disconnect)
            } else {
                ToastUtil.showToastRes(BaseApplication.getAppContext(), R.string.audio_immersion_resource_error)
            }
        }

        override fun onBufferingStart() {
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onBufferingStart")
            showLoading.postValue(true)
        }

        override fun onBufferingEnd() {
            showLoading.postValue(false)
            AudioLog.debug(TAG, "Immersion::::: mediaPlayerListener onBufferingEnd")
        }
    }

    private var registered = false

    init {
        if (!registered) {
            EventBus.getDefault().register(this)
            registered = true
        }

        ListenerRegistry.addMediaPlayerListener(mediaPlayerListener)
    }

    /**
     * EventBus is unregistered only if init registered it, while the player listener is removed in
     * every case.
     */
    fun release() {
        if (registered) {
            EventBus.getDefault().unregister(this)
            registered = false
        }

        ListenerRegistry.removeMediaPlayerListener(mediaPlayerListener)
    }

    fun togglePlayPause() {
        // The play/pause toggle is posted only when immersion music isn't already playing, so this
        // call can start or resume playback but never pauses it.
        if (AudioManager2.getInstance().isImmersionMusic && AudioManager2.getInstance().isPlaying) {
            return
        }
        val event = AudioControlEvent(AudioControlEvent.EventType.AVRCP_PLAY_PAUSE)
        EventBus.getDefault().post(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImmersionMusicEvent(screenState: ScreenState) {
        // Only states 2 and 3 move the playlist, and all other states are ignored; the new index
        // is broadcast before playback starts so listeners can scroll to it.
        if (screenState.state == 3 || screenState.state == 2) {
            ImmersionPlaylist.moveByState(screenState.state)
            EventBus.getDefault().post(ItemPosition(ImmersionPlaylist.getCurrentIndex()))
            // 移动后播放
            updateMusicList()
        }
    }


    /**
     * 滑动到不同的item，更新音乐列表
     */
    fun updateMusicList() {
        // Closes the listening span of the entry being left before currentMusicInfo is replaced,
        // so that time is reported under the old title.
        if (AudioManager2.getInstance().isImmersionMusic && AudioManager2.getInstance().isPlaying && currentMusicInfo != null) {
            reportPlayDuration()
        }

        currentMusicInfo = ImmersionPlaylist.getCurrentInfo()
        if (currentMusicInfo != null) {
            // If the player is already playing this entry, playback is left untouched and only a
            // missing start time is reopened.
            if (isSameMusic(currentMusicInfo)) {
                if (playStartTime == 0L) {
                    playStartTime = System.currentTimeMillis()
                }
                return
            }
            musicUrls.clear()
            currentMusicInfo!!.music_list?.forEach { musicList->
                musicUrls.add(musicList.music_url)
            }
        }
        // A null entry still resets the index, and playUrl then does nothing.
        currentIndex = 0
        playUrl(currentMusicInfo?.music_list?.firstOrNull()?.music_url)
    }

    private fun isSameMusic(currentMusicInfo: ImmersionMusicInfo?): Boolean {
        if (AudioManager2.getInstance().isImmersionMusic && AudioManager2.getInstance().isPlaying) {
            val key = AudioManager2.getInstance().currentAudioKey
            // Example: the key Immersion_music_42_type_id_<url> splits to Immersion_music_42
            // before the separator, which leaves the id 42.
            val old = key?.split("_type_id_")
            if (old != null && old.isNotEmpty()) {
                // 去掉16个字符的"Immersion_music_"前缀，得到音乐id
                val oldId = old[0].substring(16)
                if (currentMusicInfo != null && oldId == currentMusicInfo.id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 播放url
     */
    private fun playUrl(url: String?) {
        val connectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        // Playback is requested only when the selected device has type bluetooth_dma; otherwise,
        // or with a null url, nothing is played.
        if (connectedDevice != null
                && "bluetooth_dma".equals(connectedDevice.type)) {

            url?.let {
                try {
                    val playUrl = ImmersionResourceManager.selectPlayableUrl(it, musicUrls)
                    AudioLog.debug(TAG, "Immersion:::::  music play url = $playUrl")
                    showLoading.postValue(false)
                    val audioInfo = LocalAudioInfo()
                    // The token follows the prefix plus _type_id_ layout that isSameMusic parses
                    // back to recover the entry id.
                    audioInfo.token = "Immersion_music_${ImmersionPlaylist.getCurrentInfo()?.id}_type_id_$playUrl"
                    audioInfo.url = playUrl
                    audioInfo.iconUrl = currentMusicInfo?.icon
                    audioInfo.title = currentMusicInfo?.title
                    // Next and previous are both offered whenever the playlist has more than one
                    // entry.
                    audioInfo.haveNextAudio = ImmersionPlaylist.getSize() > 1
                    audioInfo.havePreAudio = ImmersionPlaylist.getSize() > 1
                    audioInfo.source = "Immersion_music_"
                    ListenerRegistry.play(audioInfo)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun sendPauseEvent() {
        val event = AudioControlEvent(AudioControlEvent.EventType.PAUSE)
        EventBus.getDefault().post(event)
    }

    /**
     * 播放下一首
     */
    private fun playNext() {
        var urlListObj = currentMusicInfo?.music_list
        urlListObj?.let { urlList ->
            currentIndex++
            if (currentIndex >= urlList.size) {
                currentIndex = 0
            }
            playUrl(urlList[currentIndex]?.music_url)
        }
    }

    /**
     * 预下载当前列表中接下来的音乐资源
     */
    private fun preDownloadResource() {
        resourceDownloader.runOnce {
            if (musicUrls.isEmpty()) {
                return@runOnce
            }
            val preLoadUrls = ArrayList<String>(PRELOAD_COUNT)
            // When the list holds no more URLs than PRELOAD_COUNT, all of them are queued, the
            // current one included. Otherwise the next URLs after currentIndex are taken
            // cyclically; for example, 5 URLs at index 3 give indices 4 and 0.
            if (PRELOAD_COUNT >= musicUrls.size) {
                preLoadUrls.addAll(musicUrls)
            } else {
                repeat(PRELOAD_COUNT) {
                    val index = (currentIndex + it + 1) % musicUrls.size
                    preLoadUrls.add(musicUrls[index])
                }
            }
            AudioLog.debug(TAG, "Immersion:::::  preDownloadResource mCurrentMusicIndex=$currentIndex preLoadUrls=$preLoadUrls")

            ImmersionResourceManager.checkResourceListAndDownloadIfNeed(preLoadUrls)
        }
    }

    /**
     * 上报本次播放时长
     */
    private fun reportPlayDuration() {
        if (playStartTime != 0L) {
            currentMusicInfo?.let {
                // Example: a span opened at 10000 and closed at 25000 reports 15000 ms under the
                // entry's title.
                val duration = System.currentTimeMillis() - playStartTime
                ImmersionStatisticsHelper.reportPlayDuration(it.title, duration)
            }
            // The start time is cleared even when there is no entry, so a pause followed by a stop
            // does not report the same span twice.
            playStartTime = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent?) {
        // A null event yields a null state, so nothing is posted.
        val deviceState = event?.getConnectionState()
        // 设备连接冻结或销毁时停止播放
        if (deviceState == ConnectionState.FROZEN || deviceState == ConnectionState.DESTROYED) {
            var event = AudioControlEvent(AudioControlEvent.EventType.STOP)
            EventBus.getDefault().post(event)
        }
    }
}
