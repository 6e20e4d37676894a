/*
 * Holds a set of settings as a mutable bean: counts, on/off flags and string codes. It passes
 * itself between Android components by Java-serializing the whole object into a Parcel.
 * writeToParcel hands the object to Parcel.writeSerializable, and CREATOR reads it back with
 * readSerializable, so every instance field travels without per-field writes. The KEY_ constants
 * give string names for the settings. The two nested enums give the string codes stored in
 * nemoType and enableAutoRecord. equals and hashCode between them cover every instance field, so a
 * new field belongs in both.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Config implements Resource, Parcelable {
    /**
     * Config is Serializable, since writeToParcel passes it to writeSerializable. This fixed
     * stream version decides whether previously serialized bytes still load; changing it makes
     * such bytes fail to deserialize in readSerializable.
     */
    private static final long serialVersionUID = -2704786888425270806L;

    /**
     * Rebuilds a Config from the Java-serialized bytes that writeToParcel wrote. The cast assumes
     * the parcel holds one serialized Config at the read position, so the write and read sides
     * must stay symmetric.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel source) {
            return (Config) source.readSerializable();
        }

        @Override
        public Config[] newArray(int size) {
            // Returns an array of null slots of the requested size, as the Parcelable contract
            // expects for typed arrays.
            return new Config[size];
        }
    };

    /**
     * Setting names, case-sensitive strings. KEY_NEMOPOSITION, for example, keeps the capital N
     * that the NemoPosition field also has.
     */
    public static final String KEY_AUTORECORD = "autoRecord";
    public static final String KEY_NUMINCIRCLE = "numInCircle";
    public static final String KEY_NUMINMULTIPLECALL = "numInMultipleCall";
    public static final String KEY_NEMOPOSITION = "NemoPosition";
    public static final String KEY_ENABLE_WATCH_RING = "enableWatchRing";
    public static final String KEY_ENABLE_VOICE_REMINDER = "enableVoiceReminder";
    public static final String KEY_VODEXPIREINTERVAL = "vodExpireInterval";

    public static final String KEY_PROJECTX_ACTIVITY_URL = "projectxActivityUrl";


    public static final String KEY_OBSERVERAUTOMUTE = "observerAutoMute";
    public static final String KEY_CONTACTOBSERVERONLY = "contactObserverOnly";
    public static final String KEY_DISABLEREMINDERINCALL = "disableReminderIncall";
    public static final String KEY_HASOBSERVERPERMISSION = "hasObserverPermission";
    public static final String KEY_ENABLEAUTORECORD = "enableAutoRecord";
    public static final String KEY_NEMO_TYPE = "nemoType";

    public static final String KEY_DISABLERECORD_WHENMONITOR="disableRecordWhenMonitor";

    /**
     * kg 功能开关
     */
    public static final String KEY_DISTANCEWARN = "kgdistanceWarn";
    /**
     * These keys equal the names of the kg fields below. Those fields are read and written through
     * accessors such as isDistancewarn, whose names drop the kg prefix.
     */
    public static final String KEY_WATCHDURATIONWARN = "kgwatchDurationWarn";
    public static final String KEY_MUSICSEARCH = "kgmusicSearch";
    public static final String KEY_VIDEOSEARCH = "kgvideoSearch";
    public static final String KEY_PURCHASING = "kgpurchasing"; // 购物
    public static final String KEY_PHOTOEXAMSEARCH = "kgphotoExamSearch"; // 拍照搜题
    public static final String KEY_THIRDPARTYAPPSETTING = "kgthirdPartyAppSetting"; // 第三方APP设置


    /**
     * 语音购物相关
     */
    public static final String KEY_VOICESHOPPINGENABLE = "voiceShoppingEnable"; // 语音购物是否开启
    /**
     * Each of the three voice-shopping flags has its own key, its own field, accessors, and its
     * own step in equals and hashCode.
     */
    public static final String KEY_VOICESHOPPINGON = "voiceShoppingOn"; // 语音购物是否开启
    public static final String KEY_VOICESHOPPINGVERION = "voiceShoppingVeriOn"; // 语音购物是否开启

    /**
     * 掉线消息接受设置
     */
    public static final String KEY_RECVCALLNEMO_NOTIFICATION = "receiveCallNemoNotification";
    public static final String KEY_RECVWATCHNEMO_NOTIFICATION = "receiveWatchNemoNotification";

    /**
     * 允许陌生人呼叫
     */
    public static final String KEY_ALLOW_STRANGER = "allowStranger";


    /**
     * 3个自动录播模式定义
     */
    public static final int AUTO_RECORDTYPE_ONLY_CHILDREN = 0;
    /**
     * Integer forms of the auto-record modes, numbered like the string codes of
     * EnableAutoRecordType: 0 only children, 1 all, 2 off. The enableAutoRecord field itself holds
     * the string form, so these ints are not compared against it directly.
     */
    public static final int AUTO_RECORDTYPE_ALL = 1;
    public static final int AUTO_RECORDTYPE_OFF = 2;

    /**
     * ID
     */
    private long id;

    /**
     * 家庭圈圈中最大的成员数
     */
    private int numInCircle;

    /**
     * 会议最大同时在线人数
     */
    private int numInMultipleCall;

    /**
     * 自动录播
     */
    private String autoRecord;

    /**
     * 掉线消息接受设置
     */
    private String receiveCallNemoNotification = "";
    /**
     * Both notification fields start as an empty string rather than null. equals treats null and
     * "" as different, so a fresh Config is not equal to one where either field was set to null.
     */
    private String receiveWatchNemoNotification = "";

    /**
     * 是否允许陌生人呼叫
     */
    private boolean allowStranger = false;

    /**
     * 自动录播模式，取值见 EnableAutoRecordType
     */
    private String enableAutoRecord;

    /**
     * 0 PRIVATE,1 EXPERIENCE,2 PUBLIC
     */
    private String nemoType;

    /**
     * 是否拥有圈圈管理员权限
     */
    private boolean hasObserverPermission = false;


    /**
     * 开启通话时候禁止提醒，默认为false
     */

    private boolean disableReminderIncall = false;

    /**
     * 设置通讯录中的人看护，默认为false
     */

    private boolean contactObserverOnly = false;

    /**
     * 自动静音摄像头，默认为true
     */

    private boolean observerAutoMute = true;

    /**
     * 看护时关闭录像
     */
    private boolean disableRecordWhenMonitor = false;


    /**
     * NEMO 所在位置
     */
    private String NemoPosition;

    /**
     * kg
     */
    private boolean kgdistanceWarn = false;
    /**
     * Every kg switch starts false on a new instance, and each one is reached only through its isX
     * and setX pair further down.
     */
    private boolean kgwatchDurationWarn = false;
    private boolean kgmusicSearch = false;
    private boolean kgvideoSearch = false;
    private boolean kgpurchasing = false; // 购物
    private boolean kgphotoExamSearch = false; // 拍照搜题
    private boolean kgthirdPartyAppSetting = false; // 第三方APP设置

    /**
     * 是否开启语音购物
     */
    private boolean voiceShoppingEnable = false;

    /**
     * Kept separate from voiceShoppingEnable; both flags start false.
     */
    private boolean voiceShoppingOn = false;

    private boolean voiceShoppingVeriOn = false;

    /**
     * 是否开启留影门铃
     */

    private boolean enableWatchRing = false;


    /**
     * 是否开启留影播报
     */
    private boolean enableVoiceReminder = false;

    /**
     * VOD expire 时长
     */

    private String vodExpireInterval;


    /**
     * projectX activity url
     */
    private String projectXActivityUrl;

    public String getProjectXActivityUrl() {
        return projectXActivityUrl;
    }

    public void setProjectXActivityUrl(String projectXActivityUrl) {
        this.projectXActivityUrl = projectXActivityUrl;
    }

    /**
     * Implements getId from a supertype, which must be Resource since Parcelable declares no such
     * method; it returns the id field unchanged.
     */
    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNumInCircle() {
        return numInCircle;
    }

    public void setNumInCircle(int numInCircle) {
        this.numInCircle = numInCircle;
    }

    public int getNumInMultipleCall() {
        return numInMultipleCall;
    }

    public void setNumInMultipleCall(int numInMultipleCall) {
        this.numInMultipleCall = numInMultipleCall;
    }

    public String getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(String autoRecord) {
        this.autoRecord = autoRecord;
    }

    public String getReceiveCallNemoNotification() {
        return receiveCallNemoNotification;
    }

    public void setReceiveCallNemoNotification(String receiveCallNemoNotification) {
        this.receiveCallNemoNotification = receiveCallNemoNotification;
    }

    public String getReceiveWatchNemoNotification() {
        return receiveWatchNemoNotification;
    }

    public void setReceiveWatchNemoNotification(String receiveWatchNemoNotification) {
        this.receiveWatchNemoNotification = receiveWatchNemoNotification;
    }

    /**
     * Uses the get prefix for a boolean, unlike the is-getters used for the other flags in this
     * class.
     */
    public boolean getAllowStranger() {
        return allowStranger;
    }

    public void setAllowStranger(boolean allowStranger) {
        this.allowStranger = allowStranger;
    }

    /**
     * Returns the string code, so compare it with EnableAutoRecordType values, such as
     * ALL.getType() giving "1", not with the int AUTO_RECORDTYPE_ constants.
     */
    public String getEnableAutoRecord() {
        return enableAutoRecord;
    }

    public void setEnableAutoRecord(String enableAutoRecord) {
        this.enableAutoRecord = enableAutoRecord;
    }

    /**
     * Holds a NemoType code: "0" PRIVATE, "1" EXPERIENCE, "2" PUBLIC. No check here keeps other
     * strings out.
     */
    public String getNemoType() {
        return nemoType;
    }

    public void setNemoType(String nemoType) {
        this.nemoType = nemoType;
    }

    public boolean isHasObserverPermission() {
        return hasObserverPermission;
    }

    public void setHasObserverPermission(boolean hasObserverPermission) {
        this.hasObserverPermission = hasObserverPermission;
    }

    /**
     * Backed by the capitalized NemoPosition field, spelled the same as the KEY_NEMOPOSITION
     * value.
     */
    public String getNemoPosition() {
        return NemoPosition;
    }

    public void setNemoPosition(String nemoPosition) {
        this.NemoPosition = nemoPosition;
    }

    /**
     * Reads kgdistanceWarn. The accessor name drops the kg prefix and lowercases the rest, so a
     * search by field name will not find these methods.
     */
    public boolean isDistancewarn() {
        return kgdistanceWarn;
    }

    public void setDistancewarn(boolean distancewarn) {
        kgdistanceWarn = distancewarn;
    }

    public boolean isWatchdurationwarn() {
        return kgwatchDurationWarn;
    }

    public void setWatchdurationwarn(boolean watchdurationwarn) {
        kgwatchDurationWarn = watchdurationwarn;
    }

    public boolean isMusicsearch() {
        return kgmusicSearch;
    }

    public void setMusicsearch(boolean musicsearch) {
        kgmusicSearch = musicsearch;
    }

    public boolean isVideosearch() {
        return kgvideoSearch;
    }

    public void setVideosearch(boolean videosearch) {
        kgvideoSearch = videosearch;
    }

    public boolean isPurchasing() {
        return kgpurchasing;
    }

    public void setPurchasing(boolean purchasing) {
        kgpurchasing = purchasing;
    }

    public boolean isPhotoexamsearch() {
        return kgphotoExamSearch;
    }

    public void setPhotoexamsearch(boolean photoexamsearch) {
        kgphotoExamSearch = photoexamsearch;
    }

    public boolean isThirdpartyappsetting() {
        return kgthirdPartyAppSetting;
    }

    public void setThirdpartyappsetting(boolean thirdpartyappsetting) {
        kgthirdPartyAppSetting = thirdpartyappsetting;
    }

    public boolean isVoiceShoppingEnable() {
        return voiceShoppingEnable;
    }

    public void setVoiceShoppingEnable(boolean voiceShoppingEnable) {
        this.voiceShoppingEnable = voiceShoppingEnable;
    }

    public boolean isVoiceShoppingOn() {
        return voiceShoppingOn;
    }

    public void setVoiceShoppingOn(boolean voiceShoppingOn) {
        this.voiceShoppingOn = voiceShoppingOn;
    }

    public boolean isVoiceShoppingVeriOn() {
        return voiceShoppingVeriOn;
    }

    public void setVoiceShoppingVeriOn(boolean voiceShoppingVeriOn) {
        this.voiceShoppingVeriOn = voiceShoppingVeriOn;
    }

    public boolean isEnableWatchRing() {
        return enableWatchRing;
    }

    public void setEnableWatchRing(boolean enableWatchRing) {
        this.enableWatchRing = enableWatchRing;
    }

    public boolean isEnableVoiceReminder() {
        return enableVoiceReminder;
    }

    public void setEnableVoiceReminder(boolean enableVoiceReminder) {
        this.enableVoiceReminder = enableVoiceReminder;
    }

    /**
     * The interval is kept as a plain string; nothing here parses it or attaches a unit.
     */
    public String getVodExpireInterval() {
        return vodExpireInterval;
    }

    public void setVodExpireInterval(String vodExpireInterval) {
        this.vodExpireInterval = vodExpireInterval;
    }


    /**
     * Lists every instance field. vodExpireInterval and projectXActivityUrl are printed without
     * the quotes that the other string fields get.
     */
    @Override
    public String toString() {
        return "Config{" +
                "id=" + id +
                ", numInCircle=" + numInCircle +
                ", numInMultipleCall=" + numInMultipleCall +
                ", autoRecord='" + autoRecord + '\'' +
                ", receiveCallNemoNotification='" + receiveCallNemoNotification + '\'' +
                ", receiveWatchNemoNotification='" + receiveWatchNemoNotification + '\'' +
                ", enableAutoRecord='" + enableAutoRecord + '\'' +
                ", nemoType='" + nemoType + '\'' +
                ", hasObserverPermission=" + hasObserverPermission +
                ", disableReminderIncall=" + disableReminderIncall +
                ", contactObserverOnly=" + contactObserverOnly +
                ", observerAutoMute=" + observerAutoMute +
                ", disableRecordWhenMonitor=" + disableRecordWhenMonitor +
                ", NemoPosition='" + NemoPosition + '\'' +
                ", kgdistanceWarn=" + kgdistanceWarn +
                ", kgwatchDurationWarn=" + kgwatchDurationWarn +
                ", kgmusicSearch=" + kgmusicSearch +
                ", kgvideoSearch=" + kgvideoSearch +
                ", kgpurchasing=" + kgpurchasing +
                ", kgphotoExamSearch=" + kgphotoExamSearch +
                ", kgthirdPartyAppSetting=" + kgthirdPartyAppSetting +
                ", voiceShoppingEnable=" + voiceShoppingEnable +
                ", voiceShoppingOn=" + voiceShoppingOn +
                ", voiceShoppingVeriOn=" + voiceShoppingVeriOn +
                ", enableWatchRing=" + enableWatchRing +
                ", enableVoiceReminder=" + enableVoiceReminder +
                ", vodExpireInterval=" + vodExpireInterval +
                ", projectXActivityUrl=" + projectXActivityUrl +
                ", allowStranger=" + allowStranger +
                '}';
    }


    /**
     * Value equality over all instance fields. The getClass comparison, rather than instanceof,
     * means an instance of a subclass never equals a plain Config. Primitives are compared first
     * as cheap early exits. Strings are then compared null-safely: two nulls match, but null and
     * "" do not.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Config config = (Config) o;

        if (id != config.id)
            return false;
        if (numInCircle != config.numInCircle)
            return false;
        if (numInMultipleCall != config.numInMultipleCall)
            return false;
        if (hasObserverPermission != config.hasObserverPermission)
            return false;
        if (disableReminderIncall != config.disableReminderIncall)
            return false;
        if (contactObserverOnly != config.contactObserverOnly)
            return false;
        if (observerAutoMute != config.observerAutoMute)
            return false;
        if (disableRecordWhenMonitor != config.disableRecordWhenMonitor)
            return false;
        if (kgdistanceWarn != config.kgdistanceWarn)
            return false;
        if (kgwatchDurationWarn != config.kgwatchDurationWarn)
            return false;
        if (kgmusicSearch != config.kgmusicSearch)
            return false;
        if (kgvideoSearch != config.kgvideoSearch)
            return false;
        if (kgpurchasing != config.kgpurchasing)
            return false;
        if (kgphotoExamSearch != config.kgphotoExamSearch)
            return false;
        if (kgthirdPartyAppSetting != config.kgthirdPartyAppSetting)
            return false;
        if (voiceShoppingEnable != config.voiceShoppingEnable)
            return false;
        if (voiceShoppingOn != config.voiceShoppingOn)
            return false;
        if (voiceShoppingVeriOn != config.voiceShoppingVeriOn)
            return false;
        if (enableWatchRing != config.enableWatchRing)
            return false;
        if (enableVoiceReminder != config.enableVoiceReminder)
            return false;
        if (allowStranger != config.allowStranger)
            return false;
        if (autoRecord != null ? !autoRecord.equals(config.autoRecord) : config.autoRecord != null)
            return false;
        if (receiveCallNemoNotification != null ? !receiveCallNemoNotification.equals(config.receiveCallNemoNotification) : config.receiveCallNemoNotification != null)
            return false;
        if (receiveWatchNemoNotification != null ? !receiveWatchNemoNotification.equals(config.receiveWatchNemoNotification) : config.receiveWatchNemoNotification != null)
            return false;
        if (enableAutoRecord != null ? !enableAutoRecord.equals(config.enableAutoRecord) : config.enableAutoRecord != null)
            return false;
        if (nemoType != null ? !nemoType.equals(config.nemoType) : config.nemoType != null)
            return false;
        if (NemoPosition != null ? !NemoPosition.equals(config.NemoPosition) : config.NemoPosition != null)
            return false;
        if (projectXActivityUrl != null ? !projectXActivityUrl.equals(config.projectXActivityUrl) : config.projectXActivityUrl != null)
            return false;

        // The last string comparison returns its result directly instead of using one more if.
        return vodExpireInterval != null ? vodExpireInterval.equals(config.vodExpireInterval) : config.vodExpireInterval == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its halves. For id = 4294967297 (2^32 + 1),
        // the high half is 1, the XOR gives 2^32, and the int cast leaves 0.
        int result = (int) (id ^ (id >>> 32));
        // Each later field is mixed in as result = 31 * result + its hash, with booleans as 1 or 0
        // and null strings as 0. The order of these steps changes the value, and any field mixed
        // in here must also be compared in equals, or equal objects could hash differently.
        result = 31 * result + numInCircle;
        result = 31 * result + numInMultipleCall;
        result = 31 * result + (autoRecord != null ? autoRecord.hashCode() : 0);
        result = 31 * result + (receiveCallNemoNotification != null ? receiveCallNemoNotification.hashCode() : 0);
        result = 31 * result + (receiveWatchNemoNotification != null ? receiveWatchNemoNotification.hashCode() : 0);
        result = 31 * result + (enableAutoRecord != null ? enableAutoRecord.hashCode() : 0);
        result = 31 * result + (nemoType != null ? nemoType.hashCode() : 0);
        result = 31 * result + (hasObserverPermission ? 1 : 0);
        result = 31 * result + (disableReminderIncall ? 1 : 0);
        result = 31 * result + (contactObserverOnly ? 1 : 0);
        result = 31 * result + (observerAutoMute ? 1 : 0);
        result = 31 * result + (disableRecordWhenMonitor ? 1 : 0);
        result = 31 * result + (NemoPosition != null ? NemoPosition.hashCode() : 0);
        result = 31 * result + (kgdistanceWarn ? 1 : 0);
        result = 31 * result + (kgwatchDurationWarn ? 1 : 0);
        result = 31 * result + (kgmusicSearch ? 1 : 0);
        result = 31 * result + (kgvideoSearch ? 1 : 0);
        result = 31 * result + (kgpurchasing ? 1 : 0);
        result = 31 * result + (kgphotoExamSearch ? 1 : 0);
        result = 31 * result + (kgthirdPartyAppSetting ? 1 : 0);
        result = 31 * result + (voiceShoppingEnable ? 1 : 0);
        result = 31 * result + (voiceShoppingOn ? 1 : 0);
        result = 31 * result + (voiceShoppingVeriOn ? 1 : 0);
        result = 31 * result + (enableWatchRing ? 1 : 0);
        result = 31 * result + (enableVoiceReminder ? 1 : 0);
        result = 31 * result + (allowStranger ? 1 : 0);
        result = 31 * result + (vodExpireInterval != null ? vodExpireInterval.hashCode() : 0);
        result = 31 * result + (projectXActivityUrl != null ? projectXActivityUrl.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object with Java serialization instead of field by field, so new fields
        // are parceled automatically. CREATOR has to read it back with readSerializable. The flags
        // argument is not used.
        dest.writeSerializable(this);
    }

    public boolean isDisableReminderIncall() {
        return disableReminderIncall;
    }

    public void setDisableReminderIncall(boolean disableReminderIncall) {
        this.disableReminderIncall = disableReminderIncall;
    }

    public boolean isContactObserverOnly() {
        return contactObserverOnly;
    }

    public void setContactObserverOnly(boolean contactObserverOnly) {
        this.contactObserverOnly = contactObserverOnly;
    }

    /**
     * Defaults to true on a new instance; the other boolean flags default to false.
     */
    public boolean isObserverAutoMute() {
        return observerAutoMute;
    }

    public void setObserverAutoMute(boolean observerAutoMute) {
        this.observerAutoMute = observerAutoMute;
    }

    public boolean isDisableRecordWhenMonitor() {
        return disableRecordWhenMonitor;
    }

    public void setDisableRecordWhenMonitor(boolean disableRecordWhenMonitor) {
        this.disableRecordWhenMonitor = disableRecordWhenMonitor;
    }

    /**
     * Codes for the nemoType field. getType gives the string to store, for example
     * PUBLIC.getType() is "2".
     */
    public enum NemoType {
        PRIVATE("0"), EXPERIENCE("1"), PUBLIC("2");
        private String type;

        NemoType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }
    }

    /**
     * String codes for the enableAutoRecord field, in the same order and numbering as the
     * AUTO_RECORDTYPE_ ints: ONLY_CHILDREN "0", ALL "1", OFF "2".
     */
    public enum EnableAutoRecordType {
        ONLY_CHILDREN("0"), ALL("1"), OFF("2");
        private String type;

        EnableAutoRecordType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }
    }
}
