/*
 * Passes audio info on for a selected bluetooth device by caching it, and maps a duration in
 * milliseconds to a latency level. routeAudioToBluetooth filters by audio item type and hands
 * matching items to a background task, which checks the selected device before writing the
 * render_audio_bt cache entry. classifyLatency stands alone and depends on no shared state.
 */
package app.playback

import android.text.TextUtils
import app.audio5.AudioManager2
import app.util5.CacheStore
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager

/**
 * Routes AudioInfo to a bluetooth device for playback (BT render).
 */
object BluetoothAudioRouter {

    /**
     * Decides whether the given [audioInfo] should be pushed to a connected bluetooth device.
     */
    @JvmStatic
    fun routeAudioToBluetooth(audioInfo: AudioInfo?) {
        if (audioInfo != null) {
            val itemType = audioInfo.payload.content.audioItemType
            // Only these seven item types go on; any other type, including null, is dropped with
            // no notice.
            if (TextUtils.equals(itemType, AudioTypeEnum.UNICAST.name)
                || TextUtils.equals(itemType, AudioTypeEnum.MUSIC_VIDEO.name)
                || TextUtils.equals(itemType, AudioTypeEnum.MUSIC.name)
                || TextUtils.equals(itemType, AudioTypeEnum.NEWS.name)
                || TextUtils.equals(itemType, AudioTypeEnum.JOKE.name)
                || TextUtils.equals(itemType, AudioTypeEnum.JALVOZO_FM.name)
                || TextUtils.equals(itemType, AudioTypeEnum.RADIO.name)
            ) {
                // The device lookup and cache write run on AudioManager2's background executor,
                // not the caller's thread.
                AudioManager2.getInstance().executeInBackground(Runnable { sendToBluetoothDevice(audioInfo) })
            }
        }
    }

    /**
     * 当前选中蓝牙设备时，保存当前音频信息
     *
     * @param audioInfo AudioInfo
     */
    private fun sendToBluetoothDevice(audioInfo: AudioInfo) {
        val device = DeviceConnectionManager.getInstance().getSelectedDevice()
        if (device == null || "bluetooth_dma" != device.type) return // 当前未连接蓝牙设备，不向蓝牙设备发送当前音频
        CacheStore.writeInfo(
            BaseApplication.appContext,
            audioInfo,
            "render_audio_bt"
        )
    }

    /**
     * 按耗时秒数分级
     *
     * @param costMilliSecond 耗时（毫秒）
     * @return costLevel
     */
    @JvmStatic
    fun classifyLatency(costMilliSecond: Long): Int {
        // Integer division truncates, so 3999 ms is 3 seconds and level 1, while 4000 ms gives
        // level 2.
        var costSecond = costMilliSecond / 1000
        val costLevel: Int
        if (costSecond in 0..3) {
            costLevel = 1
        } else if (costSecond in 4..5) {
            costLevel = 2
        } else if (costSecond in 6..8) {
            costLevel = 3
        } else if (costSecond in 9..10) {
            costLevel = 4
        } else if (costSecond in 11..15) {
            costLevel = 5
        } else if (costSecond in 16..20) {
            costLevel = 6
        } else if (costSecond > 20) {
            costLevel = 7
        } else {
            // Only durations of -1000 ms or less land here; -999 ms truncates to 0 seconds and
            // gets level 1.
            costLevel = 8
        }
        return costLevel
    }
}
