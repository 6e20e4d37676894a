package com.baidu.evnonex.libdlp.bean.audioPlayer;

/**
 * Player status pushed by the device on a change (to-client): the fields of {@link AudioPlayerStatusPayload}.
 */
public class AudioPlayerNotifyStatusPayload extends AudioPlayerStatusPayload {
}
