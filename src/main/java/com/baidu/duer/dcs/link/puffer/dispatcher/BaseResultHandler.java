/*
 * Assembles TTS audio streams from a series of result packets keyed by content id. When a content
 * id first appears, handleResult creates a SpeakTtsInfo that bundles a DcsStream, a progress
 * calculator, a packet counter and a TTS session. It then starts the speech in the parser and
 * launches an async task that passes the session's input stream to onAudioData2. Later packets
 * with the same id are counted, queued into the session and fed to the calculator. A negative
 * index, a nonzero error or an end call marks sessions finished and removes them. Subclasses
 * supply packet parsing, session creation and delivery of the audio stream.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.text.TextUtils;

import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.link.puffer.framework.PufferDcsClient;
import com.baidu.duer.dcs.link.puffer.util.AudioDataToInputStream;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class BaseResultHandler {
    public PufferDcsClient client;
    public AsrParseResult eventParser;
    /**
     * The first end call latches this to true; reset does not clear it, so every later
     * handleResult only logs.
     */
    private volatile boolean finished = false;
    /**
     * An entry lives from the first packet of its content id until that id's last packet, an error
     * packet, or the end call.
     */
    public Map<String, SpeakTtsInfo> speakInfos = new ConcurrentHashMap<>();

    /**
     * Drops the per-content bookkeeping without finishing the sessions or touching the finished
     * flag.
     */
    public void reset() {
        speakInfos.clear();
    }

    /**
     * Each packet does one of four things: it ends everything (isEnd), is ignored (speech
     * intercepted or no content id), closes its session on error, or is appended to its session,
     * which is created the first time that id is seen.
     */
    public void handleResult(JSONObject data, byte[] audioData, boolean isEnd, long httpReceiveTime) {
        if (this.finished) {
            LogUtil.wc("BaseResultHandler", "return !!");
        } else if (isEnd) {
            LogUtil.dc("BaseResultHandler", "isEnd true!");
            finished = true;
            // Finishes every open session and gives each calculator its chunk count before the map
            // is cleared.
            for (SpeakTtsInfo value : speakInfos.values()) {
                if (value != null) {
                    SpeakTtsInfo.getTtsSession(value).finished = true;
                    SpeakTtsInfo.getProgressCalc(value).onDecodeFinished(SpeakTtsInfo.getCounter(value));
                }
            }
            speakInfos.clear();
        } else {
            TtsParam2 ttsParam = parseTtsParam(data);
            // While the parser intercepts speech, packets are dropped and no sessions are created.
            if (this.eventParser.isInterceptSpeak) {
                LogUtil.wc("BaseResultHandler", "isInterceptSpeak true!");
            } else if (TextUtils.isEmpty(ttsParam.contentId)) {
                LogUtil.wc("BaseResultHandler", "ttsParam cid isEmpty return!");
            } else {
                SpeakTtsInfo speakTtsInfo = speakInfos.get(ttsParam.contentId);
                // An error packet closes any session already open for its id; an error on the
                // first packet of an id only logs, because nothing was created yet.
                if (ttsParam.error != 0) {
                    if (speakTtsInfo != null) {
                        SpeakTtsInfo.getTtsSession(speakTtsInfo).finished = true;
                        SpeakTtsInfo.getProgressCalc(speakTtsInfo).onDecodeFinished(SpeakTtsInfo.getCounter(speakTtsInfo));
                        speakInfos.remove(ttsParam.contentId);
                    }
                    LogUtil.ec("BaseResultHandler", "ttsParam.cid" + ttsParam.contentId + " " + "ttsParam.err:" + ttsParam.error);
                } else {
                    // Setup order matters: the stream and calculator must exist before the payload
                    // lookup, and the session must be stored before the reader task reads it.
                    if (speakTtsInfo == null) {
                        LogUtil.ic("BaseResultHandler", "add speakTtsInfo ttsParam.cid:" + ttsParam.contentId);
                        if (httpReceiveTime > 0) {
                            DCSStatisticsImpl.getInstance().setVoiceObjectTtsDataT(ttsParam.contentId, httpReceiveTime);
                            SpeedInfoUtil.getInstance().addMessage("tts_data", httpReceiveTime);
                        }
                        speakTtsInfo = new SpeakTtsInfo();
                        speakInfos.put(ttsParam.contentId, speakTtsInfo);
                        SpeakTtsInfo.setStream(speakTtsInfo, new DcsStream());
                        SpeakTtsInfo.getStream(speakTtsInfo).ttsFirstPkgInMsSpSdk = httpReceiveTime;
                        SpeakTtsInfo.setProgressCalc(speakTtsInfo, new SpeechProgressCalculation(SpeakTtsInfo.getStream(speakTtsInfo), this.client.dcsResponseDispatcher));
                        this.eventParser.startSpeak(ttsParam.contentId);
                        // A null payload from the provider leaves the calculator without an
                        // updateSpeakPayload call.
                        SpeakPayload speakPayload = this.eventParser.getPayloadProvider().getSpeakPayload(ttsParam.contentId, SpeakTtsInfo.getProgressCalc(speakTtsInfo));
                        if (speakPayload != null) {
                            SpeakTtsInfo.getProgressCalc(speakTtsInfo).updateSpeakPayload(speakPayload);
                        }
                        setProgressCalculation(SpeakTtsInfo.getProgressCalc(speakTtsInfo));
                        DcsStream stream = SpeakTtsInfo.getStream(speakTtsInfo);
                        String str = ttsParam.contentId;
                        SpeakTtsInfo.setTtsSession(speakTtsInfo, createTtsSession());

                        LogUtil.ic("BaseResultHandler", "fireOnAudioDataResponse onResponse ttsParam.cid:" + str);

                        final DcsStream dcsStream = stream;
                        final String str0 = str;
                        final SpeakTtsInfo speakTtsInfo2 = speakTtsInfo;
                        // The stream is handed over on the TTS async caller, so the subclass can
                        // consume it while later packets are still being queued.
                        ThreadPoolManager.getInstance().getTtsAsyncCaller().execute(new Runnable() {
                            @Override
                            public void run() {
                                onAudioData2(dcsStream, str0, SpeakTtsInfo.getTtsSession(speakTtsInfo2).buffer.inputStream());
                            }
                        });
                        SpeakTtsInfo.getTtsSession(speakTtsInfo).start();
                        setTtsSession(SpeakTtsInfo.getTtsSession(speakTtsInfo));
                        // The counter is created at this point, so the first packet's own chunk,
                        // added below, is counted too.
                        SpeakTtsInfo.setCounter(speakTtsInfo, new AtomicInteger());
                    }
                    // A null chunk marks the stream with exception type 3 but does not close the
                    // session; only a negative idx, an error packet or the end call do.
                    if (audioData != null) {
                        SpeakTtsInfo.getCounter(speakTtsInfo).incrementAndGet();
                        SpeakTtsInfo.getTtsSession(speakTtsInfo).audioQueue.add(audioData);
                        SpeakTtsInfo.getProgressCalc(speakTtsInfo).feed(data, audioData, 0, audioData.length);
                    } else {
                        LogUtil.ec("BaseResultHandler", "data is null ttsParam.cid" + ttsParam.contentId);
                        SpeakTtsInfo.getStream(speakTtsInfo).exceptionMsg = "receive error,data is null";
                        SpeakTtsInfo.getStream(speakTtsInfo).exceptionType = 3;
                    }
                    // A negative idx marks the last packet for this content id. For example, three
                    // packets that all carry audio, the last with a negative idx, report a count
                    // of 3 to the calculator.
                    if (ttsParam.index < 0) {
                        LogUtil.ic("BaseResultHandler", "tts finish ttsParam.cid:" + ttsParam.contentId + " " + "ttsParam.idx:" + ttsParam.index + " " + "ttsParam.tts_total_time:" + ttsParam.totalTime);
                        SpeakTtsInfo.getTtsSession(speakTtsInfo).finished = true;
                        SpeakTtsInfo.getProgressCalc(speakTtsInfo).onDecodeFinished(SpeakTtsInfo.getCounter(speakTtsInfo));
                        speakInfos.remove(ttsParam.contentId);
                    }
                }
            }
        }
    }

    public abstract void onAudioData2(DcsStream dcsStream, String str, InputStream inputStream);

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void setTtsSession(AudioDataToInputStream ttsSession) {
    }

    public abstract AudioDataToInputStream createTtsSession();

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void setProgressCalculation(SpeechProgressCalculation progressCalc) {
    }

    /**
     * The defaults describe a failed packet with no id (error -1, empty contentId), which
     * handleResult ignores.
     */
    public class TtsParam2 {
        public String contentId = "";
        public int index = 0;
        public long totalTime = 0;
        public int error = -1;
    }

    /**
     * Holds one content id's session state, reached only through static accessors; each setter
     * returns the value it was given.
     */
    public static class SpeakTtsInfo {
        private AudioDataToInputStream ttsSession;
        private volatile AtomicInteger counter;
        private volatile SpeechProgressCalculation progressCalc;
        private volatile DcsStream stream;

        private SpeakTtsInfo() {
        }

        public static AudioDataToInputStream setTtsSession(SpeakTtsInfo speakTtsInfo, AudioDataToInputStream previous) {
            speakTtsInfo.ttsSession = previous;
            return previous;
        }

        public static AtomicInteger setCounter(SpeakTtsInfo speakTtsInfo, AtomicInteger previous) {
            speakTtsInfo.counter = previous;
            return previous;
        }

        public static SpeechProgressCalculation setProgressCalc(SpeakTtsInfo speakTtsInfo, SpeechProgressCalculation previous) {
            speakTtsInfo.progressCalc = previous;
            return previous;
        }

        public static DcsStream setStream(SpeakTtsInfo speakTtsInfo, DcsStream previous) {
            speakTtsInfo.stream = previous;
            return previous;
        }

        public static AudioDataToInputStream getTtsSession(SpeakTtsInfo speakTtsInfo) {
            return speakTtsInfo.ttsSession;
        }

        public static AtomicInteger getCounter(SpeakTtsInfo speakTtsInfo) {
            return speakTtsInfo.counter;
        }

        public static SpeechProgressCalculation getProgressCalc(SpeakTtsInfo speakTtsInfo) {
            return speakTtsInfo.progressCalc;
        }

        public static DcsStream getStream(SpeakTtsInfo speakTtsInfo) {
            return speakTtsInfo.stream;
        }
    }

    public abstract TtsParam2 parseTtsParam(JSONObject jSONObject);
}
