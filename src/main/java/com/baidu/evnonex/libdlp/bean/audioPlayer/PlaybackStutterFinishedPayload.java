package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:    Client uses PlaybackStutterFinished when a stutter in the playback    *
* * of a track has concluded, reporting the offset and the stutter duration.           *
*                                                                                    *
***************************************************************************************/
public class PlaybackStutterFinishedPayload extends Payload{
/////////////////////// constructor ///////////////////////
    public PlaybackStutterFinishedPayload() {
        super();
    }
    /////////////////////// memeber //////////////////////////
    private String token;

    /**
     * Position in the track where the stutter is reported, in milliseconds; reads as 0 when
     * absent.
     */
    private long offsetInMilliseconds;

    /**
     * Length of the stall, kept apart from the offset; an offset of 42000 with a duration of 1500
     * is a 1.5 s stall at 42 s.
     */
    private long stutterDurationInMilliseconds;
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
     * GET Stutter duration time
     * @return   Stutter duration time
     * *
     ***************************************************************************************/
    public long getStutterDurationInMilliseconds() {
        // Reads as 0 when the key is absent, which looks the same as a stutter of no length.
        return stutterDurationInMilliseconds;
    }

    /***************************************************************************************
     * *
     * GET Token
     * @return   Token
     * *
     ***************************************************************************************/
    public String getToken() {
        return this.token;
    }

}
