package com.baidu.tts.customtimbre.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocketListener;
import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the timbre recording's upload link to the speech server: each frame is a 4-byte little-endian length
 * (the payload plus the type byte), the type byte, then the payload; a result frame (0xf0) from the server hands
 * its text to the recorder, and a frame too short to carry a type is reported as a bad answer (3004).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioUploaderFramingTest {
    private final List<String> heard = new ArrayList<>();
    private final AudioUploader uploader = new AudioUploader(RuntimeEnvironment.getApplication(),
            new AudioUploader.UploadCallback() {
                @Override
                public void onSocketError(int errorCode, String desc) {
                    heard.add("socket " + errorCode);
                }

                @Override
                public void onError5(int errorCode, String desc) {
                    heard.add("error " + errorCode);
                }

                @Override
                public void onResult(String result) {
                    heard.add("result " + result);
                }
            });

    private WebSocketListener serverSide() throws Exception {
        // the listener connect() hands the socket; its constructor is the uploader's own
        Constructor<AudioUploader.SocketListener> make =
                AudioUploader.SocketListener.class.getDeclaredConstructor(AudioUploader.class);
        make.setAccessible(true);
        return make.newInstance(uploader);
    }

    @Test
    public void aFrameCountsItsTypeByteInTheLittleEndianLength() {
        byte[] payload = new byte[300];
        byte[] frame = uploader.new Packet(AudioUploader.Packet.PACKET_DATA, payload).data;
        assertEquals(305, frame.length);
        assertArrayEquals(new byte[]{45, 1, 0, 0, 1}, java.util.Arrays.copyOf(frame, 5));   // 301 = 0x012d
        byte[] result = uploader.new Packet(AudioUploader.Packet.PACKET_RESULT, new byte[0]).data;
        assertArrayEquals(new byte[]{1, 0, 0, 0, (byte) 0xf0}, result);
    }

    @Test
    public void aResultFrameHandsItsTextToTheRecorder() throws Exception {
        byte[] text = "{\"error\":0}".getBytes(StandardCharsets.UTF_8);
        byte[] frame = uploader.new Packet(AudioUploader.Packet.PACKET_RESULT, text).data;
        serverSide().onMessage(null, ByteString.of(frame));
        assertEquals(List.of("result {\"error\":0}"), heard);
    }

    @Test
    public void aFrameWithoutItsTypeIsABadAnswer() throws Exception {
        serverSide().onMessage(null, ByteString.of(new byte[]{0, 0, 0, 0}));
        assertEquals(List.of("error 3004"), heard);
    }
}
