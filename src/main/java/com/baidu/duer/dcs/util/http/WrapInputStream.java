/*
 * Buffers an incoming TTS audio stream with an 8192-byte buffer and times every array read,
 * logging the count it returned and the milliseconds it took. The first read call on an instance
 * also stamps the first-data time into the statistics record for contentId and into the speed log.
 */
package com.baidu.duer.dcs.util.http;

import android.os.Environment;

import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WrapInputStream extends BufferedInputStream {
    private static final int BUFFER_SIZE = 8192;
    /**
     * Cleared by the first read call, so the first-data timestamps are recorded once per stream,
     * even when that read returns -1.
     */
    private boolean isFirst = true;
    /**
     * Key under which the first-data time is stored in the statistics.
     */
    private String contentId;
    private FileOutputStream fileOutputStream;
    private boolean saveFile = false;

    public WrapInputStream(InputStream in, String contentId) {
        super(in, BUFFER_SIZE);
        this.contentId = contentId;
        if (saveFile) {
            try {
                fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/1" +
                        ".mp3");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        long start = System.currentTimeMillis();

        int ret = super.read(buffer, byteOffset, byteCount);

        if (saveFile) {
            if (ret != -1) {
                fileOutputStream.write(buffer, byteOffset, ret);
            } else {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }

        LogUtil.dc("Decoder", "WrapInputStream ret:" + ret + ",time:" + (System.currentTimeMillis() - start));
        if (isFirst) {
            isFirst = false;
            LogUtil.ic("Decoder", "接收完tts首包:" + System.currentTimeMillis());
            // Each of these calls reads the clock again, so the logged and stored times can differ
            // slightly.
            DCSStatisticsImpl.getInstance().setVoiceObjectTtsDataT(contentId, System.currentTimeMillis());
            long t = System.currentTimeMillis();
            SpeedInfoUtil.getInstance().addMessage("tts_data", System.currentTimeMillis());
            // Logs how long the speed-log write took.
            LogUtil.dc("Decoder", "tts log write file ms:" + (System.currentTimeMillis() - t));
        }
        return ret;
    }
}
