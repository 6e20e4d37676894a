/*
 * Contract for starting, ending and cancelling voice requests, either with or without wake-up
 * first. It also covers non-recognition voiceprint recording and registering dialog and follow-up
 * listeners. The shorter overloads drop arguments of the fuller ones, and what values an
 * implementation uses in their place is not fixed by this interface.
 */
package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.framework.StopVoiceRequestInfo;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.HashMap;

/**
 * 语音请求接口
 */
@KeepClassAll
public interface IVoiceRequest {

    /**
     * 开始录音
     *
     * @param needWakeUp true 唤醒后进行识别 false 不唤醒，直接识别
     */
    void beginVoiceRequest(boolean needWakeUp);

    /**
     * Same as the one-argument form, with the wake word text passed along as well.
     */
    void beginVoiceRequest(boolean needWakeUp, String wakeWord);

    /**
     * Adds a WakeUpWord object and an attachedWavForm map to the request.
     */
    void beginVoiceRequest(WakeUpWord wakeUpWord, boolean needWakeUp, String wakeWord, HashMap<String, Object> attachedWavForm);

    /**
     * The fullest start form, with a voiceToken string added.
     */
    void beginVoiceRequest(WakeUpWord wakeUpWord, boolean needWakeUp, String wakeWord, HashMap<String, Object> attachedWavForm, String voiceToken);

    /**
     * 非识别类型的录音请求
     *
     * @param wakeWord
     */
    void beginVoicePrintRequest(String wakeWord);

    /**
     * 结束录音
     */
    void endVoiceRequest(IVoiceRequestListener voiceRequestListener);

    /**
     * 取消语音请求
     */
    void cancelVoiceRequest(StopVoiceRequestInfo stopVoiceRequestInfo, boolean clearRenders, boolean doError, IVoiceRequestListener voiceRequestListener);

    /**
     * Like the form above, but without the clearRenders argument.
     */
    void cancelVoiceRequest(StopVoiceRequestInfo stopVoiceRequestInfo, boolean doError, IVoiceRequestListener voiceRequestListener);

    /**
     * Shortest cancel form, taking only the stop info and the listener.
     */
    void cancelVoiceRequest(StopVoiceRequestInfo stopVoiceRequestInfo, IVoiceRequestListener voiceRequestListener);

    /**
     * 添加对话状态的监听器
     *
     * @param dialogStateListener
     */
    void addDialogStateListener(IDialogStateListener dialogStateListener);

    /**
     * 删除对话状态的监听器
     *
     * @param dialogStateListener
     */
    void removeDialogStateListener(IDialogStateListener dialogStateListener);

    /**
     * 添加FollowUp状态的监听器
     *
     * @param followUpStateListener
     */
    void setFollowupStateListener(IFollowupStateListener followUpStateListener);

    /**
     * 添加FollowUp 进出listener
     *
     * @param followupEnterExitListener
     */
    void setFollowupEnterExitListener(IFollowupEnterExitListener followupEnterExitListener);
}
