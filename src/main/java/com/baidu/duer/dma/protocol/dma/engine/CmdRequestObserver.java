/*
 * Watches a shared list of sent commands and reports an error to the data customer when one waits
 * too long for its ack. Once start() is called, a single Timer runs the check task every
 * mWaitAckTime milliseconds, first after one interval; stop() cancels both the task and the timer.
 * Heartbeat entries are treated leniently: each timed-out heartbeat moves from the shared list
 * into mTimeoutList, and an error is raised only when that list reaches three entries, after which
 * it is emptied.
 */
package com.baidu.duer.dma.protocol.dma.engine;

import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.IDataCustomer;
import com.baidu.duer.dma.protocol.dma.bean.ControlEntity;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CmdRequestObserver implements IRequestObserve {

    private static long CMD_REQUEST_TIMER_OUT = 5 * 1000;
    private long mWaitAckTime = CMD_REQUEST_TIMER_OUT;
    /**
     * Timed-out heartbeat entries counted toward the ACK_TIMEOUT_MAX_TIMES threshold; filled and
     * cleared only by isThrowError.
     */
    private List<ControlEntity> mTimeoutList = new ArrayList<>();
    private int ACK_TIMEOUT_MAX_TIMES = 3;

    private static final String TAG = "CmdRequestObserver";
    private Timer mTimer;
    private IDataCustomer mDataCustomer;
    /**
     * Shared list of sent commands awaiting ack, supplied by the caller; the check task reads it
     * and isThrowError removes heartbeat entries from it.
     */
    private List<ControlEntity> list;

    //是否停止
    private boolean interrupt;

    public CmdRequestObserver(List<ControlEntity> list, IDataCustomer dataCustomer) {
        mTimer = new Timer(TAG);
        mDataCustomer = dataCustomer;
        this.list = list;
    }

    /**
     * Non-heartbeat entries always return true. With a limit of 3, the first and second distinct
     * timed-out heartbeats return false, and the third returns true and empties mTimeoutList so
     * counting starts over.
     */
    private boolean isThrowError(ControlEntity entity) {
        Logger.d(TAG, "isThrowError isHeartSocket: " + entity.isHeartSocket());
        boolean isThrowError = true;
        if (entity.isHeartSocket()) {
            if (!mTimeoutList.contains(entity)) {
                Logger.d(TAG, "add timeout ack: " + entity.getRequestId());
                mTimeoutList.add(entity);
                // Taking the heartbeat out of the shared list keeps later scans from counting the
                // same entry again.
                list.remove(entity);
            }

            // 通道发生异常
            if (mTimeoutList.size() >= ACK_TIMEOUT_MAX_TIMES) {
                mTimeoutList.clear();
            } else {
                isThrowError = false;
            }
        }
        Logger.d(TAG, "isThrowError: " + isThrowError + " | size: " + mTimeoutList.size());
        return isThrowError;
    }

    @Override
    public void clearCheckAckList() {
        Logger.d(TAG, "clearCheckAckList coursed by frozen state, " +
                        "current list.size=" + list.size());
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public void setWaittingAckTime(long waittingAckTime) {
        mWaitAckTime = waittingAckTime;
        Logger.d(TAG, "setWaittingAckTime:::" + waittingAckTime);
    }

    @Override
    public void start() {
        interrupt = false;
        // The period is fixed at the wait time set before this call, while run() reads
        // mWaitAckTime afresh for its age check. A Timer task can be scheduled only once and a
        // cancelled Timer accepts no new tasks, so start() after stop() throws
        // IllegalStateException.
        mTimer.schedule(timerTask, mWaitAckTime,
                mWaitAckTime);
    }

    @Override
    public void stop() {
        interrupt = true;
        Logger.d(TAG, "stop()");
        timerTask.cancel();
        mTimer.cancel();
    }

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (interrupt) {
                return;
            }

            Logger.d(TAG, "check ack timer:::::");

            if (list == null || (list != null && list.isEmpty())) {
                return;
            }

            for (ControlEntity entity : list) {
                // With a 5000 ms wait, an entity created 5001 ms before the scan counts as timed
                // out, while one created exactly 5000 ms before does not.
                if (System.currentTimeMillis() - entity.getCreateTime() > mWaitAckTime) {
                    String requestId = entity.getRequestId();
                    Logger.e(TAG, "cmdWaittingAckTimeOut:::" + requestId);

                    if (Logger.isDebug()) {
                        Logger.e(TAG, "cmdWaittingAckTimeOut：：" + ArrayUtil.toHex(entity.getData()));
                    }

                    if (isThrowError(entity) && mDataCustomer != null) {
                        mDataCustomer.onError(new DmaError(38,
                                "dma command requestId [" + requestId + "] waitting ack timeout !"));
                        // Only one error is reported per scan; other stale entries are checked
                        // again on the next tick.
                        break;
                    }
                }
            }
        }
    };
}
