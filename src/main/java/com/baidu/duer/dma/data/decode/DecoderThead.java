/*
 * Runs decoding on its own thread. Producers write encoded bytes into one or two piped streams,
 * and run reads fixed-size frames from them, decodes them and passes the PCM to an
 * OnDataDecoderCallback. The first stream uses the decoder given to the constructor; the second is
 * set up on the first writeSecData call with a fresh decoder from newDecoder. decodeLock keeps
 * interrupt's destroy calls apart from in-flight decode calls, and the volatile isInterrput flag
 * ends the loop. Beam data skips decoding and goes straight to the callback. Encoded and decoded
 * bytes are also handed to PcmUtils files, which the constructor opens and the end of run closes.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PcmUtils;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/*
 * 解码器
 */
public class DecoderThead extends Thread implements IDataDecode {
    private static final String TAG = "DecoderThead";
    /*
     * 接收到的数据写入outputStream
     * 解码线程从inputStream读取后交给解码器解码，再通过回调交出
     * */
    public PipedOutputStream outputStream;
    /**
     * Pipe buffer of 64000 bytes; once it is full, writeData blocks until run reads.
     */
    public PipedInputStream inputStream;
    /**
     * Stays null until the first writeSecData; run treats null as having no second stream.
     */
    public PipedInputStream inputStream2;
    public PipedOutputStream outputStream2;
    // 音频参数
    private static final int SAMPLE_BIT = 16;
    private static final int CHANNEL_NUM = 1;
    private static final long SAMPLE_RATE = 16000;
    /**
     * Running total of decoded PCM bytes from both streams; reset by clearCache and read by
     * caculateDataTime.
     */
    private long totalData = 0;
    private IDecoder mDecoder;
    private IDecoder mDecoder2;
    /**
     * Volatile because it is set from caller threads (interrupt, failed writes) and read by the
     * decoding thread.
     */
    private volatile boolean isInterrput;
    private final Object decodeLock = new Object();
    /**
     * Frame buffer for the second stream, sized once from mDecoder2.getReadSize when writeSecData
     * first runs.
     */
    private byte[] decoder2Bytes;
    private int decoder2ReadSize;
    private OnDataDecoderCallback callback;
    /**
     * Pause in milliseconds when neither stream has a full frame buffered.
     */
    private static final int INTERNAL_TIME = 50;

    /**
     * Initializes the decoder before the thread starts, so getReadSize in run sees a ready
     * decoder. A failed pipe connect is only logged.
     */
    public DecoderThead(IDecoder decoder) {
        super("DecoderThead");
        outputStream = new PipedOutputStream();
        inputStream = new PipedInputStream(64000);
        outputStream2 = new PipedOutputStream();
        mDecoder = decoder;
        if (mDecoder != null) {
            mDecoder.init();
        }
        try {
            outputStream.connect(inputStream);
        } catch (Exception e) {
            Logger.e(TAG, "outputStream.connect(inputStream)", e);
        }
        PcmUtils.getInstant().createEncodeFile();
        PcmUtils.getInstant().createPcmFile();
    }

    /**
     * Reads and discards exactly the bytes available at this moment from each pipe, so frames
     * already queued are never decoded while bytes written afterward are kept. Read errors are
     * ignored, and the decoded byte count goes back to zero.
     */
    @Override
    public void clearCache() {
        if (inputStream != null) {
            try {
                int available = inputStream.available();
                inputStream.read(new byte[available]);
                Logger.d(TAG, "clearCache");
            } catch (IOException e) {
            }
        }
        if (inputStream2 != null) {
            try {
                int available = inputStream2.available();
                inputStream2.read(new byte[available]);
            } catch (IOException e) {
            }
        }
        totalData = 0;
    }

    /**
     * Starts the thread only from the NEW state; a second start would throw, so repeated calls do
     * nothing, and a finished thread is never restarted.
     */
    @Override
    public void excute() {
        if (getState() == State.NEW) {
            start();
        }
    }

    /**
     * Does not call Thread.interrupt, so a run that is sleeping notices the flag only after its
     * pause of up to 50 ms. Taking decodeLock makes destroy wait for any decode already in
     * progress.
     */
    @Override
    public void interrupt() {
        isInterrput = true;
        synchronized (decodeLock) {
            if (mDecoder != null) {
                mDecoder.destroy();
            }
            if (mDecoder2 != null) {
                mDecoder2.destroy();
            }
        }
    }

    /**
     * Clears the callback first so nothing more is delivered, then drops buffered input, then
     * stops the loop and destroys the decoders.
     */
    @Override
    public void release() {
        callback = null;
        clearCache();
        interrupt();
    }

