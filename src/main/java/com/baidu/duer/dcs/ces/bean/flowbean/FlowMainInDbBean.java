/*
 * Holds one stored flow row: type, location, start and end times, min and max times, network type,
 * duration, creation time and a handle value.
 */
package com.baidu.duer.dcs.ces.bean.flowbean;

import java.io.Serializable;

public class FlowMainInDbBean implements Serializable {

    public int type;
    public String city;
    public double la;
    public double lo;
    public long startTime;
    public long endTime;
    public long minTime;
    public long maxTime;
    public String netType;
    public float duration;
    public long createTime;
    public int handle;
}
