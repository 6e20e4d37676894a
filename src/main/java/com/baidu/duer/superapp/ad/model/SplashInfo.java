/*
 * Serializable model of a splash-ad response. It holds status, msg and data, where data carries a
 * list of SplashItem entries plus a Config of daily display counters. The fields are public and
 * matched to JSON by their names, except operateUrl, which is read from "operate_url". Rule names
 * display policies, while each item keeps its policy as the string showRule alongside a per-item
 * showCount.
 */
package com.baidu.duer.superapp.ad.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 开屏广告数据
 */
public class SplashInfo implements Serializable {

    public Data data;

    public String msg;

    public int status;

    public static class Data implements Serializable {

        public List<SplashItem> list;

        public Config config;
    }

    public static class Config implements Serializable {
        /**
         * Initialized to -1, so a Config built without this value holds -1 rather than 0.
         * currentShowTimes and lastTimestamp start at 0.
         */
        public int dailyMaxShowTimes = -1;
        public int currentShowTimes;
        public long lastTimestamp;
    }


    public static class Image implements Serializable {
        public String url;
        public String videoUrl;
        public int type;
        /**
         * Reads the JSON key operate_url into this camel-case field.
         */
        @JSONField(name = "operate_url")
        public String operateUrl;
        public int widthPixels;
        public int heightPixels;
    }


    public static class AdMonitor implements Serializable {
        public MiaoZhen miaoZhen;
    }

    public static class MiaoZhen implements Serializable {
        public String exposeUrl;
        public String clickUrl;
    }


    public static class SplashItem implements Serializable {
        public String splashId;
        public String title;
        public String url;
        public String type;
        public String scene;

        public int showCount = 0; //已经显示过多少次了
        public String showRule;

        public String buttonStyle;

        public String duLogoStyle;
        public String screenStyle;

        /**
         * Units differ between these fields: display time is in milliseconds, while expiry and
         * start times are in seconds. For example, expireTimeInSeconds 1000 equals 1,000,000 ms,
         * so convert before comparing.
         */
        public long displayTimeInMilliseconds;
        public long expireTimeInSeconds;
        public long lastDisplayTimeMillseconds;

        public long startTimeInSeconds; // 广告开始时间
        public int specialTimes;

        public int priority; //广告优先级

        public int linkButton;
        public String linkAdTitle;

        public Image image;
        public AdMonitor adMonitor;

        @NonNull
        @Override
        public String toString() {
            // Only identity, rule and timing fields are printed; scene, image, adMonitor and
            // styles are left out. Null strings print as "null".
            return "splashId:" + splashId + " type=" + type + " title=" + title
                    + " url=" + url + " showRule=" + showRule
                    + " displayTimeInMilliseconds=" + displayTimeInMilliseconds
                    + " lastDisplayTimeMillseconds=" + lastDisplayTimeMillseconds
                    + " expireTimeInSeconds=" + expireTimeInSeconds
                    + " specialTimes=" + specialTimes
                    + " priority=" + priority;
        }
    }

    /**
     * 显示规则
     * FIRST_TIME
     * 第一次显示
     * <p>
     * FIRST_TIME_EVERY_DAY
     * 第一次显示以及每日一次
     * <p>
     * NO_SHOW_AFTER_N_TIMES
     * 第N次后不在显示
     * <p>
     * EVERY_TIME
     * 总是显示
     * <p>
     * N_TIMES_EVERY_DAY
     * 每日N次
     */
    public static enum Rule {
        FIRST_TIME, FIRST_TIME_EVERY_DAY, NO_SHOW_AFTER_N_TIMES, EVERY_TIME, N_TIMES_EVERY_DAY
    }
}
