package com.valvirex.android.rest.model;

/**
 * A non-persistent push message (subType 1) about a call in a circle: the called device, who is online in the
 * call (users with their call mode: 1 a call, 0 watching), which devices, and when.
 */
public class CallNotificationContent extends NonPersistentNotificationContent {

    private Callcontent content;

    public Callcontent getContent() {
        return content;
    }

    public void setContent(Callcontent content) {
        this.content = content;
    }

    public static class Callcontent {
        private long nemoDeviceId;
        private long deviceId;
        private long callTime;
        private boolean end;
        private long[] userIds = new long[0];
        private long[] onlineNemos = new long[0];
        private Onlineusers[] onlineUsers = new Onlineusers[0];

        public long getNemoDeviceId() {
            return nemoDeviceId;
        }

        public void setNemoDeviceId(long nemoDeviceId) {
            this.nemoDeviceId = nemoDeviceId;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public long getCallTime() {
            return callTime;
        }

        public void setCallTime(long callTime) {
            this.callTime = callTime;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public long[] getUserIds() {
            return userIds;
        }

        public void setUserIds(long[] userIds) {
            this.userIds = userIds;
        }

        public long[] getOnlineNemos() {
            return onlineNemos;
        }

        public void setOnlineNemos(long[] onlineNemos) {
            this.onlineNemos = onlineNemos;
        }

        public Onlineusers[] getOnlineUsers() {
            return onlineUsers;
        }

        public void setOnlineUsers(Onlineusers[] onlineUsers) {
            this.onlineUsers = onlineUsers;
        }
    }

    public static class Onlineusers {
        private long id;
        private int callMode;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCallMode() {
            return callMode;
        }

        public void setCallMode(int callMode) {
            this.callMode = callMode;
        }
    }
}
