/*
 * Holds the data of a request to join a circle. It carries display strings (title, content,
 * circleName), an Action saying whether a device or a user is asking, and nested records for the
 * user, the device and the circle. Every field is public and most also have a getter and setter,
 * so both routes read and write the same state. The nested records are filled separately and
 * attached to the outer object, and nothing here validates, copies or links them. Reference fields
 * stay null and numeric fields stay 0 until set.
 */
package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.util.List;

/**
 * Plain data holder with no logic. Getters return the stored reference as is, so a caller that
 * mutates a returned nested object changes this payload.
 */
public class ApplyCircleMemberPayload extends Payload {
    public String content;
    public String title;
    public String circleName;
    /**
     * Holds CIRCLE_DEVICE_REQ or CIRCLE_USER_REQ. It is null until assigned, and a switch on a
     * null enum throws NullPointerException, so readers must check for null first.
     */
    public ApplyCircleMemberPayload.Action action;
    /**
     * Typed as the inner class UserInfo2, whose instances need an enclosing
     * ApplyCircleMemberPayload, as in payload.new UserInfo2().
     */
    public ApplyCircleMemberPayload.UserInfo2 userInfo;
    public ApplyCircleMemberPayload.DeviceInfo deviceInfo;
    /**
     * Unlike the other nested records, circleDetail has no getter or setter here, so it is read
     * and written only through this public field.
     */
    public CircleDetail circleDetail;

    public ApplyCircleMemberPayload() {
    }

    public ApplyCircleMemberPayload.Action getAction() {
        return this.action;
    }

    public ApplyCircleMemberPayload.DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getCircleName() {
        return this.circleName;
    }

    public ApplyCircleMemberPayload.UserInfo2 getUserInfo() {
        return this.userInfo;
    }

    public void setAction(ApplyCircleMemberPayload.Action action) {
        this.action = action;
    }

