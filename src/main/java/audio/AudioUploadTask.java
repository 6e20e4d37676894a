package audio;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;

import logging.Logger2;

/**
 * Moves the recorded audio chunks from the session's queue into the stream the recognizer reads,
 * on its own thread, until stopped; closes the stream when it ends.
 */
public class AudioUploadTask extends Thread {
    public static final String TAG = "AudioUploadTask";
    public final LinkedBlockingDeque<byte[]> audioQueue;
    public final OutputStream outputStream;
    public volatile boolean running;
    public String sessionTag = "";

    public AudioUploadTask(String traceId, LinkedBlockingDeque<byte[]> audioQueue, OutputStream outputStream) {
        super(traceId);
        this.audioQueue = audioQueue;
        this.outputStream = outputStream;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    @Override
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        super.start();
    }

    /**
     * Ends the task; with clearQueue the chunks not yet written are dropped, otherwise they are
     * still written before the stream closes.
     */
    public void stop(boolean clearQueue) {
        if (clearQueue) {
            audioQueue.clear();
        }
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while ((running && !isInterrupted()) || audioQueue.size() > 0) {
            try {
                byte[] data = running ? audioQueue.take() : audioQueue.poll();
                if (data == null) {
                    continue;
                }
                outputStream.write(data);
                outputStream.flush();
            } catch (InterruptedException | IOException e) {
                if (e instanceof InterruptedException && !running) {
                    continue;
                }
                Logger2.tag(TAG).d(sessionTag + " " + getName() + " ends: " + e.getMessage());
                break;
            }
        }
        running = false;
        audioQueue.clear();
        try {
            outputStream.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
