/*
 * Reads framed messages from a LocalSocket on its own thread and turns selected message types into
 * MessageListener callbacks. Each frame starts with an 8-byte header that CFun.byteToIntArray
 * splits into a type and a body length. The body is then read in full, so the stream stays aligned
 * on the next header. Wakeup frames give a direction string (code 1001) and, with DCI support on,
 * DCI data (code 1002); other handled types report a DCI version (1004), a package index (1003) or
 * mic-change results (53). The loop runs until setStart(false) or a non-retryable IOException.
 */
package com.baidu.speech.client;

import android.net.LocalSocket;
import android.text.TextUtils;

import com.baidu.speech.utils.CFun;
import com.baidu.speech.utils.ConfigUtil;
import com.baidu.speech.utils.LogUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * 接收LocalSocket消息的线程
 */
public class InputThread extends Thread {
    private final static String TAG = "InputThread";

    /**
     * Written by setStart from another thread and volatile so the loop sees it; it is only checked
     * between frames, so a blocked read keeps waiting.
     */
    private volatile boolean isThreadStart = true;
    private DataInputStream dis = null;

    /**
     * Frame type codes compared with the first header int; run matches MSG_WAKEUP_DIR_TYPE,
     * MSG_RET_DCI_VER, MSG_PKG_INDEX, HAL_OUT_MSG_IV_INFO and MSG_SEND_MIC_INFO, plus the literal
     * 53 and 54.
     */
    private static final int MSG_DIR_8MS_TYPE = 1;
    private static final int MSG_WAKEUP_DIR_TYPE = 2;
    private static final int MSG_SCANDATA_STATE_TYPE = 3;
    private static final int MSG_SEND_ONE_ONE_SHOT_TYPE = 4;
    private static final int MSG_SEND_WAKDIR_DIC_TYPE = 5;
    private static final int MSG_RET_DCI_VER = 60;  // 0x3c
    private static final int MSG_PKG_INDEX = 300;
    private static final int HAL_OUT_MSG_IV_INFO = 17;  // 0x11
    private static final int MSG_SEND_MIC_INFO = 50; // 0x32

    private String result;

    /**
     * Allocated with 256 bytes in the constructor; run only tests its length before the 1001
     * callback.
     */
    private byte[] buffer;

    private MessageListener messageListener;

    /**
     * Comma-joined DCI floats, refreshed only when saving DCI data is enabled; otherwise it keeps
     * its earlier value (empty at start), which is what code 1002 and getDciResult hand out.
     */
    private String mDciResult = "";

    /**
     * Raw DCI bytes copied from the wakeup body, reallocated only when their length changes, so
     * the listener may get the same array each time, overwritten by the next frame.
     */
    private byte[] dciBuffer = null;

    /**
     * Private and never reassigned in this class, so mic-info records go to micinfo_-1.log.
     */
    private static long micInfoUploadTime = -1;

    /**
     * Truncates the DCI log first when saving is enabled, so each instance starts a fresh log; if
     * getInputStream throws, the exception is swallowed and dis stays null.
     */
    public InputThread(LocalSocket socket) {
        if (ConfigUtil.isSaveDCIData()) {
            clearOutFile();
        }
        setName("InputThread");
        try {
            dis = new DataInputStream(socket.getInputStream());
        } catch (Exception e) {
            e.toString();
        }
        buffer = new byte[256];
    }


