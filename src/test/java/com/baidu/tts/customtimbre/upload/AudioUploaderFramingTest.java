package com.baidu.tts.customtimbre.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the timbre recording's upload link to the speech server: each frame is a 4-byte little-endian length
 * (the payload plus the type byte), the type byte, then the payload; a result frame (0xf0) from the server hands
 * its text to the recorder, and a frame too short to carry a type is reported as a bad answer (3004); a stopped
 * take still tells the server it is aborted.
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
    public void aStopStillTellsTheServerTheTakeIsAborted() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            uploader.connect(new JSONObject().put("server.url", "ws://127.0.0.1:" + server.getLocalPort() + "/"));
            uploader.stop();   // at once, as a recorder error stops the take
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(peer.getInputStream());
                String key = "";
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    key = line.startsWith("Sec-WebSocket-Key:") ? line.substring(18).trim() : key;
                }
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
                peer.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
                        + "Connection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                List<Integer> types = new ArrayList<>();   // each frame's packet type, until the close
                for (int opcode = in.readUnsignedByte() & 0x0f; opcode != 8; opcode = in.readUnsignedByte() & 0x0f) {
                    int length = in.readUnsignedByte() & 0x7f;
                    length = length == 126 ? in.readUnsignedShort() : length;
                    byte[] mask = new byte[4];
                    byte[] payload = new byte[length];
                    in.readFully(mask);
                    in.readFully(payload);
                    types.add((payload[4] ^ mask[0]) & 0xff);
                }
                assertEquals(List.of(AudioUploader.Packet.PACKET_REQUEST, AudioUploader.Packet.PACKET_ABORT), types);
            }
        }
    }

    private static String readLine(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c = in.readUnsignedByte(); c != '\n'; c = in.readUnsignedByte()) {
            line.append(c == '\r' ? "" : String.valueOf((char) c));
        }
        return line.toString();
    }

    @Test
    public void aFrameWithoutItsTypeIsABadAnswer() throws Exception {
        serverSide().onMessage(null, ByteString.of(new byte[]{0, 0, 0, 0}));
        assertEquals(List.of("error 3004"), heard);
    }
}
