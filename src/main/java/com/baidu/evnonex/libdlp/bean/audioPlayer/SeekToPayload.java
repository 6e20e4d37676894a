package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:    Moves to an offset within the stream.                                 *
*                                                                                    *
***************************************************************************************/
public class SeekToPayload extends Payload{
    /////////////////////// memeber //////////////////////////
    private long offsetInMilliseconds = 1000L;

    /////////////////////// API //////////////////////////

    /***************************************************************************************
     * *
     * GET OFFSET TIME
     * @return   offset time
     * *
     ***************************************************************************************/
    public long getOffsetInMilliseconds() {
        // Returns 1000 until the setter is called.
        return offsetInMilliseconds;
    }


    /***************************************************************************************
     * *
     * SET Time
     * @param offsetInMilliseconds  the offset to set
     * *
     ***************************************************************************************/
    public void setOffsetInMilliseconds(long offsetInMilliseconds) {
        // No bound is enforced here; if this is never called, the offset stays at its initial 1000
        // ms, so the seek goes to one second, not to the start.
        this.offsetInMilliseconds = offsetInMilliseconds;
    }

}
