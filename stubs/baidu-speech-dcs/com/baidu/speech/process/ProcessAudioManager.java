/* Stand-in for the Baidu speech SDK's audio process manager (com.baidu.speech.process, not served): keeps the stream
 * wait timeout and the input file it is given; there is no audio processing here. */
package com.baidu.speech.process;

public final class ProcessAudioManager {
    private static final ProcessAudioManager INSTANCE = new ProcessAudioManager();
    private volatile int waitStreamTimeout;

    public static ProcessAudioManager getInstance() {
        return INSTANCE;
    }

    public void setWaitStreamTimeout(int timeoutMs) {
        this.waitStreamTimeout = timeoutMs;
    }

    public int getWaitStreamTimeout() {
        return waitStreamTimeout;
    }
}
