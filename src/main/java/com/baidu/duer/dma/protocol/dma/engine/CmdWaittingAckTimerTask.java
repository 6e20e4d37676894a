/*
 * A one-shot TimerTask that, when run, hands its entity's request id to the callback as a
 * missed-ack timeout, and does nothing when no callback is set.
 */
package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;

import java.util.TimerTask;

public class CmdWaittingAckTimerTask extends TimerTask {

    public Callback callback;
    public ControlEntity entity;

    public CmdWaittingAckTimerTask(ControlEntity entity, Callback callback) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.cmdWaittingAckTimeOut(entity.getRequestId());
        }
    }

    public interface Callback {
        void cmdWaittingAckTimeOut(String requestId);
    }
}
