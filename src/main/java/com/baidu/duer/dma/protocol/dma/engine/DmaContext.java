/*
 * Holds the shared state of the command pipeline: a bounded queue of commands waiting to be sent,
 * a list of sent commands awaiting their ack, the dialog id and an OTA packet callback. Producers
 * add through putToPendingControlQueue, and DmaCommandSender takes from that queue and moves
 * non-ack entries into pendingAckQueue. Ack handling finds or removes entries by request id. It
 * builds a probe ControlEntity from the id and relies on that class's equality to match entries
 * that have the same request id.
 */
package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.data.dma.IOtaPacketTransCallback;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.utils.Logger;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * dma指令上下文.
 */
public class DmaContext {

    private static final String TAG = "DmaContext";

    public int dialogId;

    //阻塞队列
    public volatile BlockingQueue<ControlEntity> pendingControlQueue;

    //已发送指令队列
    public volatile List<ControlEntity> pendingAckQueue;

    private IOtaPacketTransCallback mOtaPacketTransCallback;

    public DmaContext() {
        // With a capacity of 30, put() blocks the producing thread while 30 commands are waiting.
        // The copy-on-write list lets the timer iterate a snapshot while other threads add or
        // remove entries without a ConcurrentModificationException.
        pendingControlQueue = new LinkedBlockingQueue<>(30);
        pendingAckQueue = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns the stored entity matching the probe, or null when none matches. Being synchronized
     * with the removal and clear methods here keeps the index from indexOf valid for get.
     */
    public synchronized ControlEntity containsPendingAckQueue(String requestId) {
        ControlEntity entity = new ControlEntity(requestId);
        int index = pendingAckQueue.indexOf(entity);
        if (index != -1) {
            return pendingAckQueue.get(index);
        }
        return null;
    }

    public void putToPendingAckQueue(ControlEntity entity) {
        pendingAckQueue.add(entity);
        Logger.d(TAG, "putToPendingAckQueue:: requestId= " + entity.getRequestId());
    }

    public void putToPendingControlQueue(String requestId, byte[] data, boolean isAck) {
        ControlEntity entity = new ControlEntity(requestId, data, isAck);
        putToPendingControlQueue(entity);
    }

    /**
     * Removes the first entry equal to the given one; a miss returns false and is only logged.
     */
    public synchronized void removeFromPendingAckQueue(ControlEntity entity) {
        boolean result = pendingAckQueue.remove(entity);
        Logger.d(TAG, "pollFromPendingAckQueue:: requestId = " + entity.getRequestId()
                + " remove result::" + result);
    }

    public void putToPendingControlQueue(ControlEntity entity) {
        // If the put is interrupted or fails, the entity is dropped and only an error is logged.
        // The success log below is then skipped.
        try {
            pendingControlQueue.put(entity);
        } catch (Exception e) {
            Logger.e(TAG, "putToPendingControlQueue", e);
            // The interrupt status is restored so code further up the calling thread can still see
            // it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        Logger.d(TAG, "putToPendingControlQueue:: requestId= " + entity.getRequestId());
    }

    @Deprecated
    public synchronized void removeFromPendingAckQueue(String requestId) {
        Logger.d(TAG, "pollFromPendingAckQueue:: enter");
        ControlEntity entity = new ControlEntity(requestId);
        if (pendingAckQueue.contains(entity)) {
            removeFromPendingAckQueue(entity);
        } else {
            Logger.e(TAG, "pollFromPendingAckQueue:: not find with requestId:" + requestId);
        }
    }

    public synchronized void clearPendingAckQueue() {
        pendingAckQueue.clear();
    }

    public void clearPendingControlQueue() {
        pendingControlQueue.clear();
    }

    public int getDialogId() {
        return dialogId;
    }

    public IOtaPacketTransCallback getPacketTransCallback() {
        return mOtaPacketTransCallback;
    }

    public List<ControlEntity> getPendingAckQueue() {
        return pendingAckQueue;
    }

    public BlockingQueue<ControlEntity> getPendingControlQueue() {
        return pendingControlQueue;
    }

    public boolean isPendingAckQueueEmpty () {
        return pendingAckQueue.isEmpty();
    }

    public boolean isPendingControlQueueEmpty() {
        return pendingControlQueue.isEmpty();
    }

    /**
     * Only the dialog id goes back to 0; both queues keep their contents.
     */
    public void reset() {
        dialogId = 0;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setOtaPacketTransCallback(IOtaPacketTransCallback transCallback) {
        mOtaPacketTransCallback = transCallback;
    }
}
