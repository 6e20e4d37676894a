/*
 * Builds title and cover beans from an AudioInfo and posts them to two LiveData streams for the
 * player screen. The observer from audioInfoObserver only refreshes the title. The cover is posted
 * only when a caller invokes updateCover with a context and the MV flag.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.bean.CoverBean
import com.baidu.duer.superapp.audio.bean.TitleBean
import app.util5.ResourceUtils
import util.StatusBarUtil2

class TitleCoverViewModel(application: Application) : AndroidViewModel(application) {


    val titleLiveData = MutableLiveData<TitleBean>()

    val coverLiveData = MutableLiveData<CoverBean>()

    /**
     * Each read of this getter returns a new Observer, so the caller must keep the same instance
     * to remove it later.
     */
    val audioInfoObserver
        get() = Observer<AudioInfo?> { this.onAudioInfoChanged(it) }

    private fun onAudioInfoChanged(audioInfo: AudioInfo?) {
        updateTitle(audioInfo)
    }

    /**
     * Nothing is posted when either audioInfo or context is null.
     */
    fun updateCover(context: Context?, isMvSource: Boolean, audioInfo: AudioInfo?) {
        audioInfo?.let {
            context?.let {
                var maxHeight = StatusBarUtil2.getMaxHeight(context)
                var showTopTransCover = false
                var defaultImgId = R.drawable.audio_music_default
                val audioItemType = audioInfo.payload.content.audioItemType
                // For a non-MV source whose type is not MUSIC, such as UNICAST, the cover shrinks
                // to 200dp, uses the other default image and shows the top transparent cover. MV
                // sources keep the full height and the music default image.
                if (!isMvSource) {
                    if (TextUtils.equals(audioItemType, AudioTypeEnum.MUSIC.name)) {
                        // 单曲
                        maxHeight = StatusBarUtil2.getMaxHeight(context)
                    } else {
                        // mv 正方形透明背景
                        defaultImgId = R.drawable.audio_unicast_default
                        maxHeight = StatusBarUtil2.dpToPx(context, 200f)
                        showTopTransCover = true
                    }
                }
                val content = audioInfo.payload.content
                // 网络资源地址
                val url = content?.art?.src
                // A null or empty art URL falls back to the URI of the default drawable chosen
                // above.
                val imageUrl = if (TextUtils.isEmpty(url)) {
                    ResourceUtils.getDrawableUri(context, defaultImgId)
                } else {
                    url
                }
                val coverBean = CoverBean()
                coverBean.urlImage = imageUrl
                coverBean.showTopTransCover = showTopTransCover
                coverBean.coverViewHeight = maxHeight
                coverBean.audioType = audioInfo.payload?.content?.audioItemType
                coverLiveData.postValue(coverBean)
            }
        }
    }

    fun updateTitle(audioInfo: AudioInfo?) {
        // A null AudioInfo or payload posts nothing, so the last title stays on screen.
        val payload = audioInfo?.payload ?: return
        val titleBean = TitleBean()
        titleBean.title = payload.content?.title
        titleBean.subTitle1 = payload.content?.titleSubtext1
        titleLiveData.postValue(titleBean)
    }
}
