/*
 * Holds audio playback state for the UI: LiveData streams for media state, audio info, volume and
 * connection state, plus a small cache of AudioInfo keyed by stream token. The current token comes
 * from lastToken when it is set, otherwise from the remote player and then the local player, and
 * getCurrentAudioInfo looks that token up in the cache. On a miss, loadCurrentAudioInfo rebuilds
 * an entry from stored state and marks it unavailable. putAudioInfo keeps the cached playback
 * position and publishes new info only for the current token, while setCurrentToken switches the
 * AudioUtils audio mode when tokens cross the "swan_" prefix.
 */
package app.audio4

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.audio5.AudioManager2
import events.AudioModeChangedEvent
import org.greenrobot.eventbus.EventBus
import app.player.data.MediaInfo2
import app.util5.CacheStore
import app.util5.PrefsUtils
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap
import com.googlecode.concurrentlinkedhashmap.Weighers

class AudioViewModel {

    private val mediaStateLiveData = MutableLiveData<MediaInfo2>()
    private val audioInfoLiveData = MutableLiveData<AudioInfo>()
    private val volumeLiveData = MutableLiveData<Int>()
    private val connectionStateLiveData = MutableLiveData<Int>()
    /**
     * The singleton weigher gives each entry a weight of 1, so the cache holds at most 10 tokens
     * and evicts the least recently used one when an eleventh is added.
     */
    private val audioInfoCache:ConcurrentLinkedHashMap<String,AudioInfo> = ConcurrentLinkedHashMap.Builder<String, AudioInfo>().maximumWeightedCapacity(10).weigher(Weighers.singleton()).build()

    /**
     * Once non-empty, this overrides the player tokens in getCurrentToken.
     */
    private var lastToken:String? = null

    fun getAudioInfo(token: String?): AudioInfo? {
        // A null or empty token, or a token not yet cached, falls back to the stored info; that
        // result is returned but never added to the cache.
        if (token.isNullOrEmpty() || !audioInfoCache.containsKey(token)) {

            return loadCurrentAudioInfo()
        }
        return audioInfoCache[token]
    }

    private fun loadCurrentAudioInfo(): AudioInfo? {
        var audioInfo: AudioInfo? = null

        val connectDeviceInfo=  DeviceConnectionManager.getInstance().selectedDevice
        // Stored info is restored only when no device is selected or the selected device has type
        // "bluetooth_dma"; otherwise this returns null.
        if (connectDeviceInfo == null || connectDeviceInfo.type == "bluetooth_dma") {
            // readInfo can return any object, so only an AudioInfo is accepted.
            val obj = CacheStore.readInfo(BaseApplication.getInstance(), "render_audio_bt")
            if (obj is AudioInfo) {
                audioInfo = obj
                if (audioInfo.payload != null && audioInfo.payload.getContent() != null) {
                    // Only UNICAST items get their saved position restored; other types are
                    // returned with their stored time.
                    if (TextUtils.equals(audioInfo.payload.getContent().getAudioItemType(), AudioTypeEnum.UNICAST.name)) {
                        // saved progress has the form "<token>_<offset>"
                        val tempProgress: String =
                            PrefsUtils.getDefaultPref(BaseApplication.getInstance(), "offset_audio", "")

                        if (!TextUtils.isEmpty(audioInfo.getToken())) {
                            if (tempProgress.contains(audioInfo.getToken())) {  // 找到开始时间
                                // Stripping "<token>_" leaves the offset, e.g. a stored
                                // "abc_12345" with token "abc" becomes "12345" and sets
                                // currentTime to 12345.
                                val replaceProgress = tempProgress.replace(audioInfo.getToken() + "_", "")
                                try {
                                    // If what remains is not a number, the exception is logged and
                                    // currentTime keeps its stored value.
                                    audioInfo.setCurrentTime(java.lang.Long.parseLong(replaceProgress))
                                } catch (e: Exception) {
                                    AudioLog.verbose("AudioHelper", "tempProgress exception =$e")
                                }
                            }
                        }
                    }
                }
            }
        }
        // The info is marked unavailable whether or not a position was restored; a null result
        // stays null.
        audioInfo?.setUnvailable(true)
        return audioInfo
    }

