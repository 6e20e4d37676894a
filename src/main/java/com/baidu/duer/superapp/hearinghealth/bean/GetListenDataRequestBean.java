/*
 * Request payload asking for listening data within a time interval. newInstance builds the bean
 * together with its nested TimeInterval in one call, so a bean made there always has time_interval
 * set.
 */
package com.baidu.duer.superapp.hearinghealth.bean;

import java.io.Serializable;

public class GetListenDataRequestBean implements Serializable {
    public TimeInterval time_interval;

    public static GetListenDataRequestBean newInstance(int start_time, int end_time) {
        GetListenDataRequestBean requestBean = new GetListenDataRequestBean();
        TimeInterval timeInterval = new TimeInterval();
        timeInterval.start_time = start_time;
        timeInterval.end_time = end_time;
        requestBean.time_interval = timeInterval;
        return requestBean;
    }

    /**
     * Start and end bounds are plain ints copied unchanged from newInstance.
     */
    public static class TimeInterval implements Serializable {
        public int start_time;
        public int end_time;
    }
}
