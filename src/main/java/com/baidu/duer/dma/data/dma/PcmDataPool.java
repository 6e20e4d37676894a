/*
 * Buffers audio bytes from producers in up to four in-memory pipes: primary, a second channel
 * created lazily, and left and right beam. It hands the bytes in fixed-size frames to one
 * AudioDataCustumer on a dedicated consumer thread. Producers call the add methods, which write
 * into PipedOutputStreams. excute starts the PcmDataCustumer thread, which polls every 20 ms and
 * reads a 640-byte frame from the primary and second pipes, or a 272-byte frame from each beam
 * pipe, once that many bytes are buffered. clearData makes that thread drain every pipe on its
 * next pass, while release or any failed write sets isInterrput and stops the loop.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.utils.Logger;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Audio 音频数据分发管理
 */
public class PcmDataPool implements IPcmDataPool {
    private static final String TAG = "PcmDataPool";
    //异步时间，每20毫秒处理一次Audio数据
    private static final long INTERNAL_TIME = 20;
    /**
     * Frame size for the primary and second channels: 32 * 20 = 640 bytes per read.
     */
    private static int READ_SIZE = 32 * 20;
    /**
     * Frame size for each beam channel: 16 * 17 = 272 bytes per read.
     */
    private static int BEAM_READ_SIZE = 16 * 17;
    /**
     * Left null until the first addSecData call creates and connects it; the consumer loop treats
     * null as an empty channel.
     */
    public PipedInputStream inputStream2;
    public AudioDataCustumer mDataCustumer;
    public PipedOutputStream outputStream = new PipedOutputStream();
    /**
     * Each reader buffer holds 64 * 1000 = 64000 bytes. Once it is full, a producer's write blocks
     * until the consumer thread reads, as piped streams do.
     */
    public PipedInputStream inputStream = new PipedInputStream(64 * 1000);
    public PipedOutputStream outputStream2 = new PipedOutputStream();
    public PipedOutputStream beamOutputStreamL = new PipedOutputStream();
    public PipedInputStream beamInputStreamL = new PipedInputStream(64 * 1000);
    public PipedOutputStream beamOutputStreamR = new PipedOutputStream();
    public PipedInputStream beamInputStreamR = new PipedInputStream(64 * 1000);
    private Thread mThread;
    /**
     * Set by clearData on the caller's thread and reset by the consumer thread, so it is volatile
     * to make the change visible across threads.
     */
    private volatile boolean shouldClearData;
    /**
     * Set by release or by any failed write, and never reset in this class; the consumer loop
     * checks it before each pass.
     */
    private boolean isInterrput;

    /**
     * Connects three of the four pipes; the second channel is connected in addSecData. A connect
     * failure is only logged, so later writes to that pipe throw and the add method returns false.
     */
    public PcmDataPool(AudioDataCustumer customer) {
        mDataCustumer = customer;
        try {
            outputStream.connect(inputStream);
            beamOutputStreamL.connect(beamInputStreamL);
            beamOutputStreamR.connect(beamInputStreamR);
        } catch (IOException e) {
            Logger.e(TAG, "outputStream.connect(inputStream)", e);
        }
    }

    @Override
    public boolean addData(byte[] data, int size) {
        try {
            outputStream.write(data, 0, size);
            // Logs when more than 200 * 32 = 6400 bytes (ten 640-byte frames) are still unread;
            // the data is accepted anyway.
            if (inputStream.available() > 200 * 32) {
                Logger.e(TAG, "addData::" + inputStream.available());
            }
            return true;
        } catch (IOException e) {
            // A write error marks the pool interrupted, which ends the consumer loop, and the
            // caller gets false.
            isInterrput = true;
            Logger.e(TAG, "outputStream.write", e);
            return false;
        }
    }

    @Override
    public boolean addSecData(byte[] data, int size) {
        // On the first call a 64000-byte reader is allocated and connected. If that connect fails,
        // it is only logged, and the write below then throws and returns false.
        if (inputStream2 == null) {
            inputStream2 = new PipedInputStream(64 * 1000);
            try {
                outputStream2.connect(inputStream2);
            } catch (IOException e) {
                Logger.e(TAG, "outputStream2.connect(inputStream)", e);
            }
        }
        try {
            outputStream2.write(data, 0, size);
            if (inputStream2.available() > 200 * 32) {
                Logger.e(TAG, "addSecData::" + inputStream2.available());
            }
            return true;
        } catch (IOException e) {
            isInterrput = true;
            Logger.e(TAG, "outputStream2.write", e);
            return false;
        }
    }

    @Override
    public boolean addBeamDataLeft(byte[] data, int size) {
        try {
            beamOutputStreamL.write(data, 0, size);
            if (beamInputStreamL.available() > 200 * 32) {
                Logger.e(TAG, "addBeamDataLeft::" + beamInputStreamL.available());
            }
            return true;
        } catch (IOException e) {
            isInterrput = true;
            Logger.e(TAG, "outputStream.write", e);
            return false;
        }
    }

    @Override
    public boolean addBeamDataRight(byte[] data, int size) {
        try {
            beamOutputStreamR.write(data, 0, size);
            if (beamInputStreamR.available() > 200 * 32) {
                Logger.e(TAG, "addBeamDataRight::" + beamInputStreamR.available());
            }
            return true;
        } catch (IOException e) {
            isInterrput = true;
            Logger.e(TAG, "outputStream.write", e);
            return false;
        }
    }

