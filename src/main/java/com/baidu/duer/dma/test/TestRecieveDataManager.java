/*
 * setData puts received byte packets into a bounded queue, and a background thread started by the
 * constructor drains them. For each packet the thread estimates latency jitter from a 13-digit
 * timestamp at its start, counts packets whose last four bytes read as zero, and appends the raw
 * bytes to recieve.pcm on external storage. cancel ends the thread and discards queued packets,
 * and init runs only from the constructor.
 */
package com.baidu.duer.dma.test;

import android.app.Activity;
import android.os.Environment;

import com.baidu.duer.dma.utils.PermisionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TestRecieveDataManager {
    private static final String TAG = "TestRecieveDataManager";
    public String filename = Environment.getExternalStorageDirectory().getPath() + "/recieve.pcm";
    /**
     * Holds at most 10 packets, so setData blocks while the queue is full.
     */
    private BlockingQueue<byte[]> mReadQueue = new ArrayBlockingQueue<>(10);
    private volatile boolean isInterrupt;


    /**
     * Jitter statistics, reset by initParam when the worker starts; -1 marks that no sample has
     * been taken yet.
     */
    private long maxChannelShake = -1;
    private long channelShake = -1;
    private long avageChannelShake;
    private long middInteral = -1;
    private float missCount = 0;
    private float totalCount = 0;
    private int bandWithCount = 0;
    private long bandWithTimeStamp = 0;

    /**
     * Creates the file if it is absent. The worker then opens it with a new FileOutputStream,
     * which truncates earlier contents.
     */
    public TestRecieveDataManager(Activity mActivity) {
        PermisionUtils.verifyStoragePermissions(mActivity);
        File file = new File(filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        init();
    }


    /**
     * Counts packets and zeroes the count once more than a second has passed since
     * bandWithTimeStamp.
     */
    private void caculateBandWith(int length) {
        bandWithCount++;
        if (System.currentTimeMillis() - bandWithTimeStamp > 1000) {
            bandWithTimeStamp = System.currentTimeMillis();
            bandWithCount = 0;
        }

    }

    /**
     * The packet must hold at least four bytes, and byteArrayToInt reads the count big-endian.
     */
    private void caculateMissPackage(byte[] data) {
        // 包尾4个字节为计数, 为0时记为丢包
        byte[] countByte = new byte[4];
        System.arraycopy(data, data.length - 4, countByte, 0, countByte.length);
        int count = byteArrayToInt(countByte);
        if (count == 0) {
            missCount++;
        }
        totalCount++;

    }

    private void caculateShake(byte[] data) {
        try {
            // 包头13个字节为发送时间戳
            byte[] timeBytes = new byte[13];
            System.arraycopy(data, 0, timeBytes, 0, timeBytes.length);


            // The first 13 bytes must be ASCII digits of a millisecond timestamp. A short packet
            // or non-numeric text throws, the catch ignores it, and the statistics stay unchanged.
            long timeLong = Long.valueOf(new String(timeBytes));
            long internal = System.currentTimeMillis() - timeLong;
            if (middInteral == -1) {
                middInteral = internal;
            } else {
                // middInteral moves halfway toward each new latency. For example, 100 and a new
                // latency of 120 give a jitter of 20 and a new middInteral of 110. Because of
                // integer division, a jitter of 1 moves it by nothing.
                channelShake = Math.abs(internal - middInteral);
                if (middInteral < internal) {
                    middInteral = middInteral + (channelShake / 2);
                } else {
                    middInteral = middInteral - (channelShake / 2);
                }

                if (maxChannelShake < channelShake) {
                    maxChannelShake = channelShake;
                }
                // The average moves halfway toward each new jitter in the same way; an average of
                // 20 and a jitter of 10 give 15.
                if (avageChannelShake == -1) {
                    avageChannelShake = channelShake;
                } else {
                    long abs = Math.abs(avageChannelShake - channelShake);
                    if (avageChannelShake > channelShake) {
                        avageChannelShake = avageChannelShake - (abs / 2);
                    } else {
                        avageChannelShake = avageChannelShake + (abs / 2);
                    }
                }


            }
        } catch (Exception e) {
        }
    }

    private void init() {
        isInterrupt = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                initParam();
                FileOutputStream fis = null;
                try {
                    fis = new FileOutputStream(filename);

                    // Checking isEmpty before take keeps the thread from blocking on an empty
                    // queue, so it still sees the flag that cancel sets.
                    while (!isInterrupt) {

                        if (!mReadQueue.isEmpty()) {
                            byte[] data = null;
                            try {
                                data = mReadQueue.take();
                            } catch (Exception e) {
                            }
                            if (data != null) {
                                // The statistics run before the write, and each packet reaches the
                                // file unchanged and is flushed on its own.
                                caculateShake(data);
                                caculateMissPackage(data);
                                caculateBandWith(data.length);
                                fis.write(data);
                                fis.flush();
                            }
                        }
                    }

                } catch (IOException e) {
                    // A failure to open or write stops the worker and makes setData drop any later
                    // packets.
                    e.printStackTrace();
                    isInterrupt = true;
                    mReadQueue.clear();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }).

                start();

    }

    private void initParam() {
        maxChannelShake = -1;
        channelShake = -1;
        avageChannelShake = -1;
        middInteral = -1;
        missCount = 0;
        totalCount = 0;
        bandWithCount = 0;
        bandWithTimeStamp = System.currentTimeMillis();
    }

    public void cancel() {
        if (!mReadQueue.isEmpty()) {
            mReadQueue.clear();
        }
        isInterrupt = true;
    }

    /**
     * Big-endian: {0, 0, 1, 2} gives 258.
     */
    public static int byteArrayToInt(byte[] b) {
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    /**
     * Ignored after cancel or a write failure. Otherwise it waits for room in the queue, and an
     * interruption while waiting drops the packet silently.
     */
    public void setData(byte[] data) {
        if (isInterrupt) {
            return;
        }
        try {
            mReadQueue.put(data);
        } catch (Exception e) {
        }
    }
}
