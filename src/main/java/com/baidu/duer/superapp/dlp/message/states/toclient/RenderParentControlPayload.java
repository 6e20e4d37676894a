/*
 * Nested serializable data tree for a parent-control card. It holds a daily usage summary broken
 * down per skill, a request/response usage history, the device's current usage status with
 * quick-lock details, and a daily time limit. It extends BaseItemData rather than Payload, so it
 * serves as a card item. isInvalid always returns false, so the card never rejects this data. All
 * members are public fields with no logic of their own.
 */
package com.baidu.duer.superapp.dlp.message.states.toclient;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class RenderParentControlPayload extends BaseItemData implements Serializable {
    public String dailyUsageDetaiUrl;
    public DailyUsageTimeStructure dailyUsage;
    public List<UsageHistoryStructure> usageHistoryList;
    public DeviceUsageStatus deviceUsageStatus;
    /**
     * The flag and limitUsageTimeInSeconds are independent fields, and nothing here ties them
     * together, so readers must check isSetDailyTimeLimit before trusting the limit.
     */
    public boolean isSetDailyTimeLimit;
    public int limitUsageTimeInSeconds;
    public AppServer appserver;

    public static class AppServer implements Serializable {
        public boolean shouldHidden;
    }

    public static class DeviceUsageStatus implements Serializable {
        public QuickLockInfo quickLockInfo;
        public String status;
        public String applicationName;
        public String applicationIcon;
        public String applicationTitle;
    }

    public static class QuickLockInfo implements Serializable {
        public String lockTTS;
        // seconds
        public long durationInSecond;
        public String clickUrl;
    }

    public static class DailyUsageTimeStructure implements Serializable {
        public String date;
        public List<SkillInfo> skillUsages;
        public int totalUsageTimeInSeconds;
        public String updateTime;
    }

    public static class UsageHistoryStructure implements Serializable {
        /**
         * Request and response share the Data shape, which is only a title string and a type
         * string.
         */
        public Data request;
        public Data response;
        public long timestamp;
    }

    public static class Data implements Serializable {
        public String title;
        public String type;
    }

    public static class SkillInfo implements Serializable {
        public int timeInSeconds;
        public String botId;
        public String title;
        public String imageUrl;
        public String detailUrl;
        public boolean isOverused;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
