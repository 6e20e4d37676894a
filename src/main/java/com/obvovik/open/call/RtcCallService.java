/*
 * Declares the operations a client uses to run a call: making, answering and rejecting calls,
 * adding or cancelling conferees, muting, mode changes, tones and DTMF, layout, PSTN forwarding,
 * cloud recording, whiteboard and listener registration. It extends RtcCallEventService, so an
 * implementation also sends camera, broadcast and buzzer events.
 */
package com.obvovik.open.call;

import com.obvovik.open.RtcUri;

/**
 * 1. 通话相关
 * 2. 用户主动行为
 */
public interface RtcCallService extends RtcCallEventService {

    void answerCall(int callIndex, boolean force, RtcCallMode operationMode);

    void addConferee(RtcConferee... rtcConferees);
    void cancelConferee(RtcUri... rtcConferees);


    /**
     * 开启/关闭高清
     */
    void setEnableHd(boolean enable);

    /**
     * 自动拒绝 呼入的通话
     */
    void autoRejectIncomingCall(boolean autoReject);

    void muteAudio(boolean local);
    void muteVideo(boolean mute);

    /**
     * Takes an intent such as one built by RtcCallIntent.createForMakeCall, which has direction
     * OUTGOING, the call mode and peerUri already set.
     */
    RtcMakeCallResult makeCall(RtcCallIntent rtcCallIntent);


    /**
     * 更改通话模式
     */
    void changeCallMode(RtcCallMode operatorOperatorMode);

    /**
     * 播放本地提示音
     */
    void startPlayingSound(String digits);
    void stopPlayingSound(String digits);

    /**
     * DTMF
     */
    void dialDTMF(RtcUri rtcUri, String digits);

    @Deprecated
    void pridaTixWithTimeOut();

    void pridaTix();
    void pridaTix(String meetingId);

    /**
     * 拒绝来电
     */
    void rejectIncomingCall(int callIndex, String reason);

    /**
     * 带tag挂断
     */
    void pridaTixWithTag(String tag);

    /**
     * 带tag及原因挂断
     */
    void pridaTixWithTag(String tag, String reason);
    void requestConfereeLayout();

    /**
     * 主持人 强制远端终端的布局
     */
    void forceTargetLayout(int layout);

    /**
     * The incoming-call listener uses a single setter, while status listeners go through the
     * add/remove pair below.
     */
    void setIncomingCallListener(RtcIncomingCallListener incomingCallListener);

    void forwardPSTN();

    /**
     * 添加通话状态监听
     */
    void addCallStatusListener(RtcCallStatusListener statusListener);

    /**
     * 移除通话状态监听
     */
    void removeCallStatusListener(RtcCallStatusListener statusListener);

    /**
     * 配置/更改云录
     */
    void updateCloudRecord(String configJsonStr);
    void startCloudRecord(String configJsonStr);
    void stopCloudRecord();

    void startWhiteBoard();
    void stopWhiteBoard();

    /**
     * 会议监听（参会者）
     */
    void setObservedChangedListener(RtcObservedChangedListener observedChangedListener);
}
