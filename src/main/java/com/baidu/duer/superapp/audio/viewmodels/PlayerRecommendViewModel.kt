/*
 * Fetches recommendation lists for the item now playing and publishes them through two LiveData
 * streams, one carrying a RecommendBean and one an integer status. onAudioInfoChanged records the
 * item id, posts status 0 and calls requestRecommendations with a listener from listenerFor. That
 * listener drops replies for superseded ids and forwards the rest to recommendListener.
 * recommendListener posts status 1 with the list, or status 2 when the list is empty or the
 * manager has moved to another item.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.audio4.RecommendRepository
import app.audio5.AudioManager2
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.bean.RecommendBean
import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo
import com.baidu.duer.superapp.core.log.AudioLog
import java.util.concurrent.ConcurrentHashMap

class PlayerRecommendViewModel(application: Application, private val recommendRepository: RecommendRepository
) : AndroidViewModel(application) {

    /**
     * Starts empty so the first onAudioInfoChanged is never skipped as a repeat; an empty or null
     * value never counts as a repeat.
     */
    private var currentItemId: String? = ""
    /**
     * One bean is reused for every result, so observers receive the same instance with its fields
     * overwritten.
     */
    private val recommendBean = RecommendBean()
    val recommendLiveData = MutableLiveData<RecommendBean>()
    val statusLiveData =MutableLiveData<Int>()
    /**
     * Shared result handler; it uses postValue, which may be called from any thread.
     */
    private val recommendListener = object : RecommendRepository.RecommendListener {
        override fun onResult(recommendInfoList : ArrayList<RecommendRenderInfo>?) {
            // Clearing currentItemId here lets a later call for the same item request again
            // instead of being skipped.
            if (recommendInfoList == null || recommendInfoList.size == 0) {
                currentItemId = null
                statusLiveData.postValue(2)
                return
            }
            val recommendInfoMap = ConcurrentHashMap<String?, RecommendRenderInfo>()
            recommendInfoMap.clear()
            for (i in recommendInfoList.indices) {
                val model = recommendInfoList[i]
                if (!TextUtils.isEmpty(model.name)) {
                    recommendInfoMap[model.name] = model
                    AudioLog.verbose(TAG, "recommendInfoList " + model.name + " " + model.title + " " + model.data.size)
                }
            }
            // The manager's current audio is read when the reply arrives; a null payload falls to
            // the else branch and posts status 2.
            val mAudioInfo = AudioManager2.getInstance().currentAudioInfo
            // 结果只在仍是请求时的那首时才展示
            if (mAudioInfo?.payload != null && TextUtils.equals(currentItemId, mAudioInfo.payload!!.audioItemId)) {
                statusLiveData.postValue(1)
                recommendBean.isFistPage=true
                recommendBean.recommendInfoList=recommendInfoList
                recommendLiveData.postValue(recommendBean)
            } else {
                currentItemId = null
                statusLiveData.postValue(2)
            }
        }
    }

    /**
     * Skips null audio or payload and repeats of the id already requested. currentMode 1 requests
     * the music endpoint with a null id. Music, music video and scene radio request by item id
     * with their type appended. Anything else requests by album id on the other endpoint. Status
     * is set with setValue, so this must run on the main thread.
     */
    fun onAudioInfoChanged(mAudioInfo: AudioInfo?) {
        if (mAudioInfo == null || mAudioInfo.payload == null) return
        AudioLog.verbose(TAG, "mAudioInfo=" + mAudioInfo.payload?.content?.title)
        if (!TextUtils.isEmpty(currentItemId) && TextUtils.equals(currentItemId, mAudioInfo.payload!!.audioItemId)) { return }
        currentItemId = mAudioInfo.payload!!.audioItemId
        if (mAudioInfo.payload?.currentMode == 1) {
            statusLiveData.value = 0
            requestRecommendations(null, true, listenerFor(currentItemId))
        } else if (mAudioInfo.payload != null && (
                        TextUtils.equals(AudioTypeEnum.MUSIC.name,mAudioInfo.payload!!.content?.audioItemType) ||
                        TextUtils.equals(AudioTypeEnum.MUSIC_VIDEO.name, mAudioInfo.payload!!.content?.audioItemType) ||
                        TextUtils.equals(AudioTypeEnum.SCENE_RADIO.name, mAudioInfo.payload!!.content?.audioItemType))) {
            statusLiveData.value = 0
            requestRecommendations(mAudioInfo.payload?.audioItemId,
                    true, listenerFor(currentItemId), mAudioInfo.payload!!.content!!.audioItemType)
        } else {
            statusLiveData.value = 0
            requestRecommendations(mAudioInfo.payload?.audioAlbumId, false, listenerFor(currentItemId))
        }
    }

    /**
     * isMusicType picks one of two endpoints, with itemId placed through %s, so a null id, as in
     * mode 1, is formatted as the text null. audioItemType is appended only when non-empty, e.g.
     * MUSIC adds audioItemType=MUSIC.
     */
    fun requestRecommendations(itemId: String?, isMusicType: Boolean, recommendInfoListener: RecommendRepository.RecommendListener, audioItemType: String? = null) {
        if (!isMusicType) {
            val requestUrl = String.format("evnonex://audio_unicast/api/recommendByItem?entity_id=%s&sourceFrom=PLAYER", itemId)
            recommendRepository.fetchRecommendList(requestUrl, recommendInfoListener)
        } else {
            var requestUrl = String.format("evnonex://audio_music/api/recommendByItem?entity_id=%s&sourceFrom=PLAYER", itemId)
            if (!TextUtils.isEmpty(audioItemType)) {
                requestUrl = String.format("%s&audioItemType=%s", requestUrl, audioItemType)
            }
            recommendRepository.fetchRecommendList(requestUrl, recommendInfoListener)
        }
    }

    /**
     * Captures the id at request time and forwards a reply only while currentItemId still equals
     * it, so answers to older requests are dropped.
     */
    private fun listenerFor(itemId: String?) = object : RecommendRepository.RecommendListener {
        override fun onResult(recommendInfoList : ArrayList<RecommendRenderInfo>?) {
            if (!TextUtils.equals(itemId, currentItemId)) return
            recommendListener.onResult(recommendInfoList)
        }
    }

    companion object {
        const val TAG = "SourcePresenter"
    }
}
