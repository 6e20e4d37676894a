/*
 * Carries the supported device list together with server-provided bottom-tab and community-tab
 * settings. fromCloud starts false, and bottomTab and its fields are nullable, so readers must
 * null-check them before use.
 */
package com.baidu.duer.superapp.service.device.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class SupportedDeviceListBean implements Serializable {

    public List<SupportedDeviceItem> supportedDeviceList;

    /**
     * 服务端下发的文案
     */
    public CommunityTabToast communityTabToast;

    /**
     * Starts false for any instance where it is not assigned.
     */
    public boolean fromCloud = false;

    @Nullable
    public BottomTab bottomTab;

    public static class BottomTab implements Serializable {

        //默认tab页
        @Nullable
        public String defaultSelected;

        //tab页停留时间相关配置
        @Nullable
        public TabSkipTabConf skipTabConf;

        @Nullable
        public List<String> hideTabList;

        /**
         * Omits hideTabList, so a logged BottomTab does not show which tabs are hidden.
         */
        @Override
        public String toString() {
            return "{" +
                    "defaultSelected='" + defaultSelected + '\'' +
                    ", skipTabConf=" + skipTabConf +
                    '}';
        }
    }

    public static class TabSkipTabConf implements Serializable {

        /**
         * Boxed and null by default, so an unset value stays distinct from false or 0.
         */
        public Boolean enable = null;

        public Integer skipTimes = null;

        @Override
        public String toString() {
            return "{" +
                    "enable=" + enable +
                    ", skipTimes=" + skipTimes +
                    '}';
        }
    }


    public static class CommunityTabToast implements Serializable {
        @Nullable
        public int displayTime;
        public List<CommunityTabItem> list;

        public static class CommunityTabItem implements Serializable {
            public String img;
            public String title;
            public String id;
        }
    }
}
