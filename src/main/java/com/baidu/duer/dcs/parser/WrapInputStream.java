/*
 * Wraps a TTS audio stream in a 256-byte buffered stream. On each array read it can copy the bytes
 * just read into a debug file. On the first read only, it records the arrival time of the first
 * TTS data for contentId in the statistics and speed logs.
 */
package com.baidu.duer.dcs.parser;

import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.dcs.util.util.SpeedInfoUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 包装音频流.
 * 用来判断是否首包
 */
public class WrapInputStream extends BufferedInputStream {
    private static final int BUFFER_SIZE = 256;
    /**
     * The Save pcm data util.
     */
    private SavePcmDataUtil savePcmDataUtil;
    private String contentId;
    private boolean isFirst = true;

    /**
     * Instantiates a new Wrap input stream.
     *
     * @param in        the in
     * @param contentId the content id
     */
    public WrapInputStream(InputStream in, String contentId) {
        super(in, BUFFER_SIZE);
        this.contentId = contentId;
        // The saver is only created if audio saving is on at construction. read checks the flag
        // and the null saver again, so enabling saving later writes nothing.
        if (LogUtil.isSaveAudio()) {
            savePcmDataUtil = new SavePcmDataUtil("tts.mp3");
        }
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        int result = super.read(b, off, len);
        if (LogUtil.isSaveAudio()) {
            if (savePcmDataUtil != null) {
                // It writes result bytes starting at off, the count actually read rather than len.
                // A result of -1 marks the end of the stream and closes the file.
                if (result != -1) {
                    savePcmDataUtil.write(b, off, result);
                } else {
                    // read=-1，表明该音频流已读取结束
                    savePcmDataUtil.close();
                }
            }
        }

        // The flag clears on the first call whatever it returns, so even a first read of -1 is
        // timed as the first package. read is synchronized, so only one caller can see the flag as
        // true.
        if (isFirst) {
            isFirst = false;
            long tTtsData = System.currentTimeMillis();
            DCSStatisticsImpl.getInstance().setVoiceObjectTtsDataT(contentId, tTtsData);
            LogUtil.ec("Decoder", result + " firstPkg" + " tts-mp3 received:" + tTtsData + ",len=" + len);

            //统计语音速度
            SpeedInfoUtil.getInstance().addMessage("tts_data", tTtsData);
        }
        return result;
    }

}
