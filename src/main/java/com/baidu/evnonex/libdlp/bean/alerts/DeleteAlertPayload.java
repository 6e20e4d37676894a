package com.baidu.evnonex.libdlp.bean.alerts;

import com.baidu.evnonex.libdlp.bean.Payload;

/***************************************************************************************
* *
* EXPRESSION:  Request EvnoNex to delete alert based on token                            *
*                                                                      *
***************************************************************************************/
public class DeleteAlertPayload extends Payload {

    /////////////////////// memeber //////////////////////////

    private String token;

    /////////////////////// API //////////////////////////

    /***************************************************************************************
     * *
     * SET Token
     * @param token  the token to set
     * *
     ***************************************************************************************/
    public void setToken(String token) {
        // The token selects the alert to delete; it is stored without a null or empty check and
        // stays null if never set.
        this.token = token;
    }
}
