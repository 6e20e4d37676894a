package com.baidu.evnonex.libscan;

import java.util.HashMap;

public interface IScanner<K, V> {

    /**
     * State codes passed to Listener.onStateChange; BleScanner sends STOPPED before its deadline
     * and COMPLETE after it.
     */
    int STARTED = 0x00;
    int FAILURE = 0x01;
    int STOPPED = 0x02;
    int COMPLETE = 0x03;
    
    interface Listener<K, V> {
        /**
         * called when the scan results are updated
         *
         * @param map scan result
         */
        void onScanResults(HashMap<K, V> map);
        void onStateChange(int state);
    }

    void start( int timeout, IScanner.Listener<K, V> listener);

    void stop();
}
