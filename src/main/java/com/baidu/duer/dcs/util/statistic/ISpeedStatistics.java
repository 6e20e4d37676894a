/*
 * Declares the timing hooks of one speed-statistics record. Each setter stamps one point in the
 * voice request and result pipeline, reportDCS closes the record and cancel drops it.
 * SpeedStatisImpl implements these hooks over a single CES flow.
 */
package com.baidu.duer.dcs.util.statistic;

public interface ISpeedStatistics {
    /**
     * 从收到语音设置开始。。。
     *
     * @param t
     */
    void setVoiceObjectTtsVoiceT(String extra, long t);

    void setVoiceObjectAsrBeginT(long t);

    void setVoiceObjectButtonReleaseT(long t);

    void setVoiceObjectRequestEndT(long t);

    void setVoiceObjectStopListenT(long t);

    void setVoiceObjectTtsDataT(String desc, long offset);

    void setVoiceObjectVadEndT(long t, String desc);

    void setVoiceObjectAsrFinalResultT(long t, String desc);

    /**
     * 从收到TTS包开始 。。。
     *
     * @param t
     */
    void setDuerResultEnqueT(long t);

    void setDuerResultThrowT(long t);

    void setSpeakEnqueT(long t);

    void setSpeakParseEndT(long t);

    void setSpeakPopT(long t);

    void setDuerResultInfo(String name, long parsingT, long t);

    void reportDCS();

    void cancel();

    void setWaitRenderFinish(String desc, long offset);
}
