package com.baidu.duer.superapp.service.dma;

/**
 * Posted when the find-earbuds tone of the left or right earbud starts or stops playing.
 */
public class TwsVoiceStateChangedEvent {
    public final TwsActivatedChangedEvent.Direction direction;
    public final boolean playing;

    public TwsVoiceStateChangedEvent(TwsActivatedChangedEvent.Direction direction, boolean playing) {
        this.direction = direction;
        this.playing = playing;
    }

    @Override
    public String toString() {
        return "TwsVoiceStateChangedEvent{direction=" + direction + ", playing=" + playing + "}";
    }
}
