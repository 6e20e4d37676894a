/*
 * Writes tab-separated timing lines for one ASR side, each prefixed with L_ or R_ and carrying the
 * time since startTime, a shifted audio time and the wall clock time. onAsrEvent maps each event
 * status to a log method and keeps per-utterance state: partial and TTS counters, and flags so
 * that only the first PARTIAL and the first TTS_RESULT after BEGIN get their own line. When an
 * error with a non-zero code is logged, the raw JSON is handed through the registry to the other
 * side's logger, which prints it on EXIT unless it reported an error of its own. READY clears that
 * handoff state.
 */
package asr.trace;

import android.text.TextUtils;

import com.baidu.duer.superapp.trans.link.AsrEventStatus;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class AsrTimingLogger {
    public final String logTag = "GCTestLogger";
    public String side;
    /**
     * Raised by incrementMinutes; every log line adds it times 60 to the elapsed milliseconds to
     * get audio_time.
     */
    public int offsetMinutes;
    /**
     * Overwritten in the constructor: R_ when side equals RIGHT ignoring case, L_ for any other
     * side name.
     */
    public String sidePrefix = "L_";
    public String asrSn;
    public int pcmId;
    /**
     * Base for offset-time. It is 0 until setStartTime is called and again after reset, and then
     * offset-time equals the current wall clock time in milliseconds.
     */
    public long startTime;
    public int partialCount;
    public int ttsCount;
    /**
     * Set by BEGIN and cleared once the first PARTIAL or TTS_RESULT of that utterance has been
     * logged.
     */
    public boolean firstPartialPending;
    public boolean firstTtsPending;

    /**
     * side must not be null, since equalsIgnoreCase is called on it.
     */
    public AsrTimingLogger(String side, int pcmId){
        this.pcmId = pcmId;
        this.side = side;
        if(side.equalsIgnoreCase("RIGHT")){
            sidePrefix = "R_";
        }  else {
            sidePrefix = "L_";
        }
    }

    public final void logVadBegin() {
        long systemTimeA = System.currentTimeMillis() - startTime;
        // With offsetMinutes 2 and 1500 ms elapsed, audio_time is 2 * 60 + 1500 = 1620.
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_VAD_BEGIN" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\tasr_sn:" +
                asrSn + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis();
        Logger2.tag(logTag).d(out);
    }

    public final void logVadEnd(){
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_VAD_END" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\tasr_sn:" +
                asrSn + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis();
        Logger2.tag(logTag).d(out);
    }

    /**
     * Raw error JSON placed here by the other side's logError; this logger prints it on EXIT.
     */
    public String rawErrorJson;
    /**
     * True once this side has logged a non-zero error since the last READY; it stops EXIT from
     * also printing the handed-over error.
     */
    public volatile boolean errorReported;

    public final void logError(String rawError) {
        // Null or empty input logs nothing.
        if (TextUtils.isEmpty(rawError)) {
            return;
        }
        String out = null;
        try {
            long systemTimeA = System.currentTimeMillis() - startTime;
            long audioTimeB = offsetMinutes * 60 + systemTimeA;
            JSONObject json = new JSONObject(rawError);
            // optInt gives 0 for a missing or non-numeric field, so JSON without "error" takes the
            // error == 0 branch.
            int error = json.optInt("error");
            int subError = json.optInt("sub_error");
            String desc = json.optString("desc");
            if (error == 0) { // error == 0: log it here without handing it to the other side
                out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_ERROR" + "\tasr_sn:" + asrSn + "\tasr_error_code:" + 0 + "\tasr_error_domain:" +
                        error + "\tasr_error_desc:" + desc + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA + "\tsyetem_time:" + System.currentTimeMillis();
            } else { // error is not 0: this side logs it and marks it as reported
                out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_ERROR" + "\tasr_sn:" + asrSn + "\tasr_error_code:" + subError + "\tasr_error_domain:" +
                        error + "\tasr_error_desc:" + desc + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA + "\tsyetem_time:" + System.currentTimeMillis();
                errorReported = true;

                // hand the raw error to the other side, which logs it on exit if it reported none itself
                String otherSide = "RIGHT";
                if (side.equalsIgnoreCase("RIGHT")) {
                    otherSide = "LEFT";
                }
                // The lookup uses the literal names LEFT or RIGHT, so the handoff only reaches a
                // logger registered under exactly that key. If there is none, the error is not
                // passed on.
                AsrTimingLogger aAsrTimingLogger = AsrSessionRegistry.getInstance().getSession(otherSide);
                if (aAsrTimingLogger != null) {
                    aAsrTimingLogger.rawErrorJson = rawError;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Input that is not a JSON object is still logged as it came, without timing fields,
            // and is never handed to the other side.
            out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_ERROR" + "\t:" + "JSONException exception:" + rawError ;

        }
        Logger2.tag(logTag).d(out);
    }

    /**
     * Status values not handled below are ignored, and rawError is read only for ERROR.
     */
    public void onAsrEvent(AsrEventStatus asrEventStatus, String rawError) {
        new StringBuilder().append("onAsrEvent:").append(asrEventStatus);
        if(asrEventStatus == AsrEventStatus.READY) {
            this.rawErrorJson = "";
            errorReported = false;
            logWorkReady();
        }else if(asrEventStatus == AsrEventStatus.BEGIN) {
            firstPartialPending = true;
            firstTtsPending = true;
            // The counters restart at BEGIN, so partialCount and ttsCount in later lines count
            // only events of the current utterance.
            partialCount = 0;
            ttsCount = 0;
            logVadBegin();
        }else if(asrEventStatus == AsrEventStatus.PARTIAL) {
            // The counter goes up before logFirstPartial runs, so the first-partial line reports
            // partialCount 1; the same holds for ttsCount.
            partialCount ++;
            if (firstPartialPending) {
                logFirstPartial();
                firstPartialPending = false;
            }
        }else if(asrEventStatus == AsrEventStatus.TTS_RESULT) {
            ttsCount ++;
            if (firstTtsPending) {
                logFirstTts();
                firstTtsPending = false;
            }
        }else if(asrEventStatus == AsrEventStatus.END) {
            logVadEnd();
        }else if(asrEventStatus == AsrEventStatus.FINISH) {
            logFinish();
        }else if(asrEventStatus == AsrEventStatus.ERROR) {
            logError(rawError);
        } else if (asrEventStatus == AsrEventStatus.EXIT) {
            logLongSpeechEnd();
            // A handed-over error is printed only when this side reported none since READY.
            // logError may then set errorReported and pass the error back, so both fields are
            // cleared after the call.
            if (!TextUtils.isEmpty(this.rawErrorJson) && !errorReported) {
                new StringBuilder().append(sidePrefix).append(":: output other silde error log");
                logError(this.rawErrorJson);
                this.rawErrorJson = "";
                errorReported = false;
            }
        }
    }

    public final void logLongSpeechEnd(){
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_LONG_SPEECH_END" + "\taudio_time:" +
                audioTimeB +  "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis();
        Logger2.tag(logTag).d(out);
    }

    /**
     * Expects a JSON object whose origin_result field holds a JSON object as a string, and
     * corpus_no and sn come from that inner object. A missing origin_result gives an empty string,
     * which fails to parse, so only the fixed JSONException message is logged.
     */
    public final void logFinalResult(String rawResult) {
        String out;
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        JSONObject json = null;
        try {
            json = new JSONObject(rawResult);
            String bestResult = json.optString("best_result");
            String originResult = json.optString("origin_result");
            json = new JSONObject(originResult);
            String corpusId = json.optString("corpus_no");
            String sn = json.optString("sn");
            out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_FINAL_RESULT" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\tasr_result:" +
                    bestResult + "\tasr_sn:" + sn + "\tasr_corpus_id:" +corpusId + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis();
            Logger2.tag(logTag).d(out);
        } catch (JSONException e) {
            Logger2.tag(logTag).d("onAsrFinalPartial JSONException");
            e.printStackTrace();
        }
    }

    public final void logFinish(){
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        // The asr_sn_sum field carries the same asrSn value that the other lines label asr_sn.
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_FINISH" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\taudio_time:" +
                audioTimeB + "\tasr_sn_sum:" + asrSn+ "\toffset-time:" + systemTimeA + "\tsyetem_time:" + System.currentTimeMillis();
        Logger2.tag(logTag).d(out);
    }

    public final void logFirstPartial() {
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_FIRST_PARTIAL" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\tasr_sn:" +
                asrSn + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis();
        Logger2.tag(logTag).d(out);
    }

    public final void logFirstTts() {
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_FIRST_TTS" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\tasr_sn:" +
                asrSn + "\taudio_time:" + audioTimeB + "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis();
        Logger2.tag(logTag).d(out);
    }

    public final void logWorkReady() {
        long systemTimeA = System.currentTimeMillis() - startTime;
        long audioTimeB = offsetMinutes * 60 + systemTimeA;
        String out = "[" + sidePrefix + "AUTOTEST_TIME]" + "\ttagName:DOT_ASR_WORK_READY" + "\tpartialCount:" + partialCount + "\tttsCount:" + ttsCount + "\taudio_time:" +
                audioTimeB + "\toffset-time:" + systemTimeA +  "\tsyetem_time:" + System.currentTimeMillis() + "\tpcm_name:" + pcmId;
        Logger2.tag(logTag).d(out);
    }


    /**
     * Clears timing and counters for the next session. side, sidePrefix, firstPartialPending and
     * the error handoff fields keep their values.
     */
    public void reset() {
        pcmId = 0;
        offsetMinutes = 0;
        startTime = 0;
        asrSn = "";
        partialCount = 0;
        ttsCount = 0;
        firstTtsPending = true;
    }

    /**
     * Each call moves every later audio_time forward by 60.
     */
    public void incrementMinutes() {
        offsetMinutes++;
    }

    public int getOffsetMinutes() {
        return offsetMinutes;
    }

    public void setPcmId(int pcmId) {
        this.pcmId = pcmId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOffsetMinutes(int offsetMinutes) {
        this.offsetMinutes = offsetMinutes;
    }
}