    /**
     * 从管道流中读取两路数据并解码
     */
    @Override
    public void run() {

        try {
            //每次解码读取的字节数
            int readSize = mDecoder.getReadSize();
            //读取数据的byte数组
            byte[] bytes = new byte[readSize];
            while (!isInterrput && mDecoder != null) {
                // Sleeps only when neither stream has a full frame; if either does, each block
                // below checks its own stream.
                if (inputStream.available() < readSize) {
                    if (inputStream2 == null
                            || inputStream2.available() < decoder2ReadSize) {
                        sleep(INTERNAL_TIME);
                        continue;
                    }
                }
                if (inputStream.available() >= readSize) {
                    int read = inputStream.read(bytes);
                    // A short read ends the loop rather than decoding a partial frame.
                    if (read == readSize) {
                        PcmUtils.getInstant().addEncodeData(bytes);
                        byte[] data;
                        synchronized (decodeLock) {
                            // Checking the flag again inside the lock keeps decode from running on
                            // a decoder that interrupt has just destroyed.
                            if (isInterrput) {
                                break;
                            }
                            data = mDecoder.decode(bytes);
                        }
                        PcmUtils.getInstant().addPcmData(data);
                        if (data != null) {
                            totalData += data.length;
                            if (callback != null) {
                                callback.onDataDecode(data, data.length);
                            }
                        } else {
                            Logger.e(TAG, "decode error::");
                            interrupt();
                            if (callback != null) {
                                callback.onError();
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // The second stream follows the same read, decode and failure steps, with its own
                // buffer and decoder, and delivers through onSecDataDecode.
                if (inputStream2 != null) {
                    if (inputStream2.available() >= decoder2ReadSize) {
                        int read = inputStream2.read(decoder2Bytes);
                        if (read == decoder2ReadSize) {
                            byte[] data2;
                            synchronized (decodeLock) {
                                if (isInterrput) {
                                    break;
                                }
                                data2 = mDecoder2.decode(decoder2Bytes);
                            }
                            if (data2 != null) {
                                totalData += data2.length;
                                if (callback != null) {
                                    callback.onSecDataDecode(data2, data2.length);
                                }
                            } else {
                                Logger.e(TAG, "decode error::");
                                interrupt();
                                if (callback != null) {
                                    callback.onError();
                                }
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "run:::", e);
            if (callback != null) {
                callback.onError();
            }
        } finally {
            // Closes the PcmUtils files however the loop ends.
            try {
                PcmUtils.getInstant().closeEncodeFile();
                PcmUtils.getInstant().closePcmFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Beam data never enters the pipes and reaches the callback on the caller's thread.
     */
    @Override
    public void writeBeamDataLeft(byte[] buffer, int count) {
        if (callback != null) {
            callback.onBeamDataLeft(buffer, count);
        }
    }

    @Override
    public void writeBeamDataRight(byte[] buffer, int count) {
        if (callback != null) {
            callback.onBeamDataRight(buffer, count);
        }
    }

    /**
     * Called on the producer thread and may block while the pipe is full. A failed write sets the
     * stop flag so run exits at its next check, and returns false.
     */
    @Override
    public boolean writeData(byte[] buffer, int count) {
        boolean isSucceed = true;
        try {
            outputStream.write(buffer, 0, count);
        } catch (IOException e) {
            isInterrput = true;
            isSucceed = false;
            Logger.e(TAG, "outputStream.write", e);
        }
        return isSucceed;
    }

    /**
     * On first use this creates the second decoder, but only when a first decoder exists, and it
     * creates and connects the second pipe. The second decoder's read size and buffer are fixed at
     * that point.
     */
    @Override
    public boolean writeSecData(byte[] buffer, int count) {
        boolean isSucceed = true;
        if (mDecoder2 == null && mDecoder != null) {
            mDecoder2 = mDecoder.newDecoder();
            mDecoder2.init();
            decoder2ReadSize = mDecoder2.getReadSize();
            decoder2Bytes = new byte[decoder2ReadSize];
        }
        if (inputStream2 == null) {
            inputStream2 = new PipedInputStream(64000);
            try {
                outputStream2.connect(inputStream2);
            } catch (Exception e) {
                Logger.e(TAG, "outputStream2.connect(inputStream2)", e);
            }
        }
        try {
            outputStream2.write(buffer, 0, count);
        } catch (IOException e) {
            isInterrput = true;
            isSucceed = false;
            Logger.e(TAG, "outputStream2.write", e);
        }
        return isSucceed;
    }

    @Override
    public void setCallback(OnDataDecoderCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts decoded bytes to milliseconds: the divisor is 16 / 8 * 16000 * 1 / 1000 = 32 bytes
     * per ms, so 64000 bytes gives 2000.
     */
    public long caculateDataTime() {
        return totalData / (SAMPLE_BIT / 8 * SAMPLE_RATE * CHANNEL_NUM / 1000);
    }

}
