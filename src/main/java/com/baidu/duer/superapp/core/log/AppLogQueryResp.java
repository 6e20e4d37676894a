/*
 * Response entity whose data object maps the JSON key is_need_report to isNeedReport through
 * fastjson's JSONField; Data is Serializable.
 */
package com.baidu.duer.superapp.core.log;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;

public class AppLogQueryResp extends BaseEntity {

    public Data data;

    public static class Data implements Serializable {

        @JSONField(name = "is_need_report")
        public int isNeedReport; // 1 - 需要上报上一次日志  0 - 不需要上次日志

    }

}
