/*
 * Defines what the player panel view must support. Button states arrive as enable and isShow flag
 * pairs, along with title, speed and progress display and MV mode. The view also receives incoming
 * events for seek, button presses, connection changes and reset.
 */
package app.player.panel

import app.player.data.PlayStatus

/**
 * updateProgress takes Int positions while updateCurrentTime takes a Long, so implementations
 * convert between the two.
 */
interface PlayerPanelView {
    /**
     * 重置面板
     */
    fun resetPanel()

    /**
     * 设置播放按钮状态
     */
    fun setPlayButtonState(enable: Boolean, isShow: Boolean)

    /**
     * Takes the status as a plain Int, whereas onPlayerButtonEvent receives a PlayStatus value.
     */
    fun setPlayStatus(status:Int)

    /**
     * 设置下一首按钮状态
     */
    fun setNextButtonState(enable: Boolean, isShow: Boolean);

    /**
     * 设置提示文字
     */
    fun setTitleText(title: String?, subTitle1: String?)

    /**
     * 设置锁屏按钮状态
     */
    fun setLockButtonState(enable: Boolean, isShow: Boolean)

    /**
     * icon设置统一处理。
     */
    fun setIconButtonState(enable: Boolean, isShow: Boolean, drawableId: Int)

    /**
     * 设置收藏按钮状态
     */
    fun setFavoriteButtonState(enable: Boolean, isShow: Boolean)

    /**
     * 设置循环状态
     */
    fun setRepeatButtonState(isSelected: Boolean, enable: Boolean, isShow: Boolean)

    /**
     * 设置评论状态
     */
    fun setCommentSupport(supportComment: Boolean, clearDanmaku: Boolean)

    /**
     * 设置弹幕状态
     */
    fun setDanmakuButtonState(enable: Boolean, isShow: Boolean)

    /**
     * 设置字幕状态
     */
    fun setSubtitleButtonState(enable: Boolean, isShow: Boolean)

    /**
     * 设置播放速度
     */
    fun setSpeedText(speed: String, enable: Boolean, isShow: Boolean)

    /**
     * 切换MV模式
     */
    fun setMvMode(isMV: Boolean)

    /**
     * 更新进度条
     */
    fun updateProgress(currentPosition: Int, total: Int)

    /**
     *更新当前进度时间
     */
    fun updateCurrentTime(mCurrentTime: Long)

    /**
     * 处理进度条跳转事件
     */
    fun onSeekProgress(mSec: Int)

    /**
     * 处理播放控制事件
     */
    fun onPlayerButtonEvent(playerButtonEvent: PlayStatus)

    /**
     * 连接状态改变事件
     */
    fun onConnectionStateChanged2(connectionState: Int)

    fun onPlayerReset()
}
