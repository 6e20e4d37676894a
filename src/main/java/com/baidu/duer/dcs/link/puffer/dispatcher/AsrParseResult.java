package com.baidu.duer.dcs.link.puffer.dispatcher;

import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.parser.MultipartParser;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parser of one Puffer request's results (recognition, event or push stream): the multipart
 * response of the link, and the speech audio the engine streams on its own (by content id). It
 * remembers the Speak directives so the speech progress can be matched to them.
 */
public class AsrParseResult extends MultipartParser {
    public volatile String eventName;
    public volatile String messageId;
    public volatile long sendTimeMs;
    public volatile int snIndex;
    public volatile int fullDuplex;
    /** While true the speech audio of this request is dropped. */
    public volatile boolean isInterceptSpeak;

    private final Map<String, SpeakPayload> speakPayloads = new ConcurrentHashMap<>();
    private final PayloadProvider payloadProvider = new PayloadProvider();
    private volatile String sn;
    private volatile boolean parseSuccess;
    private volatile String speakingContentId;

    public AsrParseResult(IDecoder decoder, boolean needStatistics, IMultipartParserListener listener) {
        super(decoder, needStatistics, listener);
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void parseUpLinkResponse(HttpResponse response, boolean isAsr, String messageId, String eventName)
            throws IOException {
        parseUpLinkResponse(response, isAsr, messageId, eventName, sn);
    }

    public void parseUpLinkResponse(HttpResponse response, boolean isAsr, String messageId, String eventName,
                                    String sn) throws IOException {
        this.messageId = messageId;
        this.eventName = eventName;
        this.sn = sn;
        if (response == null) {
            return;
        }
        String contentType = response.headers == null ? null : header(response.headers, "Content-Type");
        parse(response.body, boundaryOf(contentType));
        parseSuccess = true;
    }

    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** An event's result stream: a multipart body (by its content type) read into the parser. */
    public void startEventStreamPost(DcsStream dcsStream, String contentType, InputStream body) {
        try {
            parse(body, boundaryOf(contentType));
            parseSuccess = true;
        } catch (IOException e) {
            fireParseFailed(eventName + " event stream: " + e.getMessage());
        }
    }

    /** Speech audio the engine streams separately: decoded into the given stream. */
    public void handleAudioStream(DcsStream dcsStream, String contentId, InputStream stream) {
        if (isInterceptSpeak) {
            return;
        }
        dcsStream.contentId = contentId;
        listener.onAudioData(new AudioData(contentId, dcsStream));
        decodeInto(dcsStream, stream);
    }

    public void startSpeak(String contentId) {
        speakingContentId = contentId;
    }

    public String getSpeakingContentId() {
        return speakingContentId;
    }

    @Override
    protected void onSpeak(SpeakPayload payload) {
        String contentId = payload.getContentId();
        if (contentId != null) {
            speakPayloads.put(contentId, payload);
        }
    }

    public PayloadProvider getPayloadProvider() {
        return payloadProvider;
    }

    public boolean isAsrParseSuccess() {
        return parseSuccess;
    }

    public void reset() {
        parseSuccess = false;
        speakPayloads.clear();
        speakingContentId = null;
    }

    public void cancelAsr() {
        isInterceptSpeak = true;
        interrupt();
    }

    public void release() {
        interrupt();
        speakPayloads.clear();
    }

    /** The Speak directives parsed so far, by the content id of their audio. */
    public class PayloadProvider {
        public SpeakPayload getSpeakPayload(String contentId, SpeechProgressCalculation progressCalculation) {
            return contentId == null ? null : speakPayloads.get(contentId);
        }
    }
}
