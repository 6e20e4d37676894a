/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    /** Listener for an audio file the SDK asks the host to play (named as the project calls it). */
    interface a_2 {
        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