    /**
     * Empties dci.log by opening it without append and writing zero bytes; returns early when the
     * audio-rd directory is missing, so nothing is created there.
     */
    private void clearOutFile() {
        File file = new File("/sdcard/baidu/audio-rd/");
        if (!file.exists()) {
            return;
        }
        String name = "/sdcard/baidu/audio-rd/dci.log";
        File outFile = new File(name);
        if (outFile.equals("")) {
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(outFile);
            String uploadContent = "";
            os.write(uploadContent.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Joins values[start..end) with sp using Float's string form, e.g. {1.5f, -2.0f}, 0, 2, ','
     * gives "1.5,-2.0"; null input gives "".
     */
    private String join(float[] values, int start, int end, char sp) {
        if (values == null) {
            return "";
        }
        final StringBuilder result = new StringBuilder(values.length * 3);
        for (int i = start; i < end; i++) {
            if (i > start) {
                result.append(sp);
            }
            result.append(values[i]);
        }
        return result.toString();
    }

    /**
     * Appends the bytes plus CRLF as one record; returns silently when the directory is missing or
     * data is null, and only prints I/O errors, so the read loop is never interrupted.
     */
    private void saveOutFile(byte[] snowbody, String name) {
        File file = new File("/sdcard/baidu/audio-rd/");
        if (!file.exists()) {
            return;
        }
        File outFile = new File(name);
        if (outFile.equals("")) {
            return;
        }
        if (snowbody == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(outFile, true);
            os.write(snowbody);
            os.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks on each header, dispatches on its type, and always consumes the full body so later
     * headers stay in step.
     */
    @Override
    public void run() {
        Thread.currentThread().setName("sdk_signal_in");

        // Reused for every header: two ints, frame type then body length.
        byte[] firstHead = new byte[8];
        // Wakeup body buffer kept across frames and reallocated only when the body length changes.
        byte[] ret2 = null;

        while (isThreadStart) {
            try {
                // readFully blocks until all 8 bytes arrive, or throws EOFException (an
                // IOException) when the stream ends, which reaches the catch below.
                dis.readFully(firstHead);
                // Always 8 here, since readFully either fills the array or throws.
                int ret = firstHead.length;
                // Rechecked after the blocking read so a stop requested while waiting exits
                // without handling the frame; this return skips clearing messageListener at the
                // end.
                if (!isThreadStart) {
                    return;
                }

                if (ret <= 0) {
                    new StringBuilder().append("read ret <= 0 : ret = ").append(ret);
                    try {
                        Thread.sleep(50);
                        continue;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        continue;
                    }
                }
                int[] iarray = CFun.byteToIntArray(firstHead);
                int firstType = iarray[0];
                int secondLen = iarray[1];

                new StringBuilder()
                        .append("firstType=").append(firstType)
                        .append(",secondLen=").append(secondLen);

                // A body under 4 bytes cannot hold an int, so it is read and dropped to keep
                // alignment; zero or negative lengths read nothing.
                if ((secondLen < 4)) {
                    if (secondLen > 0) {
                        dis.readFully(new byte[secondLen]);
                    }
                    continue;
                }

                if (firstType == MSG_WAKEUP_DIR_TYPE) {
                    // 唤醒信息
                    if (ret2 == null || ret2.length != secondLen) {
                        ret2 = new byte[secondLen];
                    }

                    dis.readFully(ret2);
                    int ret2Ret = ret2.length;
                    new StringBuilder().append("read ret2, ret2 = ").append(ret2Ret);
                    if (ret2Ret <= 0) {
                        continue;
                    }

                    // Direction is the first int of the body.
                    int wakeupDir = CFun.byteToIntArray(ret2, 0, 4)[0];
                    // Bytes after the direction are DCI data, e.g. a 36-byte body leaves 32 DCI
                    // bytes starting at offset 4.
                    if (ConfigUtil.isSupportDCI() && ret2.length > 4) {
                        // 包含dci信息
                        int dciLen = ret2.length - 4;
                        float[] dciFloat = CFun.byteToFloatArray(ret2, 4, ret2.length - 4);
                        if (ConfigUtil.isSaveDCIData()) {
                            mDciResult = join(dciFloat, 0, dciFloat.length, ',');
                            if (!TextUtils.isEmpty(mDciResult)) {
                                saveOutFile(mDciResult.getBytes(), "/sdcard/baidu/audio-rd/dci.log");
                            }
                            LogUtil.i(TAG, "mDciResult=" + mDciResult);
                        }

                        if (dciBuffer == null || dciBuffer.length != dciLen){
                            dciBuffer = new byte[dciLen];
                        }

                        System.arraycopy(ret2, 4, dciBuffer, 0, dciLen);
                        if (messageListener != null) {
                            // Sends the joined text with the raw bytes; the text is stale or empty
                            // when saving is disabled.
                            messageListener.message(1002, mDciResult, dciBuffer);
                        }
                    }

                    // Negative angles are shifted by 360, e.g. -90 becomes 270; anything still
                    // outside 0..360, such as -400 (now -40) or 500, becomes 270.
                    if (wakeupDir < 0) {
                        wakeupDir = wakeupDir + 360;
                    }

                    if (wakeupDir < 0 || wakeupDir > 360) {
                        wakeupDir = 270;
                    }

                    result = String.valueOf(wakeupDir);
                    new StringBuilder().append("received msg:").append(result)
                            .append( " length:").append(ret);
                    if (buffer.length != 0) {
                        if (messageListener != null) {
                            messageListener.message(1001, result);
                        }
                    }
                } else if (firstType == MSG_RET_DCI_VER) {
                    // Body's first int is reported as decimal text with code 1004.
                    byte[] retDciVerBuf = new byte[secondLen];
                    dis.readFully(retDciVerBuf);
                    int retDciVer = retDciVerBuf.length;
                    new StringBuilder().append("read retDciVer:").append(retDciVer);
                    if (retDciVer <= 0) {
                        continue;
                    }
                    if (secondLen < 4) {
                        continue;
                    }
                    if (messageListener != null) {
                        int[] ints = CFun.byteToIntArray(retDciVerBuf);
                        messageListener.message(1004, String.valueOf(ints[0]));
                    }
                } else if (firstType == MSG_PKG_INDEX) {
                    // Body is a 4-byte type followed by text; the text spans bytes 4 to
                    // secondLen-2, so a 10-byte body yields bytes 4 to 8 and its last byte is left
                    // out.
                    byte[] ret3 = new byte[secondLen];
                    dis.readFully(ret3);
                    int ret3Ret = ret3.length;
                    new StringBuilder().append("read ret3, ret3 = ").append(ret3Ret);
                    if (ret3Ret <= 0) {
                        continue;
                    }
                    // At least 5 bytes: 4 for the int and the final byte that the text excludes.
                    if (secondLen < 5) {
                        continue;
                    }
                    byte[] tmp = new byte[4];
                    System.arraycopy(ret3, 0, tmp, 0, 4);
                    iarray = CFun.byteToIntArray(tmp);
                    int pkgIndexType = iarray[0];
                    // Decoded with the platform default charset.
                    String pkgIndexString = new String(ret3, 4, secondLen - 5);
                    LogUtil.i(TAG, "pkgIndexType=" + pkgIndexType + ", pkgIndexString=" + pkgIndexString);
                    if (messageListener != null) {
                        // Listener gets "type text" separated by a space, with code 1003.
                        messageListener.message(1003, pkgIndexType + " " + pkgIndexString);
                    }
                } else if (firstType == MSG_SEND_MIC_INFO) {
                    // Mic info is appended to the log before the length checks and then logged as
                    // text; no listener is called.
                    byte[] micInfoBuf = new byte[secondLen];
                    dis.readFully(micInfoBuf);
                    int retMicInfo = micInfoBuf.length;
                    new StringBuilder().append("read retMicInfo:").append(retMicInfo);
                    saveOutFile(micInfoBuf, "/sdcard/baidu/audio-rd/micinfo_" + micInfoUploadTime + ".log");
                    if (retMicInfo <= 0) {
                        continue;
                    }
                    if (secondLen < 4) {
                        continue;
                    }
                    LogUtil.d(TAG, "read micInfoS:" + new String(micInfoBuf) + ", micInfoUploadTime=" + micInfoUploadTime);

                } else if (firstType == HAL_OUT_MSG_IV_INFO) {  // 0x11
                    // IV info is read only to keep the stream aligned.
                    byte[] ivVal = new byte[secondLen];
                    dis.readFully(ivVal);
                    int retIvVal = ivVal.length;
                    new StringBuilder().append("read retIvVal:").append(retIvVal);
                    continue;
                } else if (firstType == 53 || firstType == 54) { // HAL_OUT_MSG_MIC_CHG_ACK || HAL_OUT_MSG_USING_MIC
                    byte[] micChgInfo = new byte[secondLen];
                    dis.readFully(micChgInfo);
                    int ret1 = micChgInfo.length;
                    new StringBuilder().append("read HAL_OUT_MSG_MIC_CHG_ACK|HAL_OUT_MSG_USING_MIC:").append(ret1);
                    JSONObject json = new JSONObject();
                    // Too-short bodies give the error JSON with err_no -1 instead of decoding.
                    if (ret1 <= 0 || (firstType == 53 && secondLen < 2 * 4) || (firstType == 54 && secondLen < 4)) {
                        try {
                            if (firstType == 53) {
                                json.put("micChangedResult", 0);
                            } else {
                                json.put("micChangedResult", 1);
                            }
                            json.put("err_no", -1);
                            json.put("err_des", "startMicChange failed.read data from vdev format error!");
                            if (messageListener != null) {
                                messageListener.message(53, json.toString());
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    } else {
                        try {
                            json.put("err_no", 0);
                            json.put("err_des", "startMicChange result");
                            if (firstType == 53) {
                                int[] ints = CFun.byteToIntArray(micChgInfo);
                                // A decode shorter than expected is thrown into the catch below,
                                // which sends the same error JSON.
                                if (ints.length < 2) {
                                    throw new Exception();
                                }
                                json.put("micChangeAck", ints[0]);
                                json.put("usingMicInfo", ints[1]);
                                json.put("micChangedResult", 0);
                            } else {
                                int[] ints = CFun.byteToIntArray(micChgInfo);
                                if (ints.length < 1) {
                                    throw new Exception();
                                }
                                json.put("usingMicInfo", ints[0]);
                                json.put("micChangedResult", 1);
                            }
                            if (messageListener != null) {
                                messageListener.message(53, json.toString());
                            }
                        } catch (Exception e1) {
                            LogUtil.d(TAG, " receive msg, errMessaeg= " + e1.getMessage());
                            e1.printStackTrace();
                            try {
                                // Reuses the same JSON object, so err_no and err_des replace the
                                // earlier success values.
                                if (firstType == 53) {
                                    json.put("micChangedResult", 0);
                                } else {
                                    json.put("micChangedResult", 1);
                                }
                                json.put("err_no", -1);
                                json.put("err_des", "startMicChange failed.read data from vdev format error!");
                                if (messageListener != null) {
                                    messageListener.message(53, json.toString());
                                }
                            } catch (Exception e2) {
                                continue;
                            }
                            continue;
                        }
                    }
                } else {
                    // Unknown types: body skipped to realign on the next header.
                    dis.readFully(new byte[secondLen]);
                }
            } catch (SocketTimeoutException e1) {
                // Timeouts are ignored and the loop reads again.
                new StringBuilder().append("read catch SocketTimeoutException : ")
                        .append(e1.getMessage());
            } catch (IOException e) {
                String err = e.getMessage();
                new StringBuilder().append("read catch IOException : ").append(e.getMessage());
                // A "Try again" message is treated as transient and retried; any other
                // IOException, including end of stream, ends the loop.
                if (err != null && err.equals("Try again")) {
                    continue;
                }
                break;
            }
        }
        // Cleared so no callbacks follow the loop's exit.
        messageListener = null;
    }

    public void setListener(MessageListener listener) {
        new StringBuilder().append("setMessageListener").append(listener);
        // Plain field write that the reader thread picks up on later frames.
        messageListener = listener;
    }

    public String getDciResult() {
        return mDciResult;
    }

    public void setStart(boolean start) {
        // Passing false stops the loop only once the current blocking read returns.
        isThreadStart = start;
    }

}
