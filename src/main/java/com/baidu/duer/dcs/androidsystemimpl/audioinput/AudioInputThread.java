/*
 * Background writer that moves audio chunks from a blocking deque into an output stream,
 * optionally encoding each chunk into several pieces first. begin starts it once; finish lets it
 * drain what is queued, or drop it, before closing the stream, while cancel drops everything. The
 * loop runs while the running flag is set and the thread is not interrupted, or while any chunk
 * remains.
 */
package com.baidu.duer.dcs.androidsystemimpl.audioinput;

import com.baidu.duer.dcs.util.BVEncodeJNI;
import com.baidu.duer.dcs.util.util.AudioCompressConfig;
import com.baidu.duer.dcs.util.util.IOUtil;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;

public class AudioInputThread extends Thread {

    public LinkedBlockingDeque<byte[]> audioQueue;
    private OutputStream outputStream;
    private volatile boolean compressEnabled;
    public volatile boolean running;

    public AudioInputThread(LinkedBlockingDeque<byte[]> audioQueue, OutputStream outputStream) {
        running = false;
        // The compression setting is read once here, so later config changes do not affect a
        // running thread.
        compressEnabled = AudioCompressConfig.isBVCompressed();
        setName("Thread-AudioInput");
        this.audioQueue = audioQueue;
        this.outputStream = outputStream;
    }

    public void cancel() {
        audioQueue.clear();
        running = false;
        interrupt();
    }

    public void begin() {
        if (running) {
            return;
        }
        running = true;
        start();
    }

    @Override
    public void run() {
        super.run();
        LogUtil.dc("AudioInputThread", "run" + "-isStart:" + running + " compressPCM: " + compressEnabled);
        while (isActive()) {
            try {
                // Blocks until a chunk arrives. An interrupt from cancel or finish makes take
                // throw, and the catch ends the loop once no chunks remain queued.
                byte[] originalAudioData = audioQueue.take();
                if (originalAudioData != null) {
                    if (compressEnabled) {
                        byte[][] encodedData = BVEncodeJNI.encode(originalAudioData);
                        for (byte[] data : encodedData) {
                            outputStream.write(data);
                            outputStream.flush();
                        }
                    } else {
                        outputStream.write(originalAudioData);
                        outputStream.flush();
                    }
                }
            } catch (Exception e) {
                // An interrupt with chunks still queued keeps draining, so finish without compress
                // still writes them; take cleared the interrupt status and running is already
                // false, so the loop ends once the queue empties.
                if (e instanceof InterruptedException && audioQueue.size() > 0) {
                    continue;
                }
                running = false;
                LogUtil.dc("AudioInputThread", "Exception" + " recordAudioData: " + e);
                break;
            }

        }
        audioQueue.clear();
        // The output stream is closed on both exits of the loop, whether by condition or by break.
        IOUtil.closeQuietly(outputStream);

        LogUtil.dc("AudioInputThread", "onWriteFinished ");
    }


    public void finish(boolean compress) {
        if (compress) {
            audioQueue.clear();
        }
        running = false;
        interrupt();
    }

    public boolean isActive() {
        return running && !isInterrupted() || audioQueue.size() > 0;

    }
}
