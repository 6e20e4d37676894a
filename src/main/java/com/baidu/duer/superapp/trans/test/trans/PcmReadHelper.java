/*
 * Streams a PCM file into a recorder at a paced rate on its own background thread. The constructor
 * starts a HandlerThread, and startReading posts a ReadFileTask to it. That task opens a
 * ThrottledFileInputStream, reports onStart, and hands each 1024-byte chunk to recorder.writeData.
 * It then closes the stream and reports onFinish with a success flag. The recorder is read on
 * every chunk, so setRecorder can be called before or during a read; while it is null, chunks are
 * read and dropped. stop clears queued tasks and ends the thread.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class PcmReadHelper {


    public static final String THREAD_NAME = "ReadPcmHelper";
    public HandlerThread thread;
    public Handler handler;
    public PcmReadListener listener;
    public PcmAudioRecorderImpl recorder;


    public PcmReadHelper(PcmReadListener listener) {
        //新建一个线程 用于从文件读取并写入录音输入流
        thread = new HandlerThread(THREAD_NAME);
        thread.start();
        // The handler is bound to the worker thread's looper, so every posted ReadFileTask runs
        // there, one at a time, off the caller's thread.
        handler = new Handler(thread.getLooper());
        this.listener = listener;
    }

    public void stop() {
        if (handler != null) {
            // A null token removes every pending task and message; a task that is already running
            // is not interrupted and reads to the end.
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null && thread.isAlive()) {
            thread.quitSafely();
        }
    }

    public void setRecorder(PcmAudioRecorderImpl recorder) {
        this.recorder = recorder;
    }

    public final class ReadFileTask implements Runnable {
        public String filePath;
        public InputStream inputStream;

        public ReadFileTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void run() {
            try {
                // If the file cannot be opened, the task returns before onStart, so the listener
                // gets neither onStart nor onFinish for that path.
                inputStream = new ThrottledFileInputStream(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            if (listener != null) {
                listener.onStart(filePath);
            }

            byte[] buff = new byte[1024];

            try {
                int read;
                while ((read = inputStream.read(buff, 0, buff.length)) != -1) {
                    if (recorder != null) {
                        // A short read is copied so the recorder gets exactly the bytes read; for
                        // a 1500-byte file it gets the full 1024-byte buffer, then a 476-byte
                        // copy.
                        recorder.writeData(read == buff.length ? buff : Arrays.copyOf(buff, read));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    // On a read error the listener is told of failure before the stream is closed,
                    // and the success callback below is skipped.
                    listener.onFinish(filePath, false);
                }
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                return;
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onFinish(filePath, true);
            }
        }

    }


    /**
     * Sleeps after every successful read to pace the data like a live recording.
     */
    public static class ThrottledFileInputStream extends FileInputStream {

        public ThrottledFileInputStream(String filePath) throws FileNotFoundException {
            super(filePath);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int read = super.read(b, off, len);
            if (read > 0) {
                try {
                    // One 32 ms pause per non-empty read gives about 1024 bytes per 32 ms, roughly
                    // 32,000 bytes per second, when reads fill the buffer; end of stream (-1)
                    // returns at once.
                    Thread.sleep(32);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return read;
        }
    }

    public void startReading(String filePath) {
        // Repeated calls queue one task per path, and they run in posting order on the single
        // worker thread.
        handler.post(new ReadFileTask(filePath));
    }


    public interface PcmReadListener {
        void onFinish(String cacheFilePath, boolean success);

        void onStart(String cacheFilePath);
    }
}
