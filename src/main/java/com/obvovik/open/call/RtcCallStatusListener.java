/*
 * Declares the callbacks through which a call reports its status, conferee results, layout,
 * participants, whiteboard, network type, recording and video quality, on top of the events
 * inherited from RtcCallEventListener. The nested VideoStatus enum turns an integer code into a
 * video-quality state by its position. Implementers who need only some callbacks can extend
 * RtcCallStatusAdapter, which still leaves call status and layout changes to them.
 */
package com.obvovik.open.call;

import com.obvovik.log.LoggerFactory;
import com.obvovik.open.RtcUri;
import com.obvovik.open.net.RtcNetworkType;
import com.obvovik.open.video.RtcConfereeLayouts;

import java.util.List;
import java.util.logging.Logger;

public interface RtcCallStatusListener extends RtcCallEventListener {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * logger.
     */
    Logger LOGGER = LoggerFactory.getLogger("RtcCallStatusListener");

    /**
     * 呼叫通知
     *
     * @param callInfo call information
     */
    public void onCallStatusChanged(RtcCallStateInfo callInfo);

    /**
     * 添加与会方的回调
     *
     * @param state 参见{@link RtcConfereeState}
     */
    public void onAddConfereeResult(RtcConfereeState state);

    /**
     * conferee layout change
     * @param layouts conferee layout
     */
    public void onConfereeLayoutChanged(RtcConfereeLayouts layouts);

    /**
     * 更新参会人员
     * @param participants 参会人员
     */
    public void onParticipantsChanged(List<RtcUri> participants);

    /**
     * 更新第二通道的白板信息
     * @param wbInfo 白板信息
     */
    public void onWhiteBoardInfoChange(String wbInfo);

    /**
     * 通知网络类型的变化
     * @param type 参考RtcNetworkType
     */
    public void onNetworkTypeChanged(RtcNetworkType type);

    /**
     * 通知录制状态变更
     */
    public void onCloudRecordStatusChanged(RtcRecordStatus recordStatus);


    /**
     * 视频状态
     */
    enum VideoStatus {
        VIDEO_STATUS_NORMAL,                   //正常状态
        VIDEO_STATUS_LOW_AS_LOCAL_BW,          //本地带宽不够，降质
        VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE,    //本地机器性能不够，降质
        VIDEO_STATUS_LOW_AS_REMOTE,            //对端数据传送不过来，也就是下行带宽不够，降质
        VIDEO_STATUS_NETWORK_ERROR,            //不断降质到最小，还是无法发送数据，认为是网络问题
        VIDEO_STATUS_LOCAL_WIFI_ISSUE;         //wifi存在问题

        /**
         * Matches the integer against declaration position, so 0 gives VIDEO_STATUS_NORMAL and 4
         * gives VIDEO_STATUS_NETWORK_ERROR. Any out-of-range value, negative included, also falls
         * back to VIDEO_STATUS_NORMAL, and reordering the constants changes the mapping.
         */
        static public RtcCallStatusListener.VideoStatus getVideoStatus(int type) {
            for (RtcCallStatusListener.VideoStatus s : RtcCallStatusListener.VideoStatus.values()) {
                if (s.ordinal() == type) {
                    return s;
                }
            }
            return RtcCallStatusListener.VideoStatus.VIDEO_STATUS_NORMAL;
        }
    }

    public void onVideoStatusChange(VideoStatus videoStatus);

}
