/*
 * Moves audio chunks from a queue into a SafeBuffer on a pooled background thread, so a reader can
 * consume them as a stream. Producers add byte arrays to audioQueue and set finished once no more
 * will come; start submits the writer task, which drains the queue until finished is set and the
 * queue is empty. sendInterrupt stops the task and closes both sides of the buffer at any point,
 * including before start.
 */
package com.baidu.duer.dcs.link.puffer.util;

import com.baidu.duer.dcs.util.async.AsyncCaller;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SafeBuffer;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class AudioDataToInputStream {

    //原队列
    public LinkedBlockingDeque<byte[]> audioQueue = new LinkedBlockingDeque<>();
    public SafeBuffer buffer      = new SafeBuffer(1024);
    public volatile boolean finished;
    private Future<?>     writeTask;
    private volatile boolean      interrupted = false;
    private AsyncCaller asyncCaller;

    public AudioDataToInputStream() {
        asyncCaller = ThreadPoolManager.getInstance().getTtsAsyncCaller();
    }

    private void startWrite() {

        LogUtil.ic("AudioDataToInputStream", "Decoder-startWrite");
        //异常情况处理
        if (interrupted) {
            buffer.closeOutputStream();
            buffer.closeInputStream();
            audioQueue.clear();

            LogUtil.wc("AudioDataToInputStream", "Decoder-startWrite isInterrupted return");
            return;
        }
        writeTask = asyncCaller.submit(new Runnable() {

            @Override
            public void run() {
                LogUtil.ic("AudioDataToInputStream", "startWrite run:" + this);
                boolean first =  true;
                // Polling with a 10 ms timeout instead of blocking lets the loop see finished and
                // the interrupt flags regularly.
                while (!finished || audioQueue.size() > 0) {

                    if (Thread.currentThread().isInterrupted() || isInterrupted()) {
                        break;
                    }

                    try {
                        byte[] abData = audioQueue.poll(10, TimeUnit.MILLISECONDS);
                        if (abData != null) {
                            //首个字节传输
                            if (first && abData.length > 1024) {
                                LogUtil.ec("AudioDataToInputStream", "Audio-write-before:" + abData.length);
                                byte[] box = new byte[1024];
                                System.arraycopy(abData, 0, box, 0, 1024);
                                buffer.outputStream().write(box);
                                buffer.outputStream().flush();
                                LogUtil.ec("AudioDataToInputStream", "1024 byte Audio flush-done");
                                first = false;

                                byte[] box2 = new byte[abData.length - 1024];
                                System.arraycopy(abData, 1024, box2, 0, abData.length - 1024);
                                buffer.outputStream().write(box2);
                                buffer.outputStream().flush();

                            } else {
                                buffer.outputStream().write(abData);
                                buffer.outputStream().flush();
                            }
                        }
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag lets the check after the loop see it and
                        // close the read side too.
                        Thread.currentThread().interrupt();
                        LogUtil.wc("AudioDataToInputStream", "InterruptedException," + this);
                        buffer.closeOutputStream();
                        break;
                    } catch (IOException e) {
                        LogUtil.wc("AudioDataToInputStream", "ioException," + this);
                        buffer.closeOutputStream();
                        break;
                    }
                }
                audioQueue.clear();
                buffer.closeOutputStream();
                // After a normal end only the write side is closed, leaving the read side to the
                // reader; on interruption both are closed.
                if (Thread.currentThread().isInterrupted() || isInterrupted()) {
                    buffer.closeInputStream();
                }
                LogUtil.ic("AudioDataToInputStream", "handleAudioData is end " + this);

            }
        });

    }

    public void start() {
        // With the pool shut down no writer can run, so the buffer is closed at once and queued
        // audio is dropped.
        if (!asyncCaller.isShutdown()) {
            startWrite();
        } else {
            buffer.closeOutputStream();
            buffer.closeInputStream();
            audioQueue.clear();
            LogUtil.ec("AudioDataToInputStream", "asyncCaller is shutdown!" + this);

        }

    }

    public void sendInterrupt() {
        LogUtil.ic("AudioDataToInputStream", "sendInterrupt() " + this);
        this.interrupted = true;
        if (writeTask != null) {
            // cancel(true) interrupts the writer thread if it is running; the interrupted flag
            // also stops it between polls.
            writeTask.cancel(true);
        }
        buffer.closeOutputStream();
        buffer.closeInputStream();
        audioQueue.clear();
    }

    private boolean isInterrupted() {
        return interrupted;
    }
}
