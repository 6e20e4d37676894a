/*
 * An empty request payload asking for the current TTS info status. It declares no fields, and its
 * constructor only runs the superclass constructor, so any content comes from the superclass.
 */
package com.baidu.evnonex.libdlp.bean.TTSInfo;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Request EvnoNex to send the latest TTSInfo Status.                *
*                                                                     *
***************************************************************************************/
public class TTSInfoGetTTSInfoPayload extends Payload {

    /////////////////////// constructor ///////////////////////
    public TTSInfoGetTTSInfoPayload() {
        super();
    }

}
