package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Event that should be triggered when an alert is set successfully.     *
*                                                                                    *
***************************************************************************************/
public class AlertSetAlertSuccessPayload extends Payload{
    /////////////////////// constructor ///////////////////////
    public AlertSetAlertSuccessPayload() {
        // Carries only a token, which has no accessor here, so it is filled or read by field
        // reflection such as Gson's.
        super();
    }
    /////////////////////// memeber //////////////////////////
    private String token;

}
