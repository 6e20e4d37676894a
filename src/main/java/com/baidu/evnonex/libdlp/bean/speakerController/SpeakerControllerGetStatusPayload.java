/*
 * Empty request body for asking the speaker controller status.
 */
package com.baidu.evnonex.libdlp.bean.speakerController;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SpeakerControllerGetStatusPayload extends Payload {

}
