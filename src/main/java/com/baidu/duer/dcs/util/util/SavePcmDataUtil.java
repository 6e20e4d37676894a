package com.baidu.duer.dcs.util.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes audio data to a file of the given name in the SDK's pcm folder (for debugging), until
 * closed; write errors only stop the saving.
 */
public class SavePcmDataUtil {
    private static final String TAG = "SavePcmDataUtil";
    private FileOutputStream outputStream;

    public SavePcmDataUtil(String fileName) {
        try {
            outputStream = new FileOutputStream(new File(FileUtil.getPcmDir(), fileName));
        } catch (IOException e) {
            LogUtil.wc(TAG, "cannot open " + fileName, e);
        }
    }

    /** The whole buffer (TransDualTestActivity's two-channel dumps). */
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    public void write(byte[] data, int offset, int length) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.write(data, offset, length);
        } catch (IOException e) {
            LogUtil.wc(TAG, "write", e);
            close();
        }
    }

    public void close() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtil.wc(TAG, "close", e);
            }
            outputStream = null;
        }
    }
}
