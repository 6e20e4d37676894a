package com.baidu.duer.dcs.framework;

/**
 * The channels of the multi-channel player. A channel that starts pauses (or stops) the active
 * channels of the same or a lower priority: the dialog's own sounds over the spoken answer, over
 * alerts, over audio playback.
 */
public enum MediaChannel {
    DIALOGUE("dialogue", 400),
    SPEAK("speak", 300),
    ALERT("alert", 200),
    AUDIO("audio", 100);

    public final String channelName;
    public final int priority;

    MediaChannel(String channelName, int priority) {
        this.channelName = channelName;
        this.priority = priority;
    }
}
