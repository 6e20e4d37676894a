/*
 * Describes a capture mode setting with its VIP, look-back and supported-mode details, all as
 * serializable public fields. The nested classes are plain groups of fields, except Mode and
 * ModeAlias, which only hold constants. Equality and hashing look at just mode, startTime, endTime
 * and isAppPush. Two objects that differ only in tipsImg, vipInfo, lookBackInfo, isSupportVip or
 * suportCaptureModes therefore count as equal.
 */
package com.baidu.duer.superapp.service.capture;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class CaptureMode implements Serializable {

    public String tipsImg;

    public boolean isSupportVip;

    public VipInfo vipInfo;

    public LookBackInfo lookBackInfo;

    public boolean isAppPush;


    public static class LookBackInfo implements Serializable {
        public String startTime;
        public String endTime;
        /**
         * The JSON key is pinned to isSwitchOn with its prefix, and the two flags below are pinned
         * the same way.
         */
        @JSONField(name = "isSwitchOn")
        public boolean isSwitchOn;
        //是否停用
        @JSONField(name = "isForbidden")
        public boolean isForbidden;
        //是否锁屏时录制
        @JSONField(name = "isRecordedWhenLockedScreen")
        public boolean isRecordedWhenLockedScreen;
    }

    /**
     * vip相关
     */
    public static class VipInfo implements Serializable {
        //用于判断用户是否开通了开通回看功能
        public boolean isVip;

        //过期消息
        public String expiredMessage;

        //回看功能说明
        public String vipTip;

        //购买回看的链接地址
        public String purchaseUrl;

        //自定义消息提示
        public String guideBanner;

        //服务剩余天数
        public int serviceRemainingDays;

        //回看容量
        public int capacityUsed;

        //vip角标
        public String vipIcon;

        //回看设置中 vip 角标
        public String lookBackSettingVipIcon;

        public String banner;

        //商品名
        public String goodsName;
    }

    public static class SupportCaptureModes implements Serializable{
        public boolean allowMultiModes;
        public ArrayList<AllowMode> allowModes;
    }

    /**
     * Pairs a ModeAlias name with its Mode bit value.
     */
    public static class AllowMode implements Serializable{
        public String alias;
        public int mode;
    }

    /**
     * 录制模式别名
     */
    public static class ModeAlias implements Serializable{
        public static final String NONE = "NONE";
        public static final String CHILD_ONLY = "CHILD_ONLY";
        public static final String PET = "PET";
        public static final String ALL = "ALL";
    }

    /**
     * 录制模式取值（按位）
     */
    public static class Mode implements Serializable {
        /**
         * Each value is a single distinct bit, so one int can hold several modes: CHILD_ONLY with
         * PET gives 2 | 8 = 10. ALL is its own bit 4, not the union of the others.
         */
        public static final int NONE = 1;
        public static final int CHILD_ONLY = 2;
        public static final int PET = 8;
        public static final int ALL = 4;
    }

    @Nullable
    public String mode;

    @Nullable
    public String startTime;

    @Nullable
    public String endTime;

    /**
     * 支持的模式
     */
    @Nullable
    public SupportCaptureModes suportCaptureModes;

    /**
     * Leaves every field at its default, which is null for references and false for flags.
     */
    public CaptureMode() {

    }

    /**
     * isAppPush stays false here, and because equals compares it, it must be set separately when
     * it matters.
     */
    public CaptureMode(@Nullable String mode, @Nullable String startTime, @Nullable String endTime) {
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects land in the same hash
        // bucket.
        return Objects.hash(mode, startTime, endTime,this.isAppPush);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null.
        if (!(obj instanceof CaptureMode)) {
            return false;
        }
        CaptureMode otherMode = (CaptureMode) obj;
        return this.isAppPush == otherMode.isAppPush &&
                Objects.equals(this.mode, otherMode.mode) &&
                Objects.equals(this.startTime, otherMode.startTime) &&
                Objects.equals(this.endTime, otherMode.endTime);
    }
}
