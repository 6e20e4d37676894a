/*
 * Upload payload: a token plus the listening records to store.
 */
package com.baidu.duer.superapp.hearinghealth.bean;

import java.io.Serializable;
import java.util.List;

public class SetListenDataRequestBean implements Serializable {
    public String token;
    public List<HearingHealthData> listen_data;
}
