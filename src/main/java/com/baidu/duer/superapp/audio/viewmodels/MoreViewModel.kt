/*
 * Tracks whether the current music track is set as the alarm ring, and publishes that state and
 * the ring settings as MoreVmBean values. loadAlarmRingStatus asks AlarmRingRepository about the
 * track and caches the answer without posting it. publishAlarmRingStatus later posts the cached
 * flag. fetchRingStatus sends a directive of the caller's choice, updates the cache and posts the
 * full settings.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.audio4.AlarmRingRepository
import app.audio5.AudioManager2
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.bean.MoreVmBean
import com.baidu.duer.superapp.audio.bean.RenderMusicRingSettings

class MoreViewModel(application: Application, private val moreRepository: AlarmRingRepository)
    : AndroidViewModel(application) {
    private var thisSongIsAlarmRing = false
    private var lastToken: String? = null
    val moreVmLiveData = MutableLiveData<MoreVmBean>()

    fun loadAlarmRingStatus(token: String?) {
        // Skips a repeat request for the last token seen, but an empty or null last token never
        // blocks a request.
        if (!TextUtils.isEmpty(lastToken) && TextUtils.equals(lastToken, token)) {
            return
        }
        val audioInfo = AudioManager2.getInstance().currentAudioInfo ?: return
        val content = audioInfo.payload?.content ?: return
        // Only MUSIC items are queried. lastToken is set as soon as the request is sent, before
        // any result arrives.
        if (TextUtils.equals(AudioTypeEnum.MUSIC.name, audioInfo.payload?.content?.audioItemType)) {
            requestRingStatus("voice://alarm.bot.example/alarm_ring/get_this_song_status?type=ALARM", audioInfo.token,
                    object : AlarmRingRepository.RingtoneListener {
                override fun onResult(renderMusicRingSettings: RenderMusicRingSettings?) {
                    renderMusicRingSettings?.let {
                        thisSongIsAlarmRing = it.thisSongIsAlarmRing
                    }
                }
            })
            lastToken = audioInfo.token
        }
    }

    fun publishAlarmRingStatus() {
        // Built with 1 and carries only the cached flag; publishRingSettings builds with 2 and
        // carries the settings.
        val moreVmBean = MoreVmBean(1)
        moreVmBean.thisSongIsAlarmRing = thisSongIsAlarmRing
        moreVmLiveData.postValue(moreVmBean)
    }

    fun publishRingSettings(renderMusicRingSettings: RenderMusicRingSettings?) {
        val moreVmBean = MoreVmBean(2)
        moreVmBean.renderMusicRingSettings = renderMusicRingSettings
        moreVmLiveData.postValue(moreVmBean)
    }

    fun requestRingStatus(directiveUrl: String, token: String?, alarmRingtoneListener: AlarmRingRepository.RingtoneListener) {
        moreRepository.setAlarmRingtone(directiveUrl, token, alarmRingtoneListener)
    }

    fun fetchRingStatus(url: String, token: String?) {
        requestRingStatus(url, token, object : AlarmRingRepository.RingtoneListener {
            override fun onResult(renderMusicRingSettings: RenderMusicRingSettings?) {
                // A null result changes nothing and posts nothing.
                renderMusicRingSettings?.let {
                    thisSongIsAlarmRing = renderMusicRingSettings.thisSongIsAlarmRing
                    publishRingSettings(renderMusicRingSettings)
                }
            }
        })
    }
}
