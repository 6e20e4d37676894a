package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:   Client send PlaybackNearlyFinished event when the end of the stream (or * buffered content) is near. This event can be used to enqueue the next * stream.       *
*                                                                                    *
***************************************************************************************/
public class PlaybackNearlyFinishedPayload extends Payload{
    /////////////////////// API //////////////////////////

    /***************************************************************************************
     * *
     * GET OFFSET TIME
     * @return   offset time
     * *
     ***************************************************************************************/
    public long getOffsetInMilliseconds() {
        // Primitive, so an absent offset reads as 0 ms, never null.
        return offsetInMilliseconds;
    }

    /***************************************************************************************
     * *
     * GET Token
     * @return   Token
     * *
     ***************************************************************************************/
    public String getToken() {
        // Null when the payload was built without a token.
        return this.token;
    }

    /////////////////////// constructor ///////////////////////
    public PlaybackNearlyFinishedPayload() {
        super();
    }
    /////////////////////// memeber //////////////////////////

    private String token;

    /**
     * Milliseconds into the stream; a value of 5000 means five seconds in.
     */
    private long offsetInMilliseconds;
}
