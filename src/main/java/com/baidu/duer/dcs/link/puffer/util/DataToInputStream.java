/*
 * Turns a queue of byte arrays into one InputStream handed to a listener while the data is still
 * arriving. A producer adds chunks to state.queue and sets state.inputDone; processDcsData starts
 * a single write task per StreamState, which on the first chunk creates the SafeBuffer and
 * schedules the listener call on the response executor, then keeps writing. With the one-argument
 * constructor the instance owns two single-thread executors and shuts each down after its task;
 * with supplied executors it never shuts them down. sendInterrupt or interrupt stops both tasks.
 */
package com.baidu.duer.dcs.link.puffer.util;

import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SafeBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class DataToInputStream {

    public interface OnResponseListener {

        void onResponse(InputStream inputStream);
    }

    private OnResponseListener listener;
    private volatile boolean ownsExecutors;
    private ExecutorService writeExecutor;
    private ExecutorService responseExecutor;
    private FutureTask            dcsTask;
    private FutureTask            responseTask;

    public StreamState      state;
    private volatile boolean      interrupted = false;

    public DataToInputStream(OnResponseListener listener) {
        this.ownsExecutors = true;
        this.writeExecutor = Executors.newSingleThreadExecutor();
        this.responseExecutor = Executors.newSingleThreadExecutor();
        this.listener = listener;
        state = new StreamState();
    }

    public DataToInputStream(final ExecutorService writeExecutor,
                             final ExecutorService responseExecutor,
                             final OnResponseListener listener) {
        this.ownsExecutors = false;
        this.writeExecutor = writeExecutor;
        this.responseExecutor = responseExecutor;
        this.listener = listener;
        state = new StreamState();
    }

    private void fireResponse(final SafeBuffer buffer) {
        // When the response executor is already shut down the listener is never called for this
        // buffer.
        if (!responseExecutor.isShutdown()) {
            responseTask = (FutureTask) responseExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If an interrupt came between scheduling and running, the listener is not
                        // called at all.
                        if (buffer != null && !isInterrupted()) {
                            LogUtil.ic("DataToInputStream", "fireResponse onResponse" + this);

                            // The finally block closes the input stream once onResponse returns,
                            // so the listener has to read the stream within that call.
                            listener.onResponse(buffer.inputStream());
                        }
                    } catch (Exception e) {
                        LogUtil.ec("DataToInputStream", "fireResponse Exception" + this);

                        e.printStackTrace();
                    } finally {
                        closeInputStream(buffer);
                        if (ownsExecutors) {
                            responseExecutor.shutdown();
                        }
                    }
                }
            });
        }
    }

    public void sendInterrupt() {
        LogUtil.ic("DataToInputStream", "sendInterrupt() " + this);
        // The flag is set first so both tasks, which check it on each loop pass or before calling
        // the listener, stop even if cancellation arrives late.
        this.interrupted = true;
        state.queue.clear();
        if (ownsExecutors) {
            writeExecutor.shutdown();
        }
        if (dcsTask != null) {
            dcsTask.cancel(true);
        }
        if (ownsExecutors) {
            responseExecutor.shutdown();
        }
        if (responseTask != null) {
            responseTask.cancel(true);
        }
    }

    private boolean isInterrupted() {
        return interrupted;
    }

    public void processDcsData() {

        if (state.ready && !isInterrupted()) {
            // ready is cleared before submitting, so a second call does not start another writer
            // for the same state, and a call that finds the executor shut down is not retried.
            state.ready = false;
            // Locals keep the task on this StreamState even if the public state field is later
            // replaced.
            final StreamState state = this.state;
            final LinkedBlockingDeque<byte[]> queue = this.state.queue;

            if (!writeExecutor.isShutdown()) {

                dcsTask = (FutureTask) writeExecutor.submit(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.ic("DataToInputStream", "handleDcsData is run " + this);

                        // The loop ends only when inputDone is set and the queue is empty, or on
                        // interruption; the 10 ms poll lets it notice both.
                        while (!state.inputDone || queue.size() > 0) {
                            if (Thread.currentThread().isInterrupted() || isInterrupted()) {
                                break;
                            }
                            try {
                                byte[] abData = queue.poll(10, TimeUnit.MILLISECONDS);
                                if (abData != null) {
                                    // The buffer is created lazily so its size can follow the
                                    // first chunk, and the listener is fired right away so reading
                                    // overlaps writing.
                                    if (state.buffer == null) {
                                        state.buffer = new SafeBuffer(bufferSize(abData));
                                        fireResponse(state.buffer);
                                    }
                                    state.buffer.outputStream().write(abData);
                                    state.buffer.outputStream().flush();
                                }
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                LogUtil.wc("DataToInputStream", "InterruptedException\uff0c" + this);
                                closeOutputStream(state.buffer);
                                break;
                            } catch (IOException e) {
                                LogUtil.wc("DataToInputStream", "ioException\uff0c" + this);
                                closeOutputStream(state.buffer);
                                break;
                            }
                        }
                        queue.clear();
                        closeOutputStream(state.buffer);
                        // The read side is closed here only on interruption; after a normal end
                        // only the write side is closed, and the response task closes the read
                        // side once the listener returns.
                        if (Thread.currentThread().isInterrupted() || isInterrupted()) {
                            closeInputStream(state.buffer);
                        }
                        if (ownsExecutors) {
                            writeExecutor.shutdown();
                        }
                        LogUtil.ic("DataToInputStream", "handleDcsData is end " + this);
                    }
                });
            } else {
                LogUtil.ec("DataToInputStream", "writeExecutor is shutdown " + this);
            }
        }
    }

    private int bufferSize(byte[] abData) {
        // At least 8 KiB, or twice the chunk length for larger chunks: 500 bytes gives 8192, 10000
        // gives 20000.
        return abData.length > 8 * 1024 ? abData.length * 2 : 8 * 1024;
    }

    private void closeInputStream(SafeBuffer buffer) {
        if (buffer != null) {
            buffer.closeInputStream();
        }
    }

    private void closeOutputStream(SafeBuffer buffer) {
        if (buffer != null) {
            buffer.closeOutputStream();
        }
    }

    public void interrupt() {
        sendInterrupt();
    }

    public class StreamState {
        /**
         * Set by the producer once no more chunks will be queued; the writer then drains the queue
         * and stops.
         */
        public volatile boolean                     inputDone;
        /**
         * Starts true and is cleared by processDcsData, allowing one write task per state.
         */
        public volatile boolean                     ready;
        public final    LinkedBlockingDeque<byte[]> queue;
        /**
         * Null until the writer sees the first chunk.
         */
        public          SafeBuffer                  buffer;

        public StreamState() {
           this.inputDone = false;
           this.ready = true;
           this.queue = new LinkedBlockingDeque<>();
        }
    }
}
