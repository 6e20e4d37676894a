package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Event that should be triggered when an alert is deleted successfully.  *
*                                                                                    *
***************************************************************************************/
public class AlertDeleteAlertSuccessPayload extends Payload{
    /////////////////////// constructor ///////////////////////
    public AlertDeleteAlertSuccessPayload() {
        // Carries only a token, which has no accessor here, so it is filled or read by field
        // reflection such as Gson's.
        super();
    }
    /////////////////////// memeber //////////////////////////

    private String token;
}
