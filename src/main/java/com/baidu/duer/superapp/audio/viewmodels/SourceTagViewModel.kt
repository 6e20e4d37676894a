/*
 * Turns the current AudioInfo and the selected device into display beans for the player screen,
 * posted to three LiveData streams: source-tab beans, a VIP prompt bean and player-state beans.
 * The observer from audioInfoObserver calls updateSourceText and then updatePlayerState on each
 * non-null change. For one provider on certain device types, updateSourceText hands off to
 * requestMiniProgram, which fetches a URL through HomeService, caches it by audio item id and
 * posts the tab later. currentSourceName is shared: both source paths set it, and updatePayloadTab
 * reads it to choose which bean to post.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.audio5.AudioManager2
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.bean.AudioInfo
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.audio.bean.SourceTabVmBean
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.log.AudioLog
import home.HomeService
import home.MiniProgramCallback

/**
 * <pre>
 *    desc   : 播放界面，顶部tab使用，显示内容根据LiveDate等数据
 * </pre>
 */
class SourceTagViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Mini-program URLs keyed by audio item id. A failed or empty result is stored as an empty
     * string, which requestMiniProgram treats as not cached, so the request is sent again next
     * time.
     */
    private val miniProgramUrls: MutableMap<String, String> = HashMap()
    /**
     * Last source text posted. updatePayloadTab reads it, so updateSourceText or the mini-program
     * callback must have run first for it to match.
     */
    private var currentSourceName: String? = ""
    val sourceTabLiveData = MutableLiveData<SourceTabVmBean>()
    val vipLiveData = MutableLiveData<SourceTabVmBean>()
    val playerLiveData = MutableLiveData<SourceTabVmBean>()

    /**
     * This is a getter, so every read builds a new Observer; a caller that later removes it must
     * keep the instance it added.
     */
    val audioInfoObserver
        get() = Observer<AudioInfo?> { this.onAudioInfoChanged(it) }


    private fun onAudioInfoChanged(audioInfo: AudioInfo?) {
        audioInfo?.let {
            val connectionManager = DeviceConnectionManager.getInstance()
            val baseDevice = connectionManager.selectedDevice
            updateSourceText(audioInfo, baseDevice)
            updatePlayerState(audioInfo, baseDevice)
        }
    }


    /**
     * update Tab btn
     */
    fun updatePayloadTab(payload: RenderPlayerInfoPayload?) {
        // For this provider, updateSourceText stores a label that still contains the name, so this
        // check matches it.
        if (currentSourceName?.contains("网易云音乐") == true) {
            val sourceTabVmBean = SourceTabVmBean(5)
            sourceTabVmBean.contentBean = payload?.content
            sourceTabLiveData.postValue(sourceTabVmBean)
        } else {
            // Nothing is posted when payload or its audioItemId is null; the URL is null if no
            // entry has been cached for that id.
            payload?.let {
                payload.audioItemId?.let {
                    val sourceTabVmBean = SourceTabVmBean(6)
                    sourceTabVmBean.miniProgramUrl = miniProgramUrls[payload.audioItemId]
                    sourceTabLiveData.postValue(sourceTabVmBean)
                }
            }
        }
    }

    fun postQualityMenu() {
        val audioInfo = AudioManager2.getInstance().getCurrentAudioInfo()
        audioInfo?.payload?.content?.let {
            if (it.qualityMenu.size > 0) {
                val sourceTabVmBean = SourceTabVmBean(3)
                sourceTabVmBean.contentBean = it
                sourceTabLiveData.postValue(sourceTabVmBean)
            }
        }
    }

    /**
     * 按需使用小程序的 sourceName、audioItemId、albumId
     */
    fun requestMiniProgram(
        sourceName: String, audioItemId: String?,
        albumId: String?
    ) {
        val sourceTabVmBean = SourceTabVmBean(1)
        sourceTabVmBean.sourceShow = true
        // Both ids must be non-empty; otherwise nothing is requested or posted.
        if (audioItemId != null && audioItemId.isNotEmpty() && albumId != null && albumId.isNotEmpty()
        ) {
            // A cached non-empty URL returns early without posting a new bean.
            if (miniProgramUrls.containsKey(audioItemId) && !TextUtils.isEmpty(
                    miniProgramUrls[audioItemId]
                )
            ) {
                return
            }
            val homeService = Skeleton.getInstance()
                .generateServiceInstance(HomeService::class.java)
            if (homeService != null) {
                // The callback fills the bean created above once the request answers, and
                // postValue can be called from any thread.
                homeService.requestMiniProgramUrl(
                    audioItemId, albumId,
                    object : MiniProgramCallback {
                        override fun onResult(isSuc: Boolean, miniProgramUrl: String?) {
                            miniProgramUrls[audioItemId] =
                                if (miniProgramUrl == null || miniProgramUrl.isEmpty()) "" else miniProgramUrl
                            // Success needs both isSuc and a non-empty URL; then the text gets the
                            // mini-program suffix and the tab is enabled, otherwise the plain
                            // source name is shown disabled.
                            if (isSuc && !TextUtils.isEmpty(miniProgramUrl)) {
                                sourceTabVmBean.sourceText = sourceName + "小程序"
                                sourceTabVmBean.sourceEnalbe = true
                            } else {
                                sourceTabVmBean.sourceText = sourceName
                                sourceTabVmBean.sourceEnalbe = false
                            }
                            currentSourceName = sourceTabVmBean.sourceText
                            sourceTabLiveData.postValue(sourceTabVmBean)
                        }
                    }
                )
            }
        }
    }

    fun updateSourceText(audioInfo: AudioInfo, baseDevice: BaseDevice?) {
        if (audioInfo.payload?.content == null) return
        val payload = audioInfo.payload

        // 判断播源名称
        var sourceName = ""
        if (payload?.content?.provider?.name != null) {
            sourceName = payload.content.provider.name
        }

        // For this provider on a device with any of the three listed types, the tab comes from the
        // mini-program request instead, and nothing is posted here.
        if (TextUtils.equals("蜻蜓FM", sourceName) && baseDevice != null && (
                    baseDevice.containsType("general_show")
                            || baseDevice.containsType("general_speak")
                            || baseDevice.containsType("general_clock")
        )
        ) {
            requestMiniProgram(
                sourceName, payload?.audioItemId, payload?.audioAlbumId
            )
            return
        }
        // Only this one provider gets an enabled tab, and its text is replaced by an open-app
        // label.
        val sourceEnalbe = TextUtils.equals("网易云音乐", sourceName)
        if (sourceEnalbe) {
            sourceName = "打开网易云音乐"
        }
        val sourceShow: Boolean
        // This value only feeds sourceShow: an empty name, "swan_x" or "Immersion_music_x" gives
        // sourceShow false, while any other name is shown.
        val sourceEnable = sourceName.isEmpty() || sourceName.startsWith("swan_")
        sourceShow = !(sourceName.startsWith("Immersion_music_") || sourceEnable)
        currentSourceName = sourceName
        val sourceTopTagVmBean = SourceTabVmBean(1)
        sourceTopTagVmBean.sourceEnalbe = sourceEnalbe
        sourceTopTagVmBean.sourceShow = sourceShow
        sourceTopTagVmBean.sourceText = sourceName
        sourceTabLiveData.postValue(sourceTopTagVmBean)
    }

    fun updatePlayerState(audioInfo: AudioInfo, baseDevice: BaseDevice?) {
        val contentBean = audioInfo.payload?.content ?: return
        val qualityMenuList = contentBean.qualityMenu
        // 是否使用音质快捷切换
        var showQuality = true
        // 默认播放音质下标
        var defaultPlayQualityIndex = 0
        // Example: three entries with the second active give index 2 (HQ icon, full alpha,
        // clickable); one entry gives index 1 (standard icon, alpha 0.5, not clickable); a null or
        // empty menu keeps index 0, which hides the icon at full alpha.
        if (qualityMenuList != null && qualityMenuList.size > 0) {
            if (qualityMenuList.size == 1) {
                showQuality = false
                defaultPlayQualityIndex = 1
            } else {
                showQuality = true
                for (i in qualityMenuList.indices) {
                    val bean = qualityMenuList[i]
                    if (bean != null && bean.isActive) {
                        // The index is one-based so that 0 means no active entry; with several
                        // entries and none active it stays 0.
                        defaultPlayQualityIndex = i + 1
                        break
                    }
                }
            }
        }
        // 根据 payment 判断是否需要付费
        val type = AudioTypeEnum.UNICAST
        val payment = contentBean?.payment
        // Payment is required when the item type is not UNICAST and the payment type is PREMIUM.
        val isPaymentRequired =
            !TextUtils.equals(type.name, contentBean?.audioItemType) && payment != null && TextUtils.equals(
                "PREMIUM", payment.type
            )
        AudioLog.d(
            "PlayerViewModel",
            " isPaymentRequired=$isPaymentRequired ==" + type.name + "==" + contentBean?.audioItemType
        )
        // Setting the flag on the AudioInfo makes the VIP bean post once per AudioInfo; null is
        // posted to clear an earlier prompt, but only while the flag is still unset.
        if (!audioInfo.isVipDialogShown) {
            if (isPaymentRequired) {
                audioInfo.isVipDialogShown = true
                val topTagBean = SourceTabVmBean(4)
                topTagBean.contentBean = contentBean
                vipLiveData.postValue(topTagBean)
            } else {
                vipLiveData.postValue(null)
            }
        }
        val playerTagVmBean = SourceTabVmBean(2)
        playerTagVmBean.showVip = isPaymentRequired
        // Quality
        when (defaultPlayQualityIndex) {
            0 -> playerTagVmBean.showQuality = false
            1 -> {
                playerTagVmBean.showQuality = true
                playerTagVmBean.qualityDrawableId = R.drawable.audio_player_quality_std_icon
            }

            2 -> {
                playerTagVmBean.showQuality = true
                playerTagVmBean.qualityDrawableId = R.drawable.audio_player_quality_hq_icon
            }
        }
        playerTagVmBean.qualityAlpha = if (showQuality) 1f else 0.5f
        playerTagVmBean.qualityClickable = showQuality

        // Equalizer
        if (contentBean.equalizer == null) {
            playerTagVmBean.showSoundEffect = false
        } else {
            playerTagVmBean.showSoundEffect = true
            AudioLog.d(
                "PlayerViewModel",
                " contentBean.equalizer.mode=${contentBean.equalizer.mode}"
            )
            // Only the mode "original" shows the off icon; any other mode shows the on icon.
            if (TextUtils.equals(contentBean.equalizer.mode, "original")) {
                playerTagVmBean.soundEffectIconDrawableId =
                    R.drawable.audio_play_sound_effect_icon_off
            } else {
                playerTagVmBean.soundEffectIconDrawableId =
                    R.drawable.audio_play_sound_effect_icon_on
            }
        }
        playerLiveData.postValue(playerTagVmBean)
    }
}
