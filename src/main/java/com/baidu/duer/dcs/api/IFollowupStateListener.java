package com.baidu.duer.dcs.api;

/**
 * Hears the states of a follow-up (continuous) conversation: recognition, thinking and speaking.
 */
public interface IFollowupStateListener {
    void onAsrState(AsrState asrState);

    void onThinkState(ThinkState thinkState);

    void onSpeakState(SpeakState speakState);

    enum AsrState {
        IDLE,
        LISTENING,
        LISTENING_FOLLOW_UP
    }

    enum ThinkState {
        IDLE,
        THINKING
    }

    enum SpeakState {
        IDLE,
        SPEAKING,
        SPEAKING_IDLE
    }
}
