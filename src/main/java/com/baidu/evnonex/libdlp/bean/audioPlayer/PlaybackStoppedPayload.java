/*
 * Reports that playback stopped, as a stream token and the millisecond offset at which it stopped.
 * Both fields are private, and only getters are declared, so the class never assigns them itself.
 * An unfilled instance gives null for the token and 0 for the offset.
 */
package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:    Client send PlaybackStopped event when playback of the track is stopped. *
*                                                                                    *
***************************************************************************************/
public class PlaybackStoppedPayload extends Payload{
/////////////////////// constructor ///////////////////////
    public PlaybackStoppedPayload() {
        super();
    }
    /////////////////////// memeber //////////////////////////

    private String token;

    /**
     * Using a long keeps long positions exact. For example, 3,000,000,000 ms exceeds the int
     * maximum of 2,147,483,647 but is stored without overflow here.
     */
    private long offsetInMilliseconds;

    /////////////////////// API //////////////////////////

    /***************************************************************************************
     * *
     * GET OFFSET TIME
     * @return   offset time
     * *
     ***************************************************************************************/
    public long getOffsetInMilliseconds() {
        return offsetInMilliseconds;
    }

    /***************************************************************************************
     * *
     * GET Token
     * @return   Token
     * *
     ***************************************************************************************/
    public String getToken() {
        // Hands back the stored reference unchanged. Nothing here substitutes a default, so a
        // missing token arrives as null.
        return this.token;
    }

}
