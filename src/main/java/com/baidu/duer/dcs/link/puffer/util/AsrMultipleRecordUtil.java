/*
 * Keeps process-wide bookkeeping for speech-recognition requests: a map from generated integer
 * keys to message id and send time, plus the last segment index reported. The single instance
 * comes from the holder class, and map and counter are thread-safe so records can be added and
 * taken from different threads.
 */
package com.baidu.duer.dcs.link.puffer.util;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AsrMultipleRecordUtil {
    public static class InstanceHolder {
        private static AsrMultipleRecordUtil INSTANCE = new AsrMultipleRecordUtil();

        public static AsrMultipleRecordUtil get() {
            return INSTANCE;
        }
    }

    public static AsrMultipleRecordUtil getInstance() {
        return InstanceHolder.get();
    }

    private AtomicInteger idCounter = new AtomicInteger(1);
    private Map<Integer, Info> pendingInfos = new ConcurrentHashMap<>();
    private volatile int lastSnIndex;

    public void addRecord(String messageId, long sendTime) {
        // The counter is incremented before use, so after construction or reset the first record
        // gets key 2, the next 3, and so on; the key is not returned to the caller.
        pendingInfos.put(idCounter.incrementAndGet(), new Info(messageId, sendTime));
    }

    public Info takeInfo(int id) {
        return pendingInfos.remove(id);
    }

    /** The segment index the latest multi-segment result reached. */
    public void recordSnIndex(int snIndex) {
        lastSnIndex = snIndex;
    }

    public int getLastSnIndex() {
        return lastSnIndex;
    }

    public void removeInfo(int id) {
        pendingInfos.remove(id);
    }

    public void reset() {
        pendingInfos.clear();
        idCounter.set(1);
    }

    public static class Info implements Serializable {
        public String  messageId;
        public long    sendTime;

        public Info(String messageId, long sendTime) {
            this.messageId = messageId;
            this.sendTime = sendTime;
        }
    }
}
