package com.baidu.duer.dcs.parser;

import com.baidu.duer.dcs.api.IDirectiveIntercepter;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpResponse;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.mediaplayer.DcsStream;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads a multipart response of the server part by part: JSON parts are directives (handed over
 * unless the interceptor keeps them), other parts are attached audio (mp3, decoded to PCM into a
 * stream under the part's Content-ID) or attachments.
 */
public class MultipartParser {
    private static final String TAG = "MultipartParser";

    protected final IDecoder decoder;
    protected final boolean needStatistics;
    protected final IMultipartParserListener listener;
    protected volatile IDirectiveIntercepter interceptor;
    protected volatile boolean interrupted;

    public MultipartParser(IDecoder decoder, boolean needStatistics, IMultipartParserListener listener) {
        this.decoder = decoder;
        this.needStatistics = needStatistics;
        this.listener = listener;
    }

    public void setDirectiveInterceptor(IDirectiveIntercepter interceptor) {
        this.interceptor = interceptor;
    }

    /** Parses a response of HttpAgent (its boundary comes from the Content-Type header). */
    public void parseResponse(HttpCall call, HttpResponse response, boolean isAsr, String messageId, String eventName) {
        try {
            parse(response.byteStream(), boundaryOf(response.header("Content-Type")));
        } catch (IOException e) {
            fireParseFailed(eventName + " parse failed: " + e.getMessage());
        }
    }

    public static String boundaryOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String item = part.trim();
            if (item.toLowerCase(Locale.US).startsWith("boundary=")) {
                String value = item.substring("boundary=".length());
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    /** Reads the parts one after the other until the closing boundary or the end of the stream. */
    public void parse(InputStream body, String boundary) throws IOException {
        if (body == null) {
            return;
        }
        if (boundary == null) {
            handlePart(new LinkedHashMap<String, String>(), readAll(body));
            listener.onClose();
            return;
        }
        InputStream in = new BufferedInputStream(body);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        skipTo(in, delimiter);
        while (!interrupted) {
            String afterBoundary = readLine(in);
            if (afterBoundary == null || afterBoundary.startsWith("--")) {
                break;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            byte[] data = readUntil(in, ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII));
            handlePart(headers, data);
            if (data == null) {
                break;
            }
        }
        listener.onClose();
    }

    protected void handlePart(Map<String, String> headers, byte[] data) {
        if (data == null) {
            return;
        }
        String contentType = headers.get("content-type");
        String contentId = headers.get("content-id");
        if (contentId != null) {
            contentId = contentId.replace("<", "").replace(">", "");
        }
        if (contentType == null || contentType.contains("json")) {
            handleJson(new String(data, StandardCharsets.UTF_8));
        } else if (contentType.contains("octet-stream") || contentType.contains("audio")) {
            handleAudio(contentId, data);
        } else {
            listener.onAttachment(new String(data, StandardCharsets.UTF_8), contentId);
        }
    }

    protected void handleJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            JSONObject directiveJson = json.optJSONObject("directive");
            if (directiveJson == null) {
                fireParseFailed(text);
                return;
            }
            DcsResponseBody responseBody = DcsResponseBody.fromJSONObject(directiveJson, text);
            Directive directive = responseBody.getDirective();
            if (directive == null) {
                fireParseFailed(text);
                return;
            }
            if (directive.payload instanceof SpeakPayload) {
                onSpeak((SpeakPayload) directive.payload);
            }
            IDirectiveIntercepter current = interceptor;
            if (current != null && current.onInterceptDirective(directive)) {
                return;
            }
            listener.onResponseBody(responseBody);
        } catch (JSONException e) {
            fireParseFailed(text);
        }
    }

    /** A Speak directive came; subclasses keep it for its audio. */
    protected void onSpeak(SpeakPayload payload) {
    }

    /** Decodes an mp3 part into a new stream handed over as the audio of its content id. */
    protected void handleAudio(String contentId, byte[] data) {
        final DcsStream stream = new DcsStream();
        stream.contentId = contentId;
        listener.onAudioData(new AudioData(contentId, stream));
        decodeInto(stream, new ByteArrayInputStream(data));
    }

    protected void decodeInto(final DcsStream stream, InputStream input) {
        if (decoder == null) {
            stream.exceptionType = DcsStream.EXCEPTION_TYPE_DECODE_FAILED;
            stream.isFin = true;
            return;
        }
        decoder.decode(input, new IDecoder.IDecodeListener() {
            @Override
            public void onDecodePcm(byte[] pcm, int sampleRate, int channels) {
                stream.sampleRate = sampleRate;
                stream.channels = channels;
                stream.totalSize += pcm.length;
                stream.dataQueue.add(pcm);
            }

            @Override
            public void onDecodeFinished() {
                stream.isFin = true;
            }

            @Override
            public void onDecodeFailed(String message) {
                stream.exceptionType = DcsStream.EXCEPTION_TYPE_DECODE_FAILED;
                stream.exceptionMsg = message;
                stream.isFin = true;
                listener.onAudioException(message);
            }
        });
    }

    protected void fireParseFailed(String info) {
        LogUtil.wc(TAG, "parse failed: " + info);
        listener.onParseFailed(info);
    }

    public void interrupt() {
        interrupted = true;
        if (decoder != null) {
            decoder.interruptDecode();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void skipTo(InputStream in, byte[] delimiter) throws IOException {
        readUntil(in, delimiter);
    }

    /** The bytes before the delimiter (consumed), or null at the end of the stream. */
    private static byte[] readUntil(InputStream in, byte[] delimiter) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
            if (b == delimiter[matched]) {
                matched++;
                if (matched == delimiter.length) {
                    byte[] all = out.toByteArray();
                    byte[] result = new byte[all.length - delimiter.length];
                    System.arraycopy(all, 0, result, 0, result.length);
                    return result;
                }
            } else {
                matched = b == delimiter[0] ? 1 : 0;
            }
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                out.write(b);
            }
        }
        if (b == -1 && out.size() == 0) {
            return null;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public interface IMultipartParserListener {
        void onResponseBody(DcsResponseBody responseBody);

        void onAudioData(AudioData audioData);

        void onAttachment(String content, String attachmentId);

        void onParseFailed(String info);

        void onAudioException(String info);

        void onClose();
    }
}
