/*
 * Listens on the default EventBus for play stalls, start latency and media errors, and turns them
 * into statistics events. Each instance registers itself in init and stays registered until
 * unregister is called. The isRegistered checks make a repeated register or unregister do nothing.
 * All three handlers run on EventBus background threads. Media errors go through reportFailure,
 * which builds a reason, domain and type map from JSON and picks an event id from statisticsType.
 */
package app.statistics

import android.text.TextUtils
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.dcs.message.PlayBlockEvent
import app.playback.BluetoothAudioRouter
import playback.AudioStartEvent
import playback.MediaErrorEvent
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.audio5.AudioManager2

class AudioPerformanceReporter {

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Call this when the instance is no longer needed. Otherwise EventBus keeps the subscriber and
     * keeps delivering events to it.
     */
    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * errorJsonData must contain msg, url and an int statisticsType. A missing key, a non-int type
     * or a malformed URL throws, and the catch below then drops the report.
     */
    fun reportFailure(errorJsonData: String, realFailed: Boolean) {
        try {
            val obj = JSONObject(errorJsonData)
            val msg = obj.getString("msg")
            val url = obj.getString("url")
            val statisticsType = obj.getInt("statisticsType")
            val map = HashMap<String, String>()
            map["reason"] = msg
            val urlObj = URL(url)
            val host = urlObj.host
            val protocol = urlObj.protocol
            map["domain"] = "$protocol://$host"
            val audioInfo =
                AudioManager2.getInstance().currentAudioInfo
            // type stays unset when there is no audio info or content. For music, an audioItemId
            // starting with QQ_ gives QQ_MUSIC, and an empty or other id gives JALVOZO_MUSIC. Any
            // other item reports its own audioItemType.
            if (audioInfo?.payload != null && audioInfo.payload.content != null) {
                if (AudioTypeEnum.MUSIC.name == audioInfo.payload.content.audioItemType) {
                    if (!TextUtils.isEmpty(audioInfo.payload.audioItemId)) {
                        val audioItemId =
                            audioInfo.payload.audioItemId
                        // QQ音乐的audioItemId以QQ_开头，特殊处理下
                        if (audioItemId.startsWith("QQ_")) {
                            map["type"] = "QQ_MUSIC"
                        } else {
                            map["type"] = "JALVOZO_MUSIC"
                        }
                    } else {
                        map["type"] = "JALVOZO_MUSIC"
                    }
                } else {
                    val type = audioInfo.payload.content.audioItemType
                    map["type"] = type
                }
            }
            // -1 reports eventCode66 and -2 only logs. Any other value reports eventCode32 when
            // realFailed is true and eventCode69 when it is false.
            when (statisticsType) {
                -1 -> {
                    StatisticsUtil.onEvent(StatisticsEventIds.eventCode66, map)
                }
                -2 -> {
                    AudioLog.verbose(TAG, "无网情况无须打点")
                }
                else -> {
                    AudioLog.verbose(TAG, "reportFailed::$map")
                    val eventCode: String =
                        if (realFailed) {
                            StatisticsEventIds.eventCode32
                        } else {
                            StatisticsEventIds.eventCode69
                        }
                    StatisticsUtil.onEvent(eventCode, map)
                }
            }
        } catch (e: Exception) {
            // The failure is only logged, and the caller gets no signal that nothing was reported.
            AudioLog.info(TAG, "get exception here")
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlayBlockEvent(event: PlayBlockEvent) {
        AudioLog.debug(TAG, "onPlayBockEvent::$event")
        var eventId: String? = null
        // Types 1 and 2 pick device-dependent ids from StatisticsEventIds. Any other type leaves
        // eventId null, so nothing is sent.
        when (event.type) {
            1 -> {
                // 播放卡顿
                eventId = StatisticsEventIds.getPlayEventCode()
            }
            2 -> {
                // 切换卡顿
                eventId = StatisticsEventIds.getSwitchEventCode()
            }
            else -> {
            }
        }
        if (eventId != null && eventId.isNotEmpty()) {
            StatisticsUtil.onEvent(eventId)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackCostEvent(event: AudioStartEvent) {
        AudioLog.debug(
            TAG,
            "onPlaybackCostEvent::" + Thread.currentThread().name
        )
        // Only the level returned by classifyLatency is sent, as a string under interval. The raw
        // duration is not reported.
        val costSslTime = event.duration
        val levelReportMap = HashMap<String, String>()
        val clz = BluetoothAudioRouter.classifyLatency(costSslTime) // 等级
        levelReportMap["interval"] = clz.toString()
        StatisticsUtil.onEvent(StatisticsEventIds.getInteractEventCode(), levelReportMap)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMediaPlayerReportEvent(event: MediaErrorEvent) {
        val errorJsonData = event.message
        // realFailed is false here, so a media error whose statisticsType is not -1 or -2 is
        // always reported as eventCode69.
        reportFailure(errorJsonData, false)
    }

    companion object {
        const val TAG = "AudioPerformanceStat"
    }
}
