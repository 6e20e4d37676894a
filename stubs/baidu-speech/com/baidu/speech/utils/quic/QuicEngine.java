/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.utils.quic;

public class QuicEngine {
    private static final QuicEngine INSTANCE = new QuicEngine();

    public static QuicEngine getInstance() {
        return INSTANCE;
    }

    /** No QUIC transport here: nothing to report. */
    public void onNetworkQualityStats() {
    }
}
