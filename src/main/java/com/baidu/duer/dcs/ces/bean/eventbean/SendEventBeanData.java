/*
 * Describes one event record inside an upload batch. The constructor sets netType from the current
 * network type and stamps the record with the time it was built, so building the object records
 * when the event happened.
 */
package com.baidu.duer.dcs.ces.bean.eventbean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.Serializable;

public class SendEventBeanData implements Serializable {

    public int type;
    public String city;
    public double la;
    public double lo;
    /**
     * Written to JSON as log_type, and netType below as net_type, instead of the Java field names.
     */
    @JSONField(name = "log_type")
    public int logType;
    public long timestamp;
    @JSONField(name = "net_type")
    public String netType = "";
    public JSONObject content;

    public SendEventBeanData() {
        //实例化该变量的时候获取网络模式
        String networkAPNType = NetWorkUtil.getNetworkAPNType(SystemServiceManager.getAppContext());
        // Only the exact string WIFI maps to 1_0; when no branch matches, netType keeps its
        // initial value.
        if ("WIFI".equals(networkAPNType)) {
            netType = "1_0";
        } else if ("".equals(networkAPNType)) {
            netType = "2_0";
        } else if ("".equals(networkAPNType)) {
            netType = "3_0";
        } else if ("".equals(networkAPNType)) {
            netType = "4_0";
        }

        // Wall-clock milliseconds taken at construction, not when the batch is later uploaded.
        timestamp = System.currentTimeMillis();
    }
}
