package com.baidu.duer.dcs.link.puffer.dispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.baidu.duer.dcs.parser.MultipartParser;
import com.baidu.duer.dcs.util.decoder.IDecoder;
import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.http.Http1Codec;
import com.baidu.duer.dcs.util.http.HttpResponse;
import com.baidu.duer.dcs.util.message.DcsResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice service's answer on the Puffer link as the result parser reads it: the status line and headers first
 * (header names in any case), then the multipart body split at its quoted boundary: a directive part, a speech part
 * whose bytes are kept whole even where they look like the start of a boundary, and a JSON part without a directive
 * refused as a parse failure; the closing boundary ends the response, and so does the end of a body without a
 * boundary.
 */
@RunWith(RobolectricTestRunner.class)
public class DcsResponseFramingTest {
    private static final byte[] SPEECH = {1, 2, '\r', '\n', '-', '-', 'b', 0x7f, (byte) 0xff, 3};

    private final List<String> heard = new ArrayList<>();
    private final ByteArrayOutputStream decoded = new ByteArrayOutputStream();

    /** Stands for the mp3 decoder: hands the speech bytes on as they are. */
    private final IDecoder passThrough = new IDecoder() {
        @Override
        public void decode(InputStream inputStream, IDecodeListener listener) {
            try {
                byte[] all = inputStream.readAllBytes();
                decoded.write(all);
                listener.onDecodePcm(all, 16000, 1);
                listener.onDecodeFinished();
            } catch (IOException e) {
                listener.onDecodeFailed(e.getMessage());
            }
        }

        @Override
        public void interruptDecode() {
        }

        @Override
        public void release() {
        }
    };

    private final MultipartParser.IMultipartParserListener listener = new MultipartParser.IMultipartParserListener() {
        @Override
        public void onResponseBody(DcsResponseBody responseBody) {
            heard.add("directive " + responseBody.getDirective().getName());
        }

        @Override
        public void onAudioData(AudioData audioData) {
            heard.add("audio " + audioData.contentId);
        }

        @Override
        public void onAttachment(String content, String attachmentId) {
            heard.add("attachment " + attachmentId);
        }

        @Override
        public void onParseFailed(String info) {
            heard.add("failed");
        }

        @Override
        public void onAudioException(String info) {
            heard.add("audio failed");
        }

        @Override
        public void onClose() {
            heard.add("close");
        }
    };

    private static byte[] response() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("HTTP/1.1 200 OK\r\n"
                + "content-TYPE: multipart/related; boundary=\"b1\"\r\n"
                + "X-Log-Id: 7\r\n\r\n"
                + "--b1\r\nContent-Type: application/json\r\n\r\n"
                + "{\"directive\":{\"header\":{\"namespace\":\"ai.dueros.device_interface.screen\",\"name\":\"RenderCard\","
                + "\"messageId\":\"m1\",\"dialogRequestId\":\"d1\"},\"payload\":{\"token\":\"t\"}}}\r\n"
                + "--b1\r\nContent-Type: application/octet-stream\r\nContent-ID: <cid-1>\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(SPEECH);
        out.write(("\r\n--b1\r\nContent-Type: application/json\r\n\r\n{\"event\":{}}\r\n--b1--\r\n")
                .getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    @Test
    public void statusHeadersAndPartsAreFramedAsSent() throws Exception {
        HttpResponse response = new Http1Codec().parseResponse(new ByteArrayInputStream(response()));
        assertEquals(200, response.statusLine.code);
        assertEquals("7", response.headers.get("x-log-id"));

        new AsrParseResult(passThrough, false, listener).parseUpLinkResponse(response, true, "m1", "ListenStarted");

        assertEquals(List.of("directive RenderCard", "audio cid-1", "failed", "close"), heard);
        assertArrayEquals(SPEECH, decoded.toByteArray());
    }

    @Test
    public void aBodyWithoutBoundaryEndsTheResponse() throws Exception {
        HttpResponse response = new Http1Codec().parseResponse(new ByteArrayInputStream(
                "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{\"event\":{}}"
                        .getBytes(StandardCharsets.UTF_8)));

        new AsrParseResult(passThrough, false, listener).parseUpLinkResponse(response, true, "m1", "ListenStarted");

        assertEquals(List.of("failed", "close"), heard);
    }

    @Test
    public void aResponseWithoutStatusLineIsRefused() {
        try {
            new Http1Codec().parseResponse(new ByteArrayInputStream("OK\r\n\r\n".getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            heard.add(e.getClass().getSimpleName());
        }
        assertEquals(List.of("MalformedStreamException"), heard);
    }
}