    @Override
    public void excute() {
        // Starts a consumer thread only when none is held, so repeated calls before release do
        // nothing.
        if (mThread == null) {
            mThread = new Thread(new PcmDataCustumer(), "PcmDataCustumer");
            mThread.start();
        }
    }

    @Override
    public void release() {
        // The flag is set first so the loop exits after its current pass. The interrupt wakes a
        // thread blocked in Thread.sleep, and the resulting InterruptedException is caught in run,
        // ending the thread.
        isInterrput = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void clearData() {
        // Only requests the drain; the consumer thread performs it on its next pass, so bytes
        // written after that pass are kept.
        shouldClearData = true;
    }

    /**
     * Receives framed audio on the consumer thread. onAudioData and onBeamDataLeft may throw
     * IOException, which ends that thread because run catches exceptions only outside its loop.
     */
    public interface AudioDataCustumer {
        void onAudioData(byte[] data, int size) throws IOException;

        void onAudioSecData(byte[] data, int size);

        void onBeamDataLeft(byte[] data, int size) throws IOException;

        void onBeamDataRight(byte[] data, int size);
    }

    public class PcmDataCustumer implements Runnable {
        /**
         * Private, so only PcmDataPool itself, through excute, creates the runnable.
         */
        private PcmDataCustumer() {
        }

        @Override
        public void run() {
            try {
                while (!isInterrput) {
                    if (shouldClearData) {
                        shouldClearData = false;
                        int available = inputStream.available();
                        if (available > 0) {
                            // Discards buffered bytes rounded down to an even count. For example,
                            // with 641 available, 640 are read and one byte stays for the next
                            // frame.
                            byte[] bytes = new byte[available / 2 * 2];
                            inputStream.read(bytes);
                        }
                        if (inputStream2 != null) {
                            int available1 = inputStream2.available();
                            if (available1 > 0) {
                                byte[] bytes = new byte[available1 / 2 * 2];
                                inputStream2.read(bytes);
                            }
                        }
                        if (beamInputStreamL != null) {
                            int available1 = beamInputStreamL.available();
                            if (available1 > 0) {
                                byte[] bytes = new byte[available1 / 2 * 2];
                                beamInputStreamL.read(bytes);
                            }
                        }
                        if (beamInputStreamR != null) {
                            int available1 = beamInputStreamR.available();
                            if (available1 > 0) {
                                byte[] bytes = new byte[available1 / 2 * 2];
                                beamInputStreamR.read(bytes);
                            }
                        }
                        Logger.d(TAG, "clearCache");
                    } else {
                        //如果剩余的音频小于1帧
                        if (inputStream.available() < READ_SIZE &&
                                (inputStream2 == null || inputStream2.available() < READ_SIZE) &&
                                (beamInputStreamL == null || beamInputStreamL.available() < BEAM_READ_SIZE) &&
                                (beamInputStreamR == null || beamInputStreamR.available() < BEAM_READ_SIZE)
                                ) {
                            // Every channel holds less than a frame (for example 600 primary bytes
                            // against a 640-byte frame), so the thread waits 20 ms and checks
                            // again.
                            Thread.sleep(INTERNAL_TIME);
                            continue;
                        }
                        // Each pass reads at most one frame per channel, in the order primary,
                        // second, left beam, right beam, so a backlog drains one frame per channel
                        // per pass.
                        if (inputStream.available() >= READ_SIZE) {
                            byte[] data = new byte[READ_SIZE];
                            int readCount = inputStream.read(data);
                            // A read shorter than a full frame ends the loop and, with it, the
                            // thread.
                            if (readCount != READ_SIZE) {
                                break;
                            }
                            // With no consumer set, the frame is still read from the pipe and then
                            // dropped.
                            if (mDataCustumer != null) {
                                mDataCustumer.onAudioData(data, readCount);
                            }
                        }

                        if (inputStream2 != null && inputStream2.available() >= READ_SIZE) {
                            byte[] data = new byte[READ_SIZE];
                            int readCount = inputStream2.read(data);
                            if (readCount != READ_SIZE) {
                                break;
                            }
                            if (mDataCustumer != null) {
                                mDataCustumer.onAudioSecData(data, readCount);
                            }
                        }
                        if (beamInputStreamL != null && beamInputStreamL.available() >=
                                BEAM_READ_SIZE) {
                            byte[] data = new byte[BEAM_READ_SIZE];
                            int readCount = beamInputStreamL.read(data);
                            if (readCount != BEAM_READ_SIZE) {
                                break;
                            }
                            if (mDataCustumer != null) {
                                mDataCustumer.onBeamDataLeft(data, readCount);
                            }
                        }
                        if (beamInputStreamR != null && beamInputStreamR.available() >=
                                BEAM_READ_SIZE) {
                            byte[] data = new byte[BEAM_READ_SIZE];
                            int readCount = beamInputStreamR.read(data);
                            if (readCount != BEAM_READ_SIZE) {
                                break;
                            }
                            if (mDataCustumer != null) {
                                mDataCustumer.onBeamDataRight(data, readCount);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the thread after logging, including the interrupt from
                // release and an IOException from the consumer; nothing here restarts it.
                Logger.e(TAG, "run:::", e);
            }
        }
    }
}
