/*
 * Parsed reply for the timer centre: status and msg, then a payload of resources whose payloads
 * hold day groups of timer cards. Each card can label its type, convert its trigger time from
 * seconds to milliseconds, check that the time falls in a window starting now, and sort by trigger
 * time.
 */
package com.baidu.duer.superapp.business.settings.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.support.TimeFormatUtil;

import java.io.Serializable;
import java.util.List;

public class TimerCenterInfoResult  implements Serializable {

    public int status;
    public String msg;
    public HttpResultPayload payload;


    public static class HttpResultPayload implements Serializable {
        public List<HttpResultResource> resources;
    }


    public static class HttpResultResource implements Serializable {
        public HttpResultResourcePayload payload;
    }


    public static class HttpResultResourcePayload implements Serializable {
        public List<Cards> orderedTimerCards;
    }


    public static class Cards implements Serializable {
        public List<TimerCardInfo> cards;
        /**
         * Day label for the cards grouped in this entry.
         */
        public String day;

    }


    public static class TimerCardInfo implements Serializable, Comparable<TimerCardInfo> {
        public String type;
        public String description;
        public String title;
        public long triggerTimeStamp;
        public boolean readonly;
        public boolean expired;
        public String deleteDuerLink;
        public String icon;
        public String detailUrl;

        /**
         * Maps HABIT, ALARM and CHILDREN_CALENDAR to bracketed Chinese labels; any other type,
         * null included, is returned unchanged.
         */
        public String getTimerCardType() {
            if (TextUtils.equals("HABIT", type)) {
                return "【习惯】";
            } else if (TextUtils.equals("ALARM", type)) {
                return "【闹钟】";
            } else if (TextUtils.equals("CHILDREN_CALENDAR", type)) {
                return "【宝贝计划】";
            } else {
                return type;
            }
        }


        /**
         * True when the trigger time is not yet past and lies before the bound returned by
         * TimeFormatUtil.getDayAfterTomorrowMillis; both checks use milliseconds.
         */
        public boolean isValid() {
            return getTriggerTimeMillis() >= System.currentTimeMillis() && getTriggerTimeMillis() < TimeFormatUtil.getDayAfterTomorrowMillis();
        }

        /**
         * The timestamp is stored in seconds; 1,700,000,000 becomes 1,700,000,000,000 ms for
         * comparison with System.currentTimeMillis.
         */
        public long getTriggerTimeMillis() {
            return triggerTimeStamp * 1000;
        }


        /**
         * Orders cards by ascending trigger time; Long.compare avoids the overflow a subtraction
         * could cause.
         */
        @Override
        public int compareTo(@NonNull TimerCardInfo o) {
            return Long.compare(triggerTimeStamp, o.triggerTimeStamp);
        }
    }
}
