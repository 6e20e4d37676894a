package android.ws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The WebSocket framing (RFC 6455) of a client connection: start reads the server's frames until it closes and
 * hands each message to the callback (fragments joined; pings and pongs reported); the frame methods build the
 * client's masked frames.
 */
class WebSocketParser {
    private static final int OP_CONTINUATION = 0;
    private static final int OP_TEXT = 1;
    private static final int OP_BINARY = 2;
    private static final int OP_CLOSE = 8;
    private static final int OP_PING = 9;
    private static final int OP_PONG = 10;

    private final AtomicReference<WebSocketCallback> callbackRef;
    private final SecureRandom random = new SecureRandom();

    WebSocketParser(AtomicReference<WebSocketCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    /** Reads frames until the server's close frame; the end of the stream ends it with EOFException. */
    void start(ReadFixLengthInputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOpcode = -1;
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            boolean masked = (b1 & 0x80) != 0;
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            if (length < 0 || length > Integer.MAX_VALUE) {
                throw new IOException("Frame too large: " + length);
            }
            byte[] mask = masked ? in.readBytes(4) : null;
            byte[] payload = in.readBytes((int) length);
            if (mask != null) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
            }
            WebSocketCallback cb = callbackRef.get();
            switch (opcode) {
                case OP_PING:
                    if (cb != null) {
                        cb.onPing(payload);
                    }
                    break;
                case OP_PONG:
                    if (cb != null) {
                        cb.onPong(payload);
                    }
                    break;
                case OP_CLOSE:
                    int code = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 1005;
                    String reason = payload.length > 2
                            ? new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8) : "";
                    if (cb != null) {
                        cb.onDisconnect(code, reason);
                    }
                    return;
                case OP_TEXT:
                case OP_BINARY:
                case OP_CONTINUATION:
                    if (opcode != OP_CONTINUATION) {
                        messageOpcode = opcode;
                        message.reset();
                    }
                    message.write(payload);
                    if (fin && messageOpcode != -1) {
                        byte[] data = message.toByteArray();
                        if (cb != null) {
                            if (messageOpcode == OP_TEXT) {
                                cb.onText(new String(data, StandardCharsets.UTF_8));
                            } else {
                                cb.onData(data);
                            }
                        }
                        message.reset();
                        messageOpcode = -1;
                    }
                    break;
                default:
                    throw new IOException("Unknown opcode " + opcode);
            }
        }
    }

    byte[] frame(String text) {
        return frame(text, OP_TEXT, -1);
    }

    byte[] frame(byte[] data) {
        return frame(data, OP_BINARY, -1);
    }

    /** A text payload; for a close frame (opcode 8) code is the close code put before it. */
    byte[] frame(String text, int opcode, int code) {
        return frame(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8), opcode, code);
    }

    /** One final frame of the opcode, masked as a client's must be; code >= 0 is put before the payload. */
    byte[] frame(byte[] data, int opcode, int code) {
        byte[] body = data == null ? new byte[0] : data;
        if (code >= 0) {
            byte[] withCode = new byte[body.length + 2];
            withCode[0] = (byte) (code >> 8);
            withCode[1] = (byte) code;
            System.arraycopy(body, 0, withCode, 2, body.length);
            body = withCode;
        }
        int length = body.length;
        int header = length <= 125 ? 2 : length <= 0xFFFF ? 4 : 10;
        byte[] frame = new byte[header + 4 + length];
        frame[0] = (byte) (0x80 | opcode);
        if (length <= 125) {
            frame[1] = (byte) (0x80 | length);
        } else if (length <= 0xFFFF) {
            frame[1] = (byte) (0x80 | 126);
            frame[2] = (byte) (length >> 8);
            frame[3] = (byte) length;
        } else {
            frame[1] = (byte) (0x80 | 127);
            for (int i = 0; i < 8; i++) {
                frame[2 + i] = (byte) ((long) length >> (56 - 8 * i));
            }
        }
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        System.arraycopy(mask, 0, frame, header, 4);
        for (int i = 0; i < length; i++) {
            frame[header + 4 + i] = (byte) (body[i] ^ mask[i % 4]);
        }
        return frame;
    }
}
