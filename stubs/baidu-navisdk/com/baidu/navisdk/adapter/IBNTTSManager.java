/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

public interface IBNTTSManager {
    interface IBNOuterTTSPlayerCallback {
        int playTTSText(String text, String speechId, int preempt, String extra);

        int playXDTTSText(int type, String text, String speechId, int preempt, String extra);

        int playAudio(String path, IBNTTSPlayerListener.a_2 listener);

        int getTTSState();

        int cancelAudio();

        void stopTTS();

        void pauseTTS();

        void resumeTTS();

        void initTTSPlayer();

        void releaseTTSPlayer();

        boolean hasInitialized();

        void phoneHangUp();

        void phoneCalling();
    }

    void initTTS(IBNOuterTTSPlayerCallback callback);
}
