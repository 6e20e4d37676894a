package android.ws;

import java.net.InetAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push channel's WebSocket client: one connection at a time, run on its own thread (WebSocketThread), whose
 * events go to the listeners. A message of a category travels as a binary frame: the category as a 4-byte
 * big-endian int, then the message in UTF-8; text frames reach the listeners as they are (onText).
 */
public class WebSocketClient {
    /** The code reported to the listeners for a failure inside the connection. */
    public static final int ERROR_EXCEPTION = -1;

    private final List<ConnectorListener> listeners = new CopyOnWriteArrayList<>();
    private volatile WebSocketThread connection;

    private final WebSocketCallback callback = new WebSocketCallback() {
        @Override
        public void onConnect(InetAddress localAddress) {
            for (ConnectorListener listener : listeners) {
                listener.onConnect(localAddress);
            }
        }

        @Override
        public void onDisconnect(int code, String reason) {
            for (ConnectorListener listener : listeners) {
                listener.onDisconnect(code, reason);
            }
        }

        @Override
        public void reportError(Exception ex) {
            for (ConnectorListener listener : listeners) {
                listener.onError(ERROR_EXCEPTION, String.valueOf(ex));
            }
        }

        @Override
        public void onText(String text) {
            for (ConnectorListener listener : listeners) {
                listener.onText(text);
            }
        }

        @Override
        public void onData(byte[] data) {
            if (data.length < 4) {
                reportError(new IllegalArgumentException("Message without a category, " + data.length + " bytes"));
                return;
            }
            ByteBuffer buffer = ByteBuffer.wrap(data);
            int category = buffer.getInt();
            String msg = new String(data, 4, data.length - 4, StandardCharsets.UTF_8);
            for (ConnectorListener listener : listeners) {
                listener.onMessage(category, msg);
            }
        }

        @Override
        public void onPing(byte[] payload) {
            WebSocketThread current = connection;
            if (current != null) {
                current.pong(payload);
            }
        }

        @Override
        public void onPong(byte[] payload) {
            for (ConnectorListener listener : listeners) {
                listener.onPong();
            }
        }
    };

    public void addListener(ConnectorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Opens a connection to uri, writing through writer, with the extra upgrade headers given (may be null). A
     * connection still alive is left as it is.
     */
    public synchronized void connect(Writer writer, URI uri, Map<String, String> headers) {
        WebSocketThread current = connection;
        if (current != null && current.isAlive()) {
            return;
        }
        WebSocketThread thread = new WebSocketThread(callback, writer, uri);
        thread.mExtraHeaders = headers;
        connection = thread;
        new Thread(thread, "WebSocketThread").start();
    }

    /** Closes the connection (close code 1000); the listeners hear the disconnect at once. */
    public synchronized void disconnect() {
        WebSocketThread current = connection;
        connection = null;
        if (current != null) {
            current.close("disconnect");
            callback.onDisconnect(1000, "disconnect");
        }
    }

    public void sendPing() {
        WebSocketThread current = connection;
        if (current != null && current.isAlive()) {
            current.ping(new byte[0]);
        }
    }

    public void sendMessage(int category, String msg) {
        WebSocketThread current = connection;
        if (current == null || !current.isAlive()) {
            return;
        }
        byte[] body = msg == null ? new byte[0] : msg.getBytes(StandardCharsets.UTF_8);
        current.sendData(ByteBuffer.allocate(4 + body.length).putInt(category).put(body).array());
    }
}
