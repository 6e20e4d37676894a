package com.baidu.duer.dcs.util.dispatcher;

import com.baidu.duer.dcs.util.mediaplayer.DcsStream;

import java.io.Serializable;

/**
 * The audio of one speak directive, as the response parser hands it over: the content id the
 * directive names (its "url", cid:...) and the stream of decoded audio.
 */
public class AudioData implements Serializable {
    public String contentId;
    public DcsStream dcsStream;

    public AudioData(String contentId, DcsStream dcsStream) {
        this.contentId = contentId;
        this.dcsStream = dcsStream;
    }
}
