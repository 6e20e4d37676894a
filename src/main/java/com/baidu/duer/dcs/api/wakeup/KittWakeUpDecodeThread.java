package com.baidu.duer.dcs.api.wakeup;

import android.os.Handler;
import android.util.SparseArray;

import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import ai.kitt.snowboy.SnowboyDetect;

/**
 * Feeds recorded audio (16-bit PCM blocks from the queue) to the hotword detector; a detection
 * (index 1 and up) is reported as the wake word of that index.
 */
public class KittWakeUpDecodeThread extends Thread {
    private static final String TAG = "KittWakeUpDecodeThread";
    private final LinkedBlockingDeque<byte[]> queue;
    private final SnowboyDetect detector;
    private final SparseArray<WakeUpWord> wakeUpWords;
    private final Handler handler;
    private volatile boolean running;
    private volatile boolean started;
    private IWakeUpListener wakeUpListener;

    public KittWakeUpDecodeThread(LinkedBlockingDeque<byte[]> queue, SnowboyDetect detector,
                                  SparseArray<WakeUpWord> wakeUpWords, Handler handler) {
        super(TAG);
        this.queue = queue;
        this.detector = detector;
        this.wakeUpWords = wakeUpWords;
        this.handler = handler;
    }

    public void setWakeUpListener(IWakeUpListener wakeUpListener) {
        this.wakeUpListener = wakeUpListener;
    }

    public void startWakeUp() {
        running = true;
        started = true;
        start();
    }

    public void stopWakeUp() {
        running = false;
    }

    public boolean isStart() {
        return started && running;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void run() {
        while (running) {
            byte[] data;
            try {
                data = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (data == null || detector == null) {
                continue;
            }
            short[] samples = new short[data.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            }
            int result = detector.RunDetection(samples, samples.length);
            if (result > 0) {
                WakeUpWord word = wakeUpWords == null ? null : wakeUpWords.get(result);
                LogUtil.ic(TAG, "hotword " + result + ": " + word);
                IWakeUpListener listener = wakeUpListener;
                if (listener != null && word != null) {
                    listener.onWakeUpSucceed(word);
                }
            }
        }
        started = false;
    }

    public interface IWakeUpListener {
        void onWakeUpSucceed(WakeUpWord wakeUpWord);
    }
}
