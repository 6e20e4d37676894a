/*
 * An empty request payload asking for the current alerts status. It declares no fields of its own,
 * and its constructor only runs the superclass constructor.
 */
package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Request EvnoNex to send the latest alerts status.                 *
*                                                                                    *
***************************************************************************************/
public class AlertGetStatusPayload extends Payload{
    /////////////////////// constructor ///////////////////////
    public AlertGetStatusPayload() {
        super();
    }
}
