package app.capture

import model.VideoGroup
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.service.capture.CapturePromotionVipInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo

/**
 * updateVideoInfo defaults to append false, tab -1, no video info data and isMonitorGuide false,
 * so a plain call only needs the list.
 */
interface CaptureView {
    fun showLoading()

    fun hideLoading()

    fun setFullScreen(isFullScreen: Boolean)

    /**
     * 更新视频列表
     *
     * @param data
     * @param append
     */
    fun updateVideoInfo(
        data: List<Any?>,
        append: Boolean = false,
        videoInfoData: CaptureVideoInfo.Data? = null,
        tab: Int = -1,
        isMonitorGuide: Boolean = false,
    )

    fun updateRow(row: Int, viewRowData: VideoGroup?)

    fun showPromotionVip(data: CapturePromotionVipInfo.Data?)

    /**
     * 显示Vip账户数据
     *
     * @param vipInfo vip账户信息
     */
    fun showVipInfo(vipInfo: CaptureVideoInfo?)

    fun showEmpty()

    fun refresh()

    /**
     * 播放视频
     *
     * @param videoItem
     */
    fun playVideoItem(videoItem: CaptureVideoInfo.VideoItem)

    /**
     * 选择Tab
     *
     * @param tag the tag of tab
     */
    fun selectTab(tag: String)

    /**
     * enablePlay defaults to true, so callers only pass it to turn playback off.
     */
    fun onMonitorPageResume(enableLoading: Boolean, enablePlay: Boolean = true)

    fun bindRecyclerView(recyclerView: SuperRecyclerView)

    /** The capture list loaded anew (its VIP data with it). */
    fun onVideoInfoChanged(info: CaptureVideoInfo?)
}
