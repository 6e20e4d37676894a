package com.baidu.duer.dcs.util.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Timing log of one voice interaction (wake-up, first data, TTS data...), kept only while OPEN.
 */
public class SpeedInfoUtil {
    private static final String TAG = "SpeedInfoUtil";
    public static volatile boolean OPEN = false;
    private final Map<String, Long> messages = new LinkedHashMap<>();
    private long startTime;

    private SpeedInfoUtil() {
    }

    public static SpeedInfoUtil getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final SpeedInfoUtil INSTANCE = new SpeedInfoUtil();
    }

    public synchronized void init() {
        messages.clear();
        startTime = 0;
    }

    /**
     * Starts a new interaction.
     */
    public synchronized void start() {
        if (!OPEN) {
            return;
        }
        messages.clear();
        startTime = System.currentTimeMillis();
    }

    /** Records a text value (a serial number, ...) under the name. */
    public synchronized void addMessage(String name, String value) {
        if (OPEN) {
            LogUtil.ic(TAG, name + ": " + value);
        }
    }

    public synchronized void addMessage(String name, long timeMillis) {
        if (!OPEN) {
            return;
        }
        messages.put(name, timeMillis);
    }

    /**
     * Keeps only the first time given for the name.
     */
    public synchronized void addMessageOnce(String name, long timeMillis) {
        if (!OPEN || messages.containsKey(name)) {
            return;
        }
        messages.put(name, timeMillis);
    }

    /**
     * Logs the interaction's times (relative to its start) and clears them.
     */
    public synchronized void end() {
        if (!OPEN || messages.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder("speed:");
        for (Map.Entry<String, Long> entry : messages.entrySet()) {
            sb.append(' ').append(entry.getKey()).append('=')
                    .append(startTime > 0 ? entry.getValue() - startTime : entry.getValue());
        }
        LogUtil.icf(TAG, sb.toString());
        messages.clear();
    }

    public synchronized void release() {
        messages.clear();
        startTime = 0;
    }
}