    /**
     * The order is lastToken, then the remote player's latest stream token, then the local
     * player's.
     */
    fun getCurrentToken(): String? {
        if (!TextUtils.isEmpty(lastToken)) {
            return lastToken
        }
        var token: String? = null
        val audioPlayer = AudioUtils.getAudioPlayer()
        if (audioPlayer != null) {
            token = audioPlayer.latestStreamToken
            // An empty remote token counts as missing, so the local player is consulted next.
            if (token != null && token.isNotEmpty()) {
                return token
            }
        }
        val localPlayer = AudioUtils.getLocalAudioPlayer()
        if (localPlayer != null) {
            token = localPlayer.latestStreamToken
        }
        // This can still be null or empty when neither player has a token.
        return token
    }

    fun getCurrentAudioInfo(): AudioInfo? {
        return getAudioInfo(getCurrentToken())
    }

    fun setCurrentToken(token: String?) {
        // switch the audio mode when moving between "swan_" streams and other streams
        if(!TextUtils.isEmpty(token)){
            // For the first token, e.g. lastToken null and token "swan_x", mode 0 is set and an
            // AudioModeChangedEvent is posted; a first non-"swan_" token sets mode 1 without an
            // event.
            if(lastToken.isNullOrEmpty()){
                if(!token.orEmpty().startsWith("swan_")){
                    AudioUtils.setAudioMode(1)
                }else {
                    AudioUtils.setAudioMode(0)
                    EventBus.getDefault().post(AudioModeChangedEvent())
                }
            }else if(!TextUtils.isEmpty(getCurrentToken())){
                // Leaving a "swan_" stream for any other stream sets mode 1 and posts the event.
                if (lastToken!!.startsWith("swan_")){
                    if(!token.orEmpty().startsWith("swan_")){
                        AudioUtils.setAudioMode(1)
                        EventBus.getDefault().post(AudioModeChangedEvent())
                        // lastToken has to be updated before this early return, because the shared
                        // assignment at the end is skipped.
                        lastToken=token
                        return
                    }
                }
                // Entering a "swan_" stream from another stream sets mode 0; moves between two
                // tokens of the same kind change no mode.
                if(!getCurrentToken().orEmpty().startsWith("swan_")){
                    if(token.orEmpty().startsWith("swan_")){
                        AudioUtils.setAudioMode(0)
                        EventBus.getDefault().post(AudioModeChangedEvent())
                    }
                }
            }
        }
        // A null or empty token skips all mode logic but still clears lastToken here, so
        // getCurrentToken falls back to the players again.
        lastToken = token
    }

    fun getConnectionStateLiveData(): MutableLiveData<Int> {
        return connectionStateLiveData
    }

    fun getAudioInfoLiveData(): MutableLiveData<AudioInfo>{
        return audioInfoLiveData
    }

    fun getMediaStateLiveData(): MutableLiveData<MediaInfo2>{
        return mediaStateLiveData
    }

    fun getVolumeLiveData(): MutableLiveData<Int> {
        return volumeLiveData
    }

    /**
     * Null, empty or uncached tokens make this a no-op.
     */
    fun removeAudioInfo(token: String?){
        if (!token.isNullOrEmpty() && audioInfoCache.containsKey(token)) {
            audioInfoCache.remove(token)
        }
    }

    fun putAudioInfo(token: String, audioInfo: AudioInfo) {
        // Every info stored while the device reports type "general_story" gets infoType 1.
        if(AudioManager2.getInstance().deviceHasType("general_story")){
            audioInfo.infoType = 1
        }
        if (audioInfoCache.containsKey(token)) {
            // The previous entry's position is carried over, e.g. a cached currentTime of 30000 is
            // copied onto the new info so replacing metadata does not reset progress.
            audioInfo.setCurrentTime(audioInfoCache[token]!!.currentTime)
        }
        audioInfoCache[token] = audioInfo
        // Info for tokens that are not current is cached silently; observers see only the current
        // stream's info.
        if (TextUtils.equals(token,getCurrentToken())) {
            // postValue lets this run off the main thread; if several values are posted before
            // dispatch, observers get only the last one.
            audioInfoLiveData.postValue(audioInfo)
        }
    }

    /**
     * postValue lets callers publish from background threads.
     */
    fun postVolume(volume: Int) {
        volumeLiveData.postValue(volume)
    }

    fun postConnectionState(connectionState: Int) {
        connectionStateLiveData.postValue(connectionState)
    }
}
