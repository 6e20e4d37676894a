/*
 * Carries commute-tip settings: identifiers for the device and client, the weekdays they apply to
 * as two-letter codes, and the off-duty and arrival times, each as an hour and a minute.
 */
package com.baidu.duer.superapp.core.bean;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 通勤小贴士相关的Setting的bean
 */
@Keep
public class CommuteSettingBean {
    public Data data;

    @Keep
    public static class Data {
        public String cuid;
        public ArrayList<String> weekly;
        public OffDutyTime offDutyTime;
        public String clientId;
        public ArrivalTime arrivalTime;

        /**
         * These are the seven day codes that WeekType accepts.
         */
        public static final String MONDAY = "MO";
        public static final String TUESDAY = "TU";
        public static final String WEDNESDAY = "WE";
        public static final String THURSDAY = "TH";
        public static final String FRIDAY = "FR";
        public static final String SATURDAY = "SA";
        public static final String SUNDAY = "SU";

        @StringDef({MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY})
        @Retention(RetentionPolicy.SOURCE)
        public @interface WeekType {
        }

        @Keep
        public static class OffDutyTime {
            /**
             * Hour and minute are plain ints, and nothing here checks their range.
             */
            public int hour;
            public int minute;
        }

        @SuppressWarnings("unused")
        @Keep
        public static class ArrivalTime {
            public int hour;
            public int minute;
        }
    }

}
