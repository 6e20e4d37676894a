package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:    Moves to an offset within the stream.                                 *
*                                                                                    *
***************************************************************************************/
public class SeekToPayload extends Payload{
    /////////////////////// memeber //////////////////////////
    private long offsetInMilliseconds = 0L;

    /////////////////////// API //////////////////////////

    /***************************************************************************************
     * *
     * GET OFFSET TIME
     * @return   offset time
     * *
     ***************************************************************************************/
    public long getOffsetInMilliseconds() {
        // Returns 0 until the setter is called.
        return offsetInMilliseconds;
    }


    /***************************************************************************************
     * *
     * SET Time
     * @param offsetInMilliseconds  the offset to set
     * *
     ***************************************************************************************/
    public void setOffsetInMilliseconds(long offsetInMilliseconds) {
        // No bound is enforced here; if this is never called, the offset stays at its initial 0
        // ms, so the seek goes to the start.
        this.offsetInMilliseconds = offsetInMilliseconds;
    }

}
