/*
 * Loops taking commands from the context's pending control queue, blocking until one is available.
 * It stamps each non-ack command with a send time, adds it to the pending ack list, and then
 * passes its bytes to the sender. The flag set by interrupt() is checked only between takes, so a
 * thread blocked in take() waits for one more entity before it stops.
 */
package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.utils.Logger;

/**
 * 负责指令发送的调度.
 */
public class DmaCommandSender implements Runnable {

    private static final String TAG = "DmaCommandSender";
    public DmaContext mContext;

    public IPendingControlSender mPendingControl;

    public volatile boolean isInterrput;

    public DmaCommandSender(DmaContext context, IPendingControlSender pendingControl) {
        mContext = context;
        mPendingControl = pendingControl;
    }

    public void interrupt() {
        isInterrput = true;
    }

    @Override
    public void run() {
        // Without a sender the runnable returns at once and takes nothing from the queue.
        if (mPendingControl == null) {
            return;
        }

        Logger.d(TAG, "DmaCommandSender start running:: command blocking queue=" + mContext.getPendingControlQueue());
        while (!isInterrput) {
            ControlEntity entity = null;
            try {
                // 步骤从queue中取出数据
                entity = mContext.getPendingControlQueue().take();
            } catch (InterruptedException e) {
                // InterruptedException clears the thread's interrupt status and leaves entity
                // null, so the loop keeps going unless isInterrput is set.
                Logger.e(TAG, "dmaContext.getPendingControlQueue().take()");
            }

            Logger.w(TAG, "------------------take end--------------------------" +
                    mContext.getPendingControlQueue().size());
            if (entity != null) {
                Logger.d(TAG, "PendingControlEntity is ::" + entity.getRequestId());

                // 步骤放到准备ack队列
                if (!entity.isAck()) {
                    // The timestamp is set just before the entity enters the ack list, so the
                    // observer measures the ack wait from this dispatch moment; ack-type entities
                    // are never tracked there.
                    entity.setCreateTime(System.currentTimeMillis());
                    mContext.putToPendingAckQueue(entity);
                }

                // 步骤通过各种传输通道发送出去
                if (mPendingControl != null) {
                    mPendingControl.pendingData(entity.getData());
                }
            }

        }
    }
}
