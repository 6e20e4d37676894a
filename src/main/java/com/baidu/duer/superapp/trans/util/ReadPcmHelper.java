/*
 * Plays a PCM asset into a shared Pipe at a fixed pace so another component can read it as an
 * InputStream, then reports completion on the main thread. play() signals any earlier reader
 * thread to stop, installs a fresh static pipe and starts a PcmReadThread, which captures that
 * pipe when it is constructed. Callers then fetch the read side with getInputStream().
 */
package com.baidu.duer.superapp.trans.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.CompletionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;

import audio.Pipe;

public class ReadPcmHelper {
    /**
     * Static and volatile, so every helper shares the latest pipe and a reader on another thread
     * sees the replacement made by play(). It is null until play() runs, so getInputStream() needs
     * play() first.
     */
    public static volatile Pipe audioPipe;
    public final LinkedBlockingDeque<byte[]> queue;
    public CompletionListener listener;
    /**
     * Bound to the main looper, so onCompletion runs on the UI thread rather than on the read
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public PcmReadThread readThread;
    public Context context;

    public ReadPcmHelper(Context context) {
        this.context = context;
        queue = new LinkedBlockingDeque<>();
    }


    /**
     * Each call replaces the static pipe and clears the queue, so readers must call
     * getInputStream() after play() to get the new pipe. A read thread started earlier is asked
     * to stop and only ever writes to the pipe it was started with.
     */
    public void play(String pcmName) {
        stop();
        audioPipe = null;
        audioPipe = new Pipe();
        queue.clear();
        // The new pipe is assigned before the thread is constructed because the thread's pipe
        // field reads audioPipe at construction time.
        readThread = new PcmReadThread(pcmName);
        readThread.start();
    }

    /**
     * Only signals the thread. It neither waits for it to end nor clears readThread, so a second
     * call just repeats the request.
     */
    public void stop() {
        if (readThread != null) {
            readThread.requestStop();
        }
    }

    public InputStream getInputStream() {
        return audioPipe.getInputStream();
    }


    public final class PcmReadThread extends Thread {
        public String fileName;
        public volatile boolean stopRequested;
        public InputStream input;
        private final Pipe pipe = getAudioPipe();

        public PcmReadThread(String fileName) {
            setName("Thread-ReadPcmHelper");
            this.fileName = fileName;
        }

        /**
         * The interrupt cuts short the 20 ms sleep, and the loop then sees stopRequested and
         * exits. If the interrupt lands during a read or write, at most one more chunk is written.
         */
        public void requestStop() {
            stopRequested = true;
            interrupt();
        }

        @Override
        public void run() {
            // Does nothing here because the thread was built without a Runnable target.
            super.run();
            try {
                input = getContext().getAssets().open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
                // A missing or unreadable asset ends the thread without notifying the listener.
                return;
            }
            // Streams the asset into the pipe in 640-byte chunks, one every 20 ms.
            byte[] buffer = new byte[640];
            while (!stopRequested) {
                try {
                    // At 640 bytes per 20 ms, the feed rate is at most 32,000 bytes per second.
                    // The last chunk may be shorter, and only the bytes actually read are written.
                    int read = input.read(buffer, 0, buffer.length);
                    if (read != -1) {
                        pipe.getOutputStream().write(buffer, 0, read);
                        pipe.getOutputStream().flush();
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

            }

            // Reached after end of data, a read or write failure, or a stop request, so the
            // listener is notified in each of these cases, a stop included.
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, so one set or cleared after
                    // the thread ended still takes effect.
                    if (getListener() != null) {
                        getListener().onCompletion();
                    }
                }
            });
        }

    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    private Context getContext() {
        return context;
    }

    private static Pipe getAudioPipe() {
        return audioPipe;
    }

    private CompletionListener getListener() {
        return listener;
    }

    private Handler getHandler() {
        return handler;
    }
}
