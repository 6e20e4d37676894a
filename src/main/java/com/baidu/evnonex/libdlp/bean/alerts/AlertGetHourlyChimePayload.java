/*
 * An empty request payload asking for the current hourly chime status. It declares no fields, so
 * its body holds nothing beyond what the superclass contributes.
 */
package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Request EvnoNex to send the latest hourly chime status.                 *
*                                                                                    *
***************************************************************************************/

public class AlertGetHourlyChimePayload extends Payload{
    /////////////////////// constructor ///////////////////////
    public AlertGetHourlyChimePayload() {
        super();
    }
}
