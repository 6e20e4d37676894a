/*
 * Receives the events of a TimbreRecorder session, each tagged with the session id and index
 * joined by an underscore. Data and volume events arrive on the handler thread, and onFinish comes
 * only when the server reports error 0.
 */
package com.baidu.tts.customtimbre;

import org.json.JSONException;

public interface TimbreRecorderListener {

    /**
     * 開始录音事件
     */
    public void onRecordStart(String sessionId);

    /**
     * 录音结束，停止录音
     */
    public void onRecordFinished(String sessionId);

    /**
     * 输出录音BUFFER
     */
    public void onRecordData(String sessionId, byte[] buffer);

    /**
     * 录音音量
     */
    public void onRecordVolume(String sessionId, int volume);

    /**
     * 返回最终结果
     */
    public void onFinish(String sessionId, int errno, String message) throws JSONException;
    /**
     * 处理过程当中的错误
     */

    public void onError(String sessionId, TimbreRecorderError error);
}
