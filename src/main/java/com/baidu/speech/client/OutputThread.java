/*
 * Sends byte messages over a LocalSocket from its own thread: setMsg queues them in a bounded
 * queue of 10 and run takes, writes and flushes each in order. isThreadStart starts false, so
 * setStart(true) must come before start() or run ends at once; a write failure stops the loop.
 */
package com.baidu.speech.client;

import android.net.LocalSocket;

import com.baidu.speech.utils.LogUtil;

import java.io.DataOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通过LocalSocket发送消息的线程
 */
public class OutputThread extends Thread {
    private final static String TAG = "outputThread";

    private volatile boolean isThreadStart;

    private DataOutputStream dos = null;

    /**
     * offer rejects new messages when 10 are pending; the result is only logged.
     */
    private final static int MAX_QUEUE_CAPACITY = 10;

    private LinkedBlockingQueue<byte[]> msgQueue;

    public OutputThread(LocalSocket socket) {
        setName("OutputThread");
        msgQueue = new LinkedBlockingQueue<byte[]>(MAX_QUEUE_CAPACITY);
        try {
            dos = new DataOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        Thread.currentThread().setName("sdk_signal_out");
        byte[] data = null;
        while (isThreadStart) {
            LogUtil.d(TAG, "run");
            try {
                // take blocks, so setStart(false) takes effect only after the next message or an
                // interrupt, after which the flag is rechecked.
                data = msgQueue.take();
                if (data != null && data.length > 0) {
                    new StringBuilder().append("WakeUpControl send msg length:").append(data.length);
                    dos.write(data);
                    dos.flush();
                } else {
                    LogUtil.e(TAG, "data is empty");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "interrupt !");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "write failed, stop");
                // Any other failure, including a null stream, ends the loop and leaves queued
                // messages unsent.
                isThreadStart = false;
            }
        }
        LogUtil.d(TAG, "run end");
    }

    /**
     * Non-blocking; null is ignored and the array itself is queued, so later changes by the caller
     * show up in what is sent.
     */
    public void setMsg(byte[] msg) {
        if (msg == null) {
            return;
        }
        new StringBuilder().append("OutputThread setMsg length:").append(msg.length);
        LogUtil.d(TAG, "setMsg result = " + msgQueue.offer(msg));
    }

    public void setStart(boolean start) {
        LogUtil.d(TAG, "setStart " + start);
        isThreadStart = start;
    }

    public boolean isThreadStart() {
        return isThreadStart;
    }

}
