/*
 * Groups flow records for one upload, on top of the fields inherited from BaseSendBean.
 */
package com.baidu.duer.dcs.ces.bean.flowbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.ces.bean.BaseSendBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendFlowBean extends BaseSendBean implements Serializable {

    public ArrayList<BaseSendFlowBeanData> data;
    /**
     * Fastjson skips this field in both directions, so the handles stay on the Java object and are
     * not sent.
     */
    @JSONField(serialize = false, deserialize = false)
    public ArrayList<Integer> handles;
}
