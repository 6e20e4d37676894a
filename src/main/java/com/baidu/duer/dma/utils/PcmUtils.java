/*
 * Singleton that optionally writes raw PCM and encoded audio to timestamped files under the app
 * cache. init must supply a Context, and setRecordPcmMode(true) must be set with Logger in debug
 * mode. Otherwise createPcmFile and createEncodeFile open nothing, and the add methods do nothing.
 * Each stream goes through a create, add, then close cycle, and closing resets it to null. A
 * training-mode flag is kept in preferences under "isWakeupModel".
 */
package com.baidu.duer.dma.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmUtils {

    private static String TAG = "PcmUtils";

    private static PcmUtils instant;
    private Context mContext;
    /**
     * Defaults to the creation time in milliseconds as text. setFileName can replace it.
     */
    public volatile String fileName = System.currentTimeMillis() + "";

    // 保存录音和编码后的数据开关
    public static volatile boolean needSaveAudioData = false;

    /**
     * pcm录音数据输出流
     */
    public FileOutputStream mPcmOutputStream = null;
    /**
     * 编码后数据输出流
     */
    public FileOutputStream mEncodeDataOutputStream = null;

    private boolean isRecordPcm = false;

    private PcmUtils() {
    }

    /**
     * Double-checked lazy creation. After release() sets the instance to null, the next call
     * builds a new object with no context and recording off.
     */
    public static PcmUtils getInstant() {
        if (instant == null) {
            synchronized (PcmUtils.class) {
                if (instant == null) {
                    instant = new PcmUtils();
                }
            }
        }
        return instant;
    }

    public void init(Context context){
        mContext = context;
    }

    public void setRecordPcmMode(boolean recordPcm) {
        this.isRecordPcm = recordPcm;
    }

    public void setWakeUpTrainingModel(Context context) {
        PreferenceUtil.put(context, "isWakeupModel", true);
    }

    public void cancelWakeUpTrainingModel(Context context) {
        PreferenceUtil.remove(context, "isWakeupModel");
    }

    public boolean isWakeUpTrainingModel(Context context) {
        return (Boolean) PreferenceUtil.get(context, "isWakeupModel", false);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void release() {
        instant = null;
    }

    /**
     * Opens the file in append mode, creating it first if needed. Any failure is logged and gives
     * null, and the add methods treat null as "not recording".
     */
    private FileOutputStream createFile(String fileName) {
        FileOutputStream pcmOutputStream = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            pcmOutputStream = new FileOutputStream(file, true);
        } catch (Exception e) {
            Logger.d(TAG, "createFile Failed!" + e.getMessage());
            e.printStackTrace();
        }
        return pcmOutputStream;
    }

    public void createPcmFile() {
        // All three conditions must hold. Each call opens a new file named by the current time and
        // replaces any stream already held.
        if (mContext != null && isRecordPcm && Logger.isDebug()) {
            mPcmOutputStream = createFile(FileUtils.getPcmFilePath(mContext, System.currentTimeMillis() + ""));
        }
    }

    public void createEncodeFile() {
        if (mContext != null && isRecordPcm && Logger.isDebug()) {
            mEncodeDataOutputStream = createFile(FileUtils.getEncoderFilePath(mContext, System.currentTimeMillis() + ""));
        }
    }

    public void addPcmData(byte[] result) throws Exception {
        // Writes nothing when no file is open, and flushes after every chunk so data reaches the
        // file even if it is never closed.
        if (mPcmOutputStream != null) {
            mPcmOutputStream.write(result);
            mPcmOutputStream.flush();
        }
    }


    public void addEncodeData(byte[] encodedData) throws Exception {
        if (mEncodeDataOutputStream != null) {
            mEncodeDataOutputStream.write(encodedData);
            mEncodeDataOutputStream.flush();
        }
    }

    public void closePcmFile() throws IOException {
        if (mPcmOutputStream != null) {
            mPcmOutputStream.close();
            // Set to null after closing, so later addPcmData calls are ignored until createPcmFile
            // runs again.
            mPcmOutputStream = null;
        }
    }

    public void closeEncodeFile() throws IOException {
        if (mEncodeDataOutputStream != null) {
            mEncodeDataOutputStream.close();
            mEncodeDataOutputStream = null;
        }
    }

    public void clearPcmFiles() {
        // Deletion runs on a new thread, so the caller does not wait for it. It empties the tree
        // under FileUtils.getDiskCacheDir(), the external-storage path, not the context cache used
        // when the files are created.
        new Thread() {
            @Override
            public void run() {
                String filePath = FileUtils.getDiskCacheDir();
                FileUtils.delAllFile(filePath);
            }
        }.start();

    }

}
