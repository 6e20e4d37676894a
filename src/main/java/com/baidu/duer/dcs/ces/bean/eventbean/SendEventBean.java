/*
 * Groups event records for one upload, on top of the fields inherited from BaseSendBean.
 */
package com.baidu.duer.dcs.ces.bean.eventbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.ces.bean.BaseSendBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendEventBean extends BaseSendBean implements Serializable {

    public ArrayList<SendEventBeanData> data;

    /**
     * Fastjson neither writes nor reads this field, so the ids stay on the Java object and never
     * reach the request body.
     */
    @JSONField(serialize = false, deserialize = false)
    public ArrayList<Integer> ids;
}