    public void setDeviceInfo(ApplyCircleMemberPayload.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setUserInfo(ApplyCircleMemberPayload.UserInfo2 userInfo) {
        this.userInfo = userInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested class, so it can be created on its own with new
     * ApplyCircleMemberPayload.DeviceInfo(), unlike UserInfo2 and CircleDetail.
     */
    public static class DeviceInfo {
        public String serialNumber;
        public String firmwareVersion;
        public String deviceName;
        public ApplyCircleMemberPayload.DeviceInfo.DeviceModel model;
        public String deviceId;
        /**
         * totalSpace and freeSpace are independent longs with no unit fixed by this code and no
         * check between them. A caller deriving a ratio from them must guard against totalSpace
         * being 0, its default.
         */
        public long totalSpace;
        public long freeSpace;
        /**
         * createdAt and updatedAt are stored as raw longs, and this class neither sets them nor
         * checks their order.
         */
        public long createdAt;
        public long updatedAt;

        public DeviceInfo() {
        }

        public String getSerialNumber() {
            return this.serialNumber;
        }

        public String getFirmwareVersion() {
            return this.firmwareVersion;
        }

        public String getDeviceName() {
            return this.deviceName;
        }

        public ApplyCircleMemberPayload.DeviceInfo.DeviceModel getModel() {
            return this.model;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public long getTotalSpace() {
            return this.totalSpace;
        }

        public long getFreeSpace() {
            return this.freeSpace;
        }

        public long getCreatedAt() {
            return this.createdAt;
        }

        public long getUpdatedAt() {
            return this.updatedAt;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setModel(ApplyCircleMemberPayload.DeviceInfo.DeviceModel model) {
            this.model = model;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setTotalSpace(long totalSpace) {
            this.totalSpace = totalSpace;
        }

        public void setFreeSpace(long freeSpace) {
            this.freeSpace = freeSpace;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        /**
         * Closed set of two device kinds. The model field that holds it is null when no model was
         * given.
         */
        public static enum DeviceModel {
            SHOW,
            PAD;

            private DeviceModel() {
            }
        }
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the
     * ApplyCircleMemberPayload that created it, and it cannot be built without one.
     */
    public class UserInfo2 {
        public long userId;
        public String nickname;
        public String alias;
        public String avatarUrl;
        public String email;
        /**
         * type and role are bare longs with no named values or range here, so 0 is both the
         * default and a possible real value.
         */
        public long type;
        /**
         * MemberRights is itself inner to UserInfo2, so building one takes a UserInfo2 instance,
         * as in userInfo.new MemberRights().
         */
        public ApplyCircleMemberPayload.UserInfo2.MemberRights rights;
        public long role;
        public long joinTime;
        public String location;
        public String remark;

        public UserInfo2() {
        }

        public String getEmail() {
            return this.email;
        }

        public long getRole() {
            return this.role;
        }

        public String getLocation() {
            return this.location;
        }

        public String getAvatarUrl() {
            return this.avatarUrl;
        }

        public long getJoinTime() {
            return this.joinTime;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getRemark() {
            return this.remark;
        }

        public long getType() {
            return this.type;
        }

        public ApplyCircleMemberPayload.UserInfo2.MemberRights getRights() {
            return this.rights;
        }

        public long getUserId() {
            return this.userId;
        }

        public String getAlias() {
            return this.alias;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setRole(long role) {
            this.role = role;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRights(ApplyCircleMemberPayload.UserInfo2.MemberRights rights) {
            this.rights = rights;
        }

        public void setType(long type) {
            this.type = type;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public class MemberRights {
            /**
             * The three lists are stored by reference and may be null. Nothing keeps
             * allowedDevices and deniedDevices disjoint, so a reader must decide how to treat a
             * device id that appears in both.
             */
            public List<String> permissions;
            public List<String> allowedDevices;
            public List<String> deniedDevices;

            public MemberRights() {
            }

            public List<String> getPermissions() {
                return this.permissions;
            }

            public List<String> getDeniedDevices() {
                return this.deniedDevices;
            }

            public List<String> getAllowedDevices() {
                return this.allowedDevices;
            }

            public void setPermissions(List<String> permissions) {
                this.permissions = permissions;
            }

            public void setDeniedDevices(List<String> deniedDevices) {
                this.deniedDevices = deniedDevices;
            }

            public void setAllowedDevices(List<String> allowedDevices) {
                this.allowedDevices = allowedDevices;
            }
        }
    }

    /**
     * Non-static inner class like UserInfo2, so an instance needs an enclosing payload, as in
     * payload.new CircleDetail().
     */
    public class CircleDetail {
        public long circleId;
        public String name;
        /**
         * memberCount and maxMembers are separate longs with no check keeping memberCount at or
         * below maxMembers. A maxMembers of 0 is both the default and what an unset value reads
         * as.
         */
        public long memberCount;
        public long maxMembers;
        public long createTime;
        public long updateTime;
        public String description;
        public String coverUrl;
        /**
         * status and level are ints, unlike the long counters, and have no named values here; 0 is
         * their default.
         */
        public int status;
        public long expireTime;
        public int level;

        public CircleDetail() {
        }

        public String getDescription() {
            return this.description;
        }

        public long getCircleId() {
            return this.circleId;
        }

        public String getName() {
            return this.name;
        }

        public int getLevel() {
            return this.level;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        public long getMemberCount() {
            return this.memberCount;
        }

        public long getMaxMembers() {
            return this.maxMembers;
        }

        public int getStatus() {
            return this.status;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }

        public long getCreateTime() {
            return this.createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCircleId(long circleId) {
            this.circleId = circleId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setMemberCount(long memberCount) {
            this.memberCount = memberCount;
        }

        public void setMaxMembers(long maxMembers) {
            this.maxMembers = maxMembers;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Names which kind of requester the payload describes. It is static, so it needs no enclosing
     * instance.
     */
    public static enum Action {
        CIRCLE_DEVICE_REQ,
        CIRCLE_USER_REQ;

        private Action() {
        }
    }
}
