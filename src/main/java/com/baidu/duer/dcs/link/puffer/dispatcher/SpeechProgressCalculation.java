/*
 * Turns speech-synthesis audio chunks into MarkSpeechProgress directives, each pairing a text
 * position with elapsed audio time. feed() copies each chunk and its JSON params onto a queue, and
 * the first call starts a DecoderThread to drain it. That thread reads the first MP3 frame header
 * to learn frame size and duration, adds up audio time chunk by chunk, and reads the text percent
 * from the params. Progress is dispatched at once when a dispatcher and SpeakPayload exist;
 * otherwise it is buffered under the instance lock until updateSpeakPayload() supplies the
 * payload.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.IDcsResponseDispatcher;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.MarkSpeechProgressPayload;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechProgressCalculation {

    /**
     * Set only by stop(); the decoder loop checks it before each poll, so a stopped instance ends
     * within about one 10 ms poll.
     */
    private volatile boolean stopped;
    /**
     * Also set by stop(). Together with decodedCount, it lets the decoder loop exit once every
     * chunk has been handled.
     */
    private volatile boolean decodeFinished = false;
    /**
     * Makes the first feed() call create the queue and start the decoder thread; later calls only
     * enqueue.
     */
    private volatile boolean firstChunk = true;

    private DcsStream stream;
    /**
     * Progress entries waiting for a SpeakPayload. Guarded by the instance lock and shared by
     * stop(), flushProgress() and the decoder thread's buffering path.
     */
    private List<MarkSpeechProgressPayload.Progress> progressList = new ArrayList<>();

    private IDcsResponseDispatcher dispatcher;
    private volatile SpeakPayload speakPayload;
    /**
     * Replaced by the counter passed to onDecodeFinished(). The exit check compares it with
     * receivedCount, so the decoder keeps running until that many non-empty chunks have been
     * handled.
     */
    private volatile AtomicInteger decodedCount = new AtomicInteger();
    /**
     * Counts only non-empty chunks taken from the queue; the decoder thread increments it just
     * before handling each one.
     */
    private AtomicInteger receivedCount = new AtomicInteger();
    private LinkedBlockingQueue<DataInfo> dataQueue;

    /**
     * These defaults apply until the first frame header is read: 36*128/32 = 144 bytes, 36 ms and
     * 576 samples per frame. Header values overwrite them and are copied onto the stream for each
     * handled chunk.
     */
    private float frameLen = 36 * 128 / 32.0f;
    private float frameMs = 36.0f;
    private int frameSize = 576;

    public SpeechProgressCalculation(DcsStream stream, IDcsResponseDispatcher dispatcher) {
        this.stream = stream;
        this.dispatcher = dispatcher;
    }

    /**
     * Also clears buffered progress under the lock, so a later updateSpeakPayload() finds nothing
     * pending to flush.
     */
    public void stop() {
        stopped = true;
        decodeFinished = true;
        synchronized (this) {
            progressList.clear();
        }
    }

    /**
     * A null payload is ignored. A non-null one immediately dispatches any progress buffered while
     * no payload was known.
     */
    public void updateSpeakPayload(SpeakPayload speakPayload) {
        if (speakPayload != null) {
            this.speakPayload = speakPayload;
            flushProgress();
        }
    }

    /**
     * Stores the caller's counter object itself, so later increments by the caller still count in
     * the decoder thread's exit check.
     */
    public void onDecodeFinished(AtomicInteger decodedCount) {
        this.decodedCount = decodedCount;
        this.decodeFinished = true;
        LogUtil.dc("SpeechProgressCac", "Decoder-isFinish true");
    }

    public void feed(JSONObject params, byte[] buff, int offset, int count) {
        if (firstChunk) {
            firstChunk = false;
            stream.firstBufferSize = buff.length;
            stream.enableCharWithTTSSys = true;
            dataQueue = new LinkedBlockingQueue<>();
            // The thread is started only after dataQueue is assigned, so its null check in run()
            // passes.
            new DecoderThread().start();
        }
        stream.totalSize += buff.length;
        if (dataQueue != null) {
            DataInfo dataInfo = new DataInfo();
            dataInfo.params = params;
            // Copies only count bytes starting at offset, so the caller may reuse its buffer after
            // feed() returns.
            dataInfo.data = Arrays.copyOfRange(buff, offset, offset + count);
            dataQueue.add(dataInfo);
        }
    }

    /**
     * Consumer side of the queue. Its own fields are touched only from this thread, through run().
     */
    public class DecoderThread extends Thread {

        /**
         * Read once from the first handled chunk's params and reused for every later chunk; it is
         * -1 if that chunk has no readable value.
         */
        private int aue;
        private boolean aueResolved;
        /**
         * Running total in milliseconds across all handled chunks; it is never reset.
         */
        private long audioOffset;
        private boolean frameInfoRead;

        public DecoderThread() {
            super("Thread-AsrTtsDecoder");
        }

        /**
         * Builds one Progress per supported chunk. When dispatching directly, it first flushes
         * older buffered entries so directives go out in chunk order.
         */
        private void handleChunk(DataInfo dataInfo) {
            if (!aueResolved) {
                aue = getAue(dataInfo.params);
                aueResolved = true;
            }
            // A chunk with any other aue is dropped without producing progress and without
            // advancing the audio offset.
            if (aue != 3) {
                LogUtil.ic("SpeechProgressCac", "aue:" + aue + ", not support !");
                return;
            }
            MarkSpeechProgressPayload.Progress progress = new MarkSpeechProgressPayload.Progress();
            progress.contentOffsetInCharacters = getPercent(dataInfo.params);
            progress.audioOffsetInMilliseconds = computeAudioOffset(dataInfo.data);
            // The stream's total time follows the running offset, so after the last chunk it
            // equals the computed speech length.
            stream.ttsTotalTime = progress.audioOffsetInMilliseconds;

            stream.frameLen = frameLen;
            stream.frameMs = frameMs;
            stream.frameSize = frameSize;

            if (dispatcher != null && speakPayload != null) {
                flushProgress();
                DcsResponseBody dcsResponseBody = new DcsResponseBody();
                List<MarkSpeechProgressPayload.Progress> progressList = new ArrayList<>(1);
                progressList.add(progress);
                dcsResponseBody.setDirective(buildDirective(speakPayload.token, progressList));
                dispatcher.onResponseBody(dcsResponseBody);
            } else {
                // Locks the outer instance, the same monitor used by flushProgress() and stop(),
                // so the buffer is never cleared mid-append.
                synchronized (SpeechProgressCalculation.this) {
                    progressList.add(progress);
                }
            }
        }

        /**
         * Reads "percent" from the JSON text nested in "origin_result". Missing, empty or
         * malformed input yields 0.
         */
        private long getPercent(JSONObject params) {
            long percent = 0;
            try {
                String originResult = params.optString("origin_result", "");
                if (!TextUtils.isEmpty(originResult)) {
                    JSONObject json = new JSONObject(originResult);
                    percent = json.optLong("percent", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return percent;
        }

        @Override
        public void run() {
            if (dataQueue == null) {
                return;
            }
            while (!stopped) {
                // decoding is done and every decoded chunk has been handled
                if (decodeFinished
                        && decodedCount != null
                        && decodedCount.get() == receivedCount.get()
                        && dataQueue.size() == 0) {
                    break;
                }
                try {
                    // The poll waits at most 10 ms, so the stop and finish conditions are
                    // rechecked even when no data arrives.
                    DataInfo dataInfo = dataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (dataInfo == null) {
                        continue;
                    }
                    // Empty chunks are skipped before counting, so they never affect the
                    // receivedCount comparison.
                    if (dataInfo.data == null || dataInfo.data.length <= 0) {
                        continue;
                    }
                    receivedCount.incrementAndGet();
                    handleChunk(dataInfo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.dc("SpeechProgressCac", "dealTTS IOException ", e);
                }
            }
            // Drops any chunks still queued when the loop ends through stop().
            dataQueue.clear();
        }

        /**
         * Example: with frameLen 144 and frameMs 36, a 1440-byte chunk is 10 frames, which adds
         * 360 ms to the running offset.
         */
        private long computeAudioOffset(byte[] buff) {
            // Only the first chunk is parsed for a frame header, and later chunks reuse its sizes.
            // If no header is found or parsing fails, the defaults stay and the flag is still set,
            // so there is no retry.
            if (!frameInfoRead) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(buff);
                Bitstream bitstream = new Bitstream(byteStream);
                try {
                    Header header = bitstream.readFrame();
                    if (header != null) {
                        LogUtil.ic("SpeechProgressCac", "info:" + header.toString());
                        int bitRate = header.bitrate();
                        int sampleRate = header.frequency();
                        LogUtil.ic("SpeechProgressCac", "bitrate:" + bitRate);
                        LogUtil.ic("SpeechProgressCac", "frequency:" + sampleRate);
                        frameMs = header.ms_per_frame();
                        LogUtil.ic("SpeechProgressCac", "frameMs:" + frameMs);
                        // For example, 36 ms at 16000 Hz gives 576 samples; with a bitrate of
                        // 32000 the next step gives 576/8*32000/16000 = 144 bytes.
                        frameSize = (int) (frameMs * sampleRate / 1000.0f);
                        LogUtil.ic("SpeechProgressCac", "frameSize:" + frameSize);
                        // bytes per frame: samples per frame / 8 * bitrate / sample rate
                        frameLen = frameSize / 8.0f * bitRate / (float) sampleRate;
                        LogUtil.ic("SpeechProgressCac", "frameLen:" + frameLen);
                    }
                } catch (BitstreamException e) {
                    e.printStackTrace();
                    LogUtil.ec("SpeechProgressCac", "calculateMs BitstreamException,", e);
                } finally {
                    bitstream.closeFrame();
                    try {
                        byteStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                frameInfoRead = true;
            }
            // Fractional frames are kept, so a chunk ending mid-frame still adds proportional
            // time.
            float frameCount = buff.length / frameLen;
            audioOffset += frameMs * frameCount;
            return audioOffset;
        }

        /**
         * Same lookup as getPercent() but for the "aue" field; returns -1 when it is absent or
         * unparsable.
         */
        private int getAue(JSONObject params) {
            int aue = -1;
            try {
                String originResult = params.optString("origin_result", "");
                if (!TextUtils.isEmpty(originResult)) {
                    JSONObject json = new JSONObject(originResult);
                    aue = json.optInt("aue", -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return aue;
        }
    }

    /**
     * One queued unit: the params delivered with a chunk plus a private copy of its bytes.
     */
    public static final class DataInfo implements Serializable {
        public JSONObject params;
        public byte[] data;

        private DataInfo() {}
    }

    /**
     * Sends all buffered entries as one directive in insertion order, then empties the buffer.
     * Does nothing until both a dispatcher and a SpeakPayload are set.
     */
    private synchronized void flushProgress() {
        if (dispatcher != null
                && speakPayload != null
                && progressList.size() > 0) {
            DcsResponseBody dcsResponseBody = new DcsResponseBody();
            List<MarkSpeechProgressPayload.Progress> list = new ArrayList<>();
            list.addAll(progressList);
            dcsResponseBody.setDirective(buildDirective(speakPayload.token, list));
            dispatcher.onResponseBody(dcsResponseBody);
            progressList.clear();
        }
    }

    private Directive buildDirective(String token, List<MarkSpeechProgressPayload.Progress> progressList) {
        DialogRequestIdHeader markSpeechProgressHeader =
                new DialogRequestIdHeader("ai.evnonex.device_interface.voice_output",
                        "MarkSpeechProgress", null);
        MarkSpeechProgressPayload markSpeechProgressPayload =
                new MarkSpeechProgressPayload();
        markSpeechProgressPayload.token = token;
        markSpeechProgressPayload.progress = progressList;
        Directive markSpeechProgressDirective = new Directive();
        markSpeechProgressDirective.header = markSpeechProgressHeader;
        markSpeechProgressDirective.payload = markSpeechProgressPayload;
        markSpeechProgressDirective.rawPayload = FastJsonTools
                .serialize(markSpeechProgressPayload);
        try {
            // The whole directive is serialized and re-parsed so its payload can be lifted out;
            // noHeaderRawMessage then holds only {"directive":{"payload":...}}. If parsing fails,
            // these JSON fields are not assigned here, but the directive is still returned.
            markSpeechProgressDirective.jsonObjectDirective =
                    new JSONObject(FastJsonTools
                            .serialize(markSpeechProgressDirective));
            JSONObject jsonObject = new JSONObject();
            JSONObject directive = new JSONObject();
            directive.put("payload", markSpeechProgressDirective.jsonObjectDirective.optJSONObject("payload"));
            jsonObject.put("directive", directive);
            markSpeechProgressDirective.noHeaderRawMessage = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return markSpeechProgressDirective;
    }
}
