/* Stand-in for the Baidu speech SDK's audio process manager (com.baidu.speech.process, not served): keeps the stream
 * wait timeout and the input file it is given; there is no audio processing here. The channel streams it is handed
 * (processData, initInfileInputStream) pass through unchanged: each "path" names the static getter that returns one,
 * the "#class.method()" form the recognizer's "infile" parameter takes. */
package com.baidu.speech.process;

import java.io.IOException;
import java.io.InputStream;

public final class ProcessAudioManager {
    private static final ProcessAudioManager INSTANCE = new ProcessAudioManager();
    private volatile int waitStreamTimeout;
    private static volatile InputStream leftStream;
    private static volatile InputStream rightStream;
    private static volatile boolean initialized;

    public static ProcessAudioManager getInstance() {
        return INSTANCE;
    }

    public void setWaitStreamTimeout(int timeoutMs) {
        this.waitStreamTimeout = timeoutMs;
    }

    public int getWaitStreamTimeout() {
        return waitStreamTimeout;
    }

    public void init() {
        initialized = true;
    }

    public void uninit() {
        initialized = false;
        close(leftStream);
        close(rightStream);
        leftStream = null;
        rightStream = null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Both channels as they come; modelType (plain, beamforming, beamforming with Opus) selects no processing here. */
    public void processData(InputStream left, InputStream right, int modelType) throws IOException {
        leftStream = left;
        rightStream = right;
    }

    public void initInfileInputStream(InputStream left, InputStream right) {
        leftStream = left;
        rightStream = right;
    }

    public String getLeftPath() {
        return getter("getLeftInputStream");
    }

    public String getRightPath() {
        return getter("getRightInputStream");
    }

    public String getBeamLeftPath() {
        return getter("getLeftInputStream");
    }

    public String getBeamRightPath() {
        return getter("getRightInputStream");
    }

    public String getInfilePathBeam() {
        return getter("getLeftInputStream");
    }

    public static InputStream getLeftInputStream() {
        return leftStream;
    }

    public static InputStream getRightInputStream() {
        return rightStream;
    }

    private static String getter(String method) {
        return "#" + ProcessAudioManager.class.getName() + "." + method + "()";
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
