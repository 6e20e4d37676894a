/*
 * Serializable response bean with a log id, a status and a data block whose single flag is bound
 * by fastjson to the key clientFeature.Dci.enableClientDci.
 */
package com.baidu.duer.superapp.show.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DciSettingResult implements Serializable {

    public String logid;

    public int status;

    public Data data;

    public static class Data implements Serializable {

        @JSONField(name = "clientFeature.Dci.enableClientDci")
        public boolean enable;

    }
}
