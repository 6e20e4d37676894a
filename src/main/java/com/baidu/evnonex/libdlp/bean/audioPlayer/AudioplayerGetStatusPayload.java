package com.baidu.evnonex.libdlp.bean.audioPlayer;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Request from the client to report the current state of the AudioPlayer.  *
*                                                                                    *
***************************************************************************************/
public class AudioplayerGetStatusPayload extends Payload{
/////////////////////// constructor ///////////////////////
public AudioplayerGetStatusPayload() {
    // Declares no fields, so the request carries an empty payload and needs no setup beyond this
    // constructor.
    super();
}
}
