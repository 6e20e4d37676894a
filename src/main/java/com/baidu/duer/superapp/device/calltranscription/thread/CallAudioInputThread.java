/*
 * Moves PCM chunks from a shared blocking deque to an output stream on a worker thread of its own.
 * Callers build it with a producer's deque and a destination stream, call startWriteStream to
 * begin and stopWriteStream to end, and run() then closes that stream itself. The volatile isStart
 * flag and the thread's interrupt status together decide when the loop stops. In debug builds each
 * chunk is also copied to a file through SavePcmDataUtil.
 */
package com.baidu.duer.superapp.device.calltranscription.thread;

import android.os.Handler;

import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.dcs.util.util.IOUtil;
import com.baidu.duer.superapp.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 将pcm数据从队列实时写入输出流的线程
 **/
public class CallAudioInputThread extends Thread {
    private static final String TAG = "CallTranscription";
    private SavePcmDataUtil savePcmDataUtil;
    protected volatile boolean isStart = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the timeout runnable runs on that thread, not on this worker.
     */
    private Handler mHandler = new Handler();

    /**
     * 写入队列，写入outputStream
     */
    protected LinkedBlockingDeque<byte[]> audioDataQueue;
    private OutputStream outputStream;
    private String channelTag = "";
    private String threadName;
    /**
     * Only logs an error; it fires if no chunk arrives within 1800 ms of run() starting and is
     * cancelled by the first non-null chunk.
     */
    private Runnable mStreamTimeOutR = new Runnable() {
        @Override
        public void run() {
            Logger.t(TAG).e(channelTag + ":: stream time out error : READ STREAM TIME OUT! ");
        }
    };

    public CallAudioInputThread(String tag, LinkedBlockingDeque<byte[]> dataQueue, OutputStream outStream) {
        threadName = "Pcm-From-CallAudioInputThread-" + tag + "-" + System.currentTimeMillis();
        channelTag = tag;

        this.setName(threadName);
        audioDataQueue = dataQueue;
        outputStream = outStream;
    }

    public void startWriteStream() {
        Logger.t(TAG).d("#CallAudioInputThread startWriteStream!!");
        // Repeat calls while running return here, so start() is not invoked twice on this Thread.
        if (isStart) return;
        isStart = true;
        start();
    }

    public void stopWriteStream(boolean clearQuee) {
        Logger.t(TAG).d("#CallAudioInputThread stopWriteStream!!");
        if (clearQuee) {
            audioDataQueue.clear();
        }
        // Clearing the flag and then interrupting wakes a take() that is blocked on an empty
        // deque, which makes the loop exit through its catch block.
        isStart = false;
        //结束线程
        interrupt();
    }

    @Override
    public void run() {
        super.run();
        mHandler.postDelayed(mStreamTimeOutR, 1800);
        //调试模式下保存pcm数据
        if (ToastUtils.isDebug()) {
            savePcmDataUtil = new SavePcmDataUtil(threadName);
        }
        while (hasAvailableData()) {
            try {
                byte[] result = audioDataQueue.take();
                if (result != null) {
                    mHandler.removeCallbacks(mStreamTimeOutR);
                    if (savePcmDataUtil != null) {
                        savePcmDataUtil.write(result, 0, result.length);
                    }
                    outputStream.write(result);
                    outputStream.flush();
                }
            } catch (Exception e) {
                // Any failure, whether an interrupt during take() or an IOException from write or
                // flush, ends the loop; nothing is retried.
                Logger.t(TAG).e(" #AudioInputThread.interrupt! ex=" + e.getMessage());
                e.printStackTrace();
                isStart = false;
                break;
            }
        }
        // Teardown runs in this order: the debug file is closed, the deque is emptied, the stream
        // passed to the constructor is closed, and the pending timeout is cancelled.
        if (savePcmDataUtil != null) {
            savePcmDataUtil.close();
        }
        Logger.t(TAG).d("#CallAudioInputThread# STOPPED!!");
        audioDataQueue.clear();
        IOUtil.closeQuietly(outputStream);
        mHandler.removeCallbacks(mStreamTimeOutR);
    }

    public boolean hasAvailableData() {
        // True while started and not interrupted, and also while chunks remain queued.
        return (isStart && !isInterrupted()) || audioDataQueue.size() > 0;
    }
}
