/*
 * Turns the current track's control list into one LiveData per player button and passes button
 * taps to the AudioManager2 singleton. Observers from getAudioInfoObserver send each new AudioInfo
 * into refreshButtons, which rebuilds every button bean from scratch and posts it. The toggle
 * methods flip the bean already held, repost it, then ask AudioManager2 to act on the current
 * track. The repeat button cycles through three recycleType values that are kept in step with the
 * payload's REPEAT control. The volume dialog reference is shared by showVolumeDialog, the volume
 * observer and an activity-lifecycle callback that clears it.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.audio5.AudioManager2
import app.util5.SystemUtils
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.bean.ControllerButtonBean
import com.baidu.duer.superapp.audio.view.PlayerSpeedDialog
import com.baidu.duer.superapp.audio.view.PlayerVolumeDialog
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.core.log.AudioLog

class ControllerBntViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * refreshButtons replaces each of these beans wholesale, while the toggle methods change and
     * repost the bean already held.
     */
    val favoriteButton = MutableLiveData<ControllerButtonBean>()
    val previousButton = MutableLiveData<ControllerButtonBean>()
    val nextButton = MutableLiveData<ControllerButtonBean>()
    val playlistButton = MutableLiveData<ControllerButtonBean>()
    val speedButton = MutableLiveData<ControllerButtonBean>()
    val rewindButton = MutableLiveData<ControllerButtonBean>()
    val forwardButton = MutableLiveData<ControllerButtonBean>()
    val musicOnlyButton = MutableLiveData<ControllerButtonBean>()
    val repeatButton = MutableLiveData<ControllerButtonBean>()

    // 控制音量对话框
    var volumeDialog: PlayerVolumeDialog? = null

    /**
     * 观察当前音频信息
     */
    fun getAudioInfoObserver(): Observer<AudioInfo> {
        // Each call builds a new Observer. It sends every emitted AudioInfo through the
        // companion's onAudioInfoChanged into refreshButtons on this instance.
        return Observer {
            onAudioInfoChanged(this, it)
        }
    }

    fun getVolumeObserver(): Observer<Int> {
        // Volume updates reach the dialog only while one is held and showing; see onVolumeChanged.
        return Observer {
            onVolumeChanged(this, it)
        }
    }

    fun toggleFavorite() {
        // Does nothing unless there is a current track whose payload has content.
        val audioInfo = AudioManager2.getInstance().currentAudioInfo ?: return
        val content = audioInfo.payload?.content ?: return
        val buttonBean = favoriteButton.value
        // The bean is flipped and posted before AudioManager2 is asked, so the button shows the
        // new state at once. If no bean has been posted yet, the request is still sent.
        buttonBean?.let {
            it.isSelected = !it.isSelected
            favoriteButton.postValue(it)
        }
        AudioManager2.getInstance().toggleFavorite(audioInfo)
    }

    fun togglePlayPause() {
        val audioInfo = AudioManager2.getInstance().currentAudioInfo
        audioInfo?.let {
            AudioManager2.getInstance().togglePlayPause(audioInfo)
        }
    }

    fun switchRepeatMode() {
        val audioInfo = AudioManager2.getInstance().currentAudioInfo
        // Stops when there is no current track or its payload is null.
        audioInfo?.payload ?: return
        val buttonBean = repeatButton.value
        var selectedType: Int? = null
        buttonBean?.let {
            selectedType = it.recycleType
        }
        val buttonList = audioInfo.payload.controls
        // recycleType cycles 0 to 1 to 2 and back to 0. For example, a bean at 1 writes SHUFFLE
        // into the REPEAT control, becomes 2 and shows the shuffle toast. Any other value, or no
        // bean, leaves the controls and the bean unchanged.
        if (selectedType != null && selectedType == 0) {
            // REPEAT_ALL -> REPEAT_ONE
            updateRepeatSelection(buttonList, REPEAT_ONE_KEY)
            buttonBean?.let {
                it.recycleType = 1
                repeatButton.postValue(it)
            }
            SystemUtils.showShortToast(getApplication(), getApplication<Application>().getString(R.string.audio_repeat_one))
        } else if (selectedType != null && selectedType == 1) {
            // REPEAT_ONE -> SHUFFLE
            updateRepeatSelection(buttonList, SHUFFLE_KEY)
            buttonBean?.let {
                it.recycleType = 2
            }
            SystemUtils.showShortToast(getApplication(), getApplication<Application>().getString(R.string.audio_repeat_shuffle))
        } else if (selectedType != null && selectedType == 2) {
            // SHUFFLE -> REPEAT_ALL
            updateRepeatSelection(buttonList, REPEAT_ALL_KEY)
            buttonBean?.let {
                it.recycleType = 0
            }
            SystemUtils.showShortToast(getApplication(), getApplication<Application>().getString(R.string.audio_repeat_list))
        }

        // Posts the bean after every branch, and also when nothing changed. In the first branch
        // this is the second post.
        repeatButton.postValue(buttonBean)
        // Skipped when the button had no recycle type. setPlayMode counts 0 repeat one, 1 shuffle
        // and 2 repeat all, so the old recycleType names the newly selected mode.
        selectedType?.let { playMode ->
            AudioManager2.getInstance().setPlayMode(audioInfo, playMode)
        }
    }

    fun skipNext() {
        val audioInfo = AudioManager2.getInstance().currentAudioInfo
        audioInfo?.let {
            AudioManager2.getInstance().playNext(audioInfo)
        }
    }

    fun showVolumeDialog(activity: Activity) {
        // Each call builds a new dialog and overwrites the field, so onVolumeChanged only drives
        // the most recent one.
        volumeDialog = PlayerVolumeDialog(activity)
        volumeDialog?.show()
        volumeDialog?.sendSpeakerControllerStatus()
        // Clears the reference once the hosting activity is destroyed, so the ViewModel stops
        // holding the dialog after its window is gone.
        releaseVolumeDialogOnDestroy(activity, volumeDialog)
    }

    private fun releaseVolumeDialogOnDestroy(activity: Activity, dialog: PlayerVolumeDialog?) {
        val app = activity.application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {
                // The callbacks are registered on the whole application, so events from other
                // activities must be ignored.
                if (a !== activity) return
                // Compared by identity, so a newer dialog that has replaced this one is left in
                // place.
                if (volumeDialog === dialog) volumeDialog = null
                // Unregistering makes each callback handle its activity's destruction only once.
                app.unregisterActivityLifecycleCallbacks(this)
            }
        })
    }

    fun showSpeedDialog(context: Context) {
        PlayerSpeedDialog(context).show()
    }

    /**
     * Writes selectValue into the first control named REPEAT. Because forEach is inline, the
     * return exits the whole method. The payload's list is changed in place, so a later
     * refreshButtons over the same payload reads the new mode.
     */
    fun updateRepeatSelection(mButtonList: List<RenderPlayerInfoPayload.ControlsBean>?, selectValue: String) {
        mButtonList ?: return
        mButtonList.forEach {
            if (TextUtils.equals(it.name, REPEAT_KEY)) {
                it.selectedValue = selectValue
                return
            }
        }
    }

    fun refreshButtons(audioInfo: AudioInfo?) {
        // A null AudioInfo or payload leaves every button LiveData unchanged.
        audioInfo?.payload ?: return
        // Every bean starts hidden and disabled, so a control missing from the payload's list
        // hides its button.
        val favoriteButtonBean = ControllerButtonBean(false, false)
        val previousButtonBean = ControllerButtonBean(false, false)
        val nextButtonBean = ControllerButtonBean(false, false)
        val speedButtonBean = ControllerButtonBean(false, false)
        val rewindButtonBean = ControllerButtonBean(false, false)
        val forwardButtonBean = ControllerButtonBean(false, false)
        val repeatButtonBean = ControllerButtonBean(false, false)
        val playlistButtonBean = ControllerButtonBean(false, false)
        val musicOnlyButtonBean = ControllerButtonBean(false, false)
        var speed = 1.0f
        val controlsList = audioInfo.payload.controls
        controlsList?.forEach { bean ->
            if (bean.name == FAVORITE_KEY) {
                favoriteButtonBean.isSelected = bean.isSelected
                favoriteButtonBean.isShow = true
                favoriteButtonBean.enable = bean.isEnabled
            } else if (bean.name == REPEAT_KEY) {
                // The repeat button is enabled whatever the control's isEnabled says. An
                // unrecognised selectedValue leaves recycleType as the bean was constructed.
                repeatButtonBean.enable = true
                repeatButtonBean.isShow = true
                val value = bean.selectedValue
                when (value) {
                    SHUFFLE_KEY -> repeatButtonBean.recycleType = 2
                    REPEAT_ALL_KEY -> repeatButtonBean.recycleType = 0
                    REPEAT_ONE_KEY -> repeatButtonBean.recycleType = 1
                }
            } else if (TextUtils.equals(bean.name, PREVIOUS_KEY)) { // 上一个
                previousButtonBean.isShow = true
                previousButtonBean.enable = bean.isEnabled
            } else if (TextUtils.equals(bean.name, NEXT_KEY)) { // 下一个
                nextButtonBean.isShow = true
                nextButtonBean.enable = bean.isEnabled
            } else if (TextUtils.equals(bean.name, SHOW_PLAYLIST_KEY)) { // 播放列表
                playlistButtonBean.isShow = true
                playlistButtonBean.enable = bean.isEnabled
            } else if (TextUtils.equals(bean.name, SPEED_KEY)) { // 当前已经选择速度
                // If several options are selected, the last one wins. For example, options 1.0
                // (unselected) and 1.5 (selected) give the label "1.5x" and speed 1.5f. A value
                // that fails toFloat still sets the label but keeps the previous speed, and no
                // selected option leaves "1x".
                var tempValue = "1x"
                val options = bean.options
                if (options != null) {
                    for (speedOptionsBean in options) {
                        if (speedOptionsBean.selected) {
                            tempValue = "${speedOptionsBean.value}x"
                            try {
                                speed = speedOptionsBean.value.toFloat()
                            } catch (e: Exception) {
                                AudioLog.d(TAG, "speed e=$e")
                            }
                        }
                    }
                }
                speedButtonBean.enable = bean.isEnabled
                speedButtonBean.isShow = true
                speedButtonBean.speed = tempValue
            } else if (TextUtils.equals(bean.name, REWIND_KEY)) { // 回退
                rewindButtonBean.enable = bean.isEnabled
                rewindButtonBean.isShow = true
            } else if (TextUtils.equals(bean.name, FORWARD_KEY)) { // 前进
                forwardButtonBean.enable = bean.isEnabled
                forwardButtonBean.isShow = true
            }
        }

        // Runs on every refresh, so a payload without a SPEED control resets playback speed to
        // 1.0f.
        AudioManager2.getInstance().setSpeed(speed)

        val audioItemType = audioInfo.payload.content.audioItemType
        // Music, music-video and unicast items show the music-only button, and joke, news and
        // radio items hide it. Any other type keeps the hidden, disabled default.
        if (TextUtils.equals(audioItemType, AudioTypeEnum.MUSIC.name) ||
                TextUtils.equals(audioItemType, AudioTypeEnum.MUSIC_VIDEO.name) ||
                TextUtils.equals(audioItemType, AudioTypeEnum.UNICAST.name)) {
            musicOnlyButtonBean.enable = true
            musicOnlyButtonBean.isShow = true
        } else if (TextUtils.equals(audioItemType, AudioTypeEnum.JOKE.name) ||
                TextUtils.equals(audioItemType, AudioTypeEnum.NEWS.name) ||
                TextUtils.equals(audioItemType, AudioTypeEnum.RADIO.name)) {
            musicOnlyButtonBean.enable = false
            musicOnlyButtonBean.isShow = false
        }

        // postValue may be called from any thread. LiveData delivers on the main thread and
        // dispatches only the latest pending value of each.
        favoriteButtonBean?.let { favoriteButton.postValue(it) }
        previousButtonBean?.let { previousButton.postValue(it) }
        nextButtonBean?.let { nextButton.postValue(it) }
        playlistButtonBean?.let { playlistButton.postValue(it) }
        speedButtonBean?.let { speedButton.postValue(it) }
        rewindButtonBean?.let { rewindButton.postValue(it) }
        forwardButtonBean?.let { forwardButton.postValue(it) }
        musicOnlyButtonBean?.let { musicOnlyButton.postValue(it) }
        repeatButtonBean?.let { repeatButton.postValue(it) }
    }


    fun showPlayerPage(activity: Activity) {
        AudioManager2.getInstance().openSubPage(activity, 0)
    }

    companion object {
        const val TAG = "PlayerViewModel"

        const val OPTION_0 = 0
        const val OPTION_1 = 1
        const val OPTION_2 = 2
        const val OPTION_3 = 3
        const val OPTION_4 = 4
        const val OPTION_5 = 5

        const val FAVORITE_KEY = "FAVORITE" // 收藏
        const val REPEAT_KEY = "REPEAT" // 播放顺序
        const val SHUFFLE_KEY = "SHUFFLE" // 随机播放
        const val REPEAT_ONE_KEY = "REPEAT_ONE" // 单曲循环
        const val REPEAT_ALL_KEY = "REPEAT_ALL" // 列表循环
        const val PREVIOUS_KEY = "PREVIOUS" // 上一首
        const val NEXT_KEY = "NEXT" // 下一首
        const val SHOW_PLAYLIST_KEY = "SHOW_PLAYLIST" // 播放列表
        const val SPEED_KEY = "SPEED" // 倍速播放
        const val REWIND_KEY = "REWIND" // 回退
        const val FORWARD_KEY = "FORWARD" // 前进

        /**
         * Static bridges used by the observers; each takes the target ViewModel as a parameter.
         */
        fun onAudioInfoChanged(controllerBntViewModel: ControllerBntViewModel, audioInfo: AudioInfo?) {
            controllerBntViewModel.refreshButtons(audioInfo)
        }

        fun onVolumeChanged(controllerBntViewModel: ControllerBntViewModel, integer: Int?) {
            // A null volume, a missing dialog or a hidden dialog drops the update.
            integer?.let { volume ->
                controllerBntViewModel.volumeDialog?.let {
                    if (it.isShowing) {
                        it.setVolume(volume)
                    }
                }
            }
        }
    }
}
