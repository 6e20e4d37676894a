package app.audio3

import com.baidu.duer.dcs.api.IResponseListener
import com.baidu.duer.superapp.audio.bean.AudioInfo

/**
 * 界面交互
 */
interface AudioControlCallback {

    /**
     * 刷新
     */
    fun refresh(audioInfo: AudioInfo?)

    /**
     * 暂停或播放
     */
    fun play(audioInfo: AudioInfo?)

    /**
     * 快退
     */
    fun rewind(audioInfo: AudioInfo?)

    /**
     * 上一曲
     */
    fun playPrevious(audioInfo: AudioInfo?)

    /**
     * 查看播放列表
     */
    fun showPlaylist(audioInfo: AudioInfo?)

    /**
     * 下一曲
     */
    fun playNext(audioInfo: AudioInfo?)

    /**
     * 快进
     */
    fun fastForward(audioInfo: AudioInfo?)

    /**
     * 收藏或取消收藏
     */
    fun toggleFavorite(audioInfo: AudioInfo?)

    /**
     * 设置播放进度
     */
    fun seekTo(audioInfo: AudioInfo?, seekProgress: Int)

    /**
     * 播放链接
     */
    fun openDeviceLink(
        clientId: String?, deviceId: String?, linkClick: String?,
        isToast: Boolean, isToPlayerActivity: Boolean, withDialogId: Boolean
    )

    /**
     * 切换播放模式
     * @param recyclerType 0：单曲循环、1：随机、2：列表循环、4：倒序、5：顺序
     */
    fun setPlayMode(audioInfo: AudioInfo?, recyclerType: Int)

    /**
     * 切换倍速
     */
    fun setSpeed(audioInfo: AudioInfo?, speed: String)

    /**
     * 播放链接
     */
    fun openAppLink(
        linkClick: String?, appName: String?, channel: String?,
        iResponseListener: IResponseListener?, isToast: Boolean
    )

    /**
     * 播放链接
     */
    fun openLink(
        linkClick: String?, isToast: Boolean, isToPlayerActivity: Boolean,
        withDialogId: Boolean
    )
}
