package com.baidu.speech.dcs.connection;

import com.baidu.speech.LcMessageListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The speech engine's long connection for server pushes, one connection per task id. Without
 * the engine's transport, connecting reports an error event to the message listener.
 */
public final class DcsLongConnectionService {
    private static volatile LcMessageListener messageListener;
    private static final Set<String> connections = new LinkedHashSet<>();

    private DcsLongConnectionService() {
    }

    public static void setMessageListener(LcMessageListener listener) {
        messageListener = listener;
    }

    public static synchronized void connect(String uuid) {
        connections.add(uuid);
        LcMessageListener listener = messageListener;
        if (listener != null) {
            listener.onEvent("lc.error", "{\"desc\":\"no long connection transport\"}", null, -1, -1, uuid);
        }
    }

    public static synchronized void disConnect(String uuid) {
        connections.remove(uuid);
    }

    public static synchronized void restart() {
        for (String uuid : new LinkedHashSet<>(connections)) {
            connect(uuid);
        }
    }

    public static synchronized void stop() {
        connections.clear();
    }
}
