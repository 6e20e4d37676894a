/*
 * Describes one flow record inside an upload batch: its start and end times, a list of events that
 * happened within it, and network details read when the object is built. The constructor uses the
 * same network-type mapping as SendEventBeanData. Each nested EventListBean entry carries a name,
 * a timestamp and a content.
 */
package com.baidu.duer.dcs.ces.bean.flowbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseSendFlowBeanData implements Serializable {

    public int type;
    public String city;
    public double la;
    public double lo;
    @JSONField(name = "log_type")
    public int logType = 1;
    @JSONField(name = "net_type")
    public String netType = "";
    public Object content;
    @JSONField(name = "start_time")
    public long startTime;
    @JSONField(name = "end_time")
    public long endTime;
    @JSONField(name = "event_list")
    public ArrayList<EventListBean> eventList;

    /**
     * 获取网络模式
     */
    public BaseSendFlowBeanData() {
        // Only the exact string WIFI maps to 1_0; when no branch matches, netType keeps its
        // initial value. Unlike SendEventBeanData, no timestamp is set here, so startTime and
        // endTime stay 0 until the caller assigns them.
        String networkAPNType = NetWorkUtil.getNetworkAPNType(SystemServiceManager.getAppContext());
        if ("WIFI".equals(networkAPNType)) {
            netType = "1_0";
        } else if ("".equals(networkAPNType)) {
            netType = "2_0";
        } else if ("".equals(networkAPNType)) {
            netType = "3_0";
        } else if ("".equals(networkAPNType)) {
            netType = "4_0";
        }
    }

    /**
     * One event within a flow, written to JSON under the keys event_name, timestamp and content.
     */
    public static final class EventListBean implements Serializable {
        @JSONField(name = "event_name")
        public String eventName;
        public long timestamp;
        public Object content;

    }
}
