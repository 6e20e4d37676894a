/*
 * Room entity for the notification table that is also passed between Android components as a
 * Parcelable. Its Parcel form is not built field by field: writeToParcel and CREATOR hand the
 * whole object to Java serialization, so every field moves together and the serialVersionUID
 * decides whether older data can still be read. Button definitions live in one JSON string column,
 * and getButtons and the list overload of setButtons convert between that string and ChatBoxButton
 * lists. The rest is plain accessors plus constant tables of key names, string prefixes, message
 * types, button codes and request kinds.
 */
package com.baidu.duer.superapp.rtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import app.call2.JsonUtils;

@Entity(tableName = "notification")
public class Notification implements Parcelable, Serializable {
    /**
     * Fixed because Parcel transport goes through Java serialization: data written under one value
     * can only be read back by a class carrying the same value, otherwise deserialization fails.
     * Keep it unchanged when fields are added in a compatible way.
     */
    private static final long serialVersionUID = -687346979328674592L;
    /**
     * Integer picture codes for buttons, counting up from 5000, in a range apart from the
     * ChatBoxButton event codes near 10000.
     */
    public static final int DETAIL_BTN_PIC = 5000;
    public static final int KNOW_BTN_PIC = 5001;
    public static final int LOCK_BTN_PIC = 5002;
    public static final int YES_BTN_PIC = 5003;
    public static final int NO_BTN_PIC = 5004;
    public static final int INVITE_BTN_PIC = 5005;
    public static final int CALL_BTN_PIC = 5006;
    public static final int CLOSE_BTN_PIC = 5006;

    /**
     * Values for eventSource; a new instance starts at EVENT_SOURCE_CHATBOT (1) until
     * setEventSource changes it.
     */
    public static final int EVENT_SOURCE_CHATBOT = 1;
    public static final int EVENT_SOURCE_HISTORY = 2;
    /**
     * String prefixes, each ending in an underscore; no code in this class reads them.
     */
    public static final String PREFIX_NEMO_REQ = "n_";
    public static final String PREFIX_FRIEND_REQ = "f_";
    public static final String PREFIX_FRIEND_INVITE = "i_";

    public static final String PREFIX_MEMBER_REQ = "m_";

    public static final String ACTIVITY_NEMO_REQ = "a_";
    public static final String LOCK_NEMO_REQ = "l_";
    public static final String PHOTO_NEMO_REQ = "p_";
    public static final String MEMBER_NEMO_REQ = "m_";
    public static final String SHOP_NEMO_REQ = "s_";
    public static final String CAMERA_NEMO_REQ = "c_";
    public static final String UNLOCK_NEMO_REQ = "un_";
    public static final String TEXT_REQ = "t_";
    public static final String LOOK_REQ = "look_";
    /**
     * Key names that spell the column names of matching fields: TIMESTAMP_FIELD is "timestamp" as
     * on the timestamp column, and REQUEST_ID is "requesterId" as on requesterId. Renaming a
     * column leaves the matching constant holding the old name.
     */
    public static final String NEED_SYS_NOTIFY_FIELD = "needSysNotify";
    public static final String DEFAULT_HEADER = "default";
    public static final String CALL_MISS_REQ = "cmr_";
    public static final String K_TYPE = "type";
    public static final String ID_FIELD = "id";
    public static final String TITLE_FIELD = "title";
    public static final String CONTENT_FIELD = "content";
    public static final String PICTURE_FIELD = "picture";
    public static final String DISPLAY_ACTION_BUTTON_FIELD = "displayActionButton";
    public static final String ACTION_TEXT_FIELD = "actionText";
    public static final String TYPE_FIELD = "type";
    public static final String TIMESTAMP_FIELD = "timestamp";
    public static final String AUTHORITY_FIELD = "authority";
    public static final String BTNS_FIELD = "buttons";
    public static final String CHATBOX_DEVICE_ID = "deviceId";
    public static final String MESSAGE_FIELD = "message";
    public static final String REQUESTER_NEMO_DEVICE_ID_FIELD = "requesterNemoDeviceId";
    public static final String REQUESTEE_NEMO_DEVICE_ID_FIELD = "requesteeNemoDeviceId";
    public static final String REQUESTERUSERID_FIELD = "requesterUserId";
    public static final String MISSTIME_FIELD = "missTime";
    public static final String READ_STATUS_FIELD = "readStatus";
    public static final String REQUEST_ID = "requesterId";

    @ColumnInfo(name = "actionText")
    private String actionText;
    @ColumnInfo(name = "authority")
    private int authority;
    @ColumnInfo(name = "avatar")
    private String avatar;
    @ColumnInfo(name = "buyer")
    private String buyer;
    @ColumnInfo(name = "callTimes")
    private int callTimes;
    @ColumnInfo(name = "content")
    private String content;
    /**
     * This id and the requester and requestee ids are primitive longs, so an unset value reads as
     * 0 rather than null, both from the getters and in the stored row.
     */
    @ColumnInfo(name = "deviceId")
    private long deviceId;
    @ColumnInfo(name = "deviceName")
    private String deviceName;
    @ColumnInfo(name = "displayActionButton")
    private boolean displayActionButton;
    @ColumnInfo(name = "faceId")
    private String faceId;
    @ColumnInfo(name = "headers")
    private String headers;
    @PrimaryKey
    @NonNull
    private String id;
    @ColumnInfo(name = "message")
    private String message;
    @ColumnInfo(name = "missTime")
    private long missTime;
    @ColumnInfo(name = "needSysNotify")
    private boolean needSysNotify;
    @ColumnInfo(name = "nemoRequestType")
    private String nemoRequestType;
    @ColumnInfo(name = "paymentMethod")
    private String paymentMethod;
    @ColumnInfo(name = "photoes")
    private String photoes;
    @ColumnInfo(name = "picture")
    private String picture;
    @ColumnInfo(name = "price")
    private String price;
    @ColumnInfo(name = "productName")
    private String productName;
    @ColumnInfo(name = "productPicture")
    private String productPicture;
    @ColumnInfo(name = "requesteeNemoCircleName")
    private String requesteeNemoCircleName;
    @ColumnInfo(name = "requesteeNemoDeviceId")
    private long requesteeNemoDeviceId;
    @ColumnInfo(name = "requesteeUserDisplayName")
    private String requesteeUserDisplayName;
    @ColumnInfo(name = "requesteeUserId")
    private long requesteeUserId;
    @ColumnInfo(name = "requesteeUserPicture")
    private String requesteeUserPicture;
    @ColumnInfo(name = "requesterId")
    private long requesterId;
    @ColumnInfo(name = "requesterNemoCircleName")
    private String requesterNemoCircleName;
    @ColumnInfo(name = "requesterNemoDeviceId")
    private long requesterNemoDeviceId;
    @ColumnInfo(name = "requesterNemoDisplayName")
    private String requesterNemoDisplayName;
    @ColumnInfo(name = "requesterNemoNumber")
    private String requesterNemoNumber;
    @ColumnInfo(name = "requesterUserId")
    private long requesterUserId;
    @ColumnInfo(name = "requesterUserPhone")
    private String requesterUserPhone;
    @ColumnInfo(name = "sku")
    private String sku;
    @ColumnInfo(name = "timestamp")
    private long timestamp;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "type")
    private String type;
    @ColumnInfo(name = "url")
    private String url;
    /**
     * Public and set to an empty string at construction, like deviceModel, so a new instance
     * returns "" here until a value, null included, is assigned directly or through the setter.
     */
    @ColumnInfo(name = "mDeviceType")
    public String mDeviceType = "";
    @ColumnInfo(name = "deviceModel")
    public String deviceModel = "";
    /**
     * Starts at 0 on new instances; the class gives no meaning to other values and only stores
     * what setReadStatus passes in.
     */
    @ColumnInfo(name = "readStatus")
    private int readStatus = 0;
    @ColumnInfo(name = "isPrivacy")
    private boolean isPrivacy = false;
    @ColumnInfo(name = "showTime")
    private int showTime = 5000;// 对话框显示时长,默认5s

    private int eventSource = EVENT_SOURCE_CHATBOT;
    /**
     * JSON text of the button list, stored as one string column. It is public, so code can write
     * it directly and bypass both setButtons overloads.
     */
    @ColumnInfo(name = "buttons")
    public String buttons;

    /**
     * Builds the list by parsing the buttons string through JsonUtils on each call. Edits to the
     * returned list are kept only after the list is passed back to setButtons(ArrayList), which
     * rebuilds the string.
     */
    public ArrayList<ChatBoxButton> getButtons() {
        // The anonymous TypeReference subclass keeps the full generic type
        // ArrayList<ChatBoxButton>, which erasure would otherwise drop, so the parser knows to
        // build ChatBoxButton elements.
        Type listType = new TypeReference<ArrayList<ChatBoxButton>>() {
        }.getType();
        return JsonUtils.fromJsonType(buttons, listType);
    }

    /**
     * Stores the text as given without parsing it, so malformed JSON only shows up later, when
     * getButtons reads it. A bare null argument matches both overloads and does not compile; it
     * needs a cast to String or ArrayList.
     */
    public void setButtons(String buttons) {
        this.buttons = buttons;
    }

    /**
     * Serializes the list through JsonUtils and replaces the stored string; getButtons later reads
     * it back with the same ChatBoxButton element type.
     */
    public void setButtons(ArrayList<ChatBoxButton> buttons) {
        this.buttons = JsonUtils.toJson(buttons);
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    /**
     * Rebuilds an instance from the serialized object that writeToParcel wrote, so the two must
     * stay paired; no field-by-field reading happens here.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            // The cast throws ClassCastException if this Parcel position holds a serialized object
            // of another class.
            return (Notification) in.readSerializable();
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };



    /**
     * 0 means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionText() {
        return actionText;
    }

    public int getAuthority() {
        return authority;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCallTimes() {
        return callTimes;
    }

    public String getContent() {
        return content;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFaceId() {
        return faceId;
    }

    public long getMissTime() {
        return missTime;
    }

    public String getNemoRequestType() {
        return nemoRequestType;
    }

    public String getHeaders() {
        return headers;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPhotoes() {
        return photoes;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public String getRequesteeNemoCircleName() {
        return requesteeNemoCircleName;
    }

    public long getRequesteeNemoDeviceId() {
        return requesteeNemoDeviceId;
    }

    public String getRequesteeUserDisplayName() {
        return requesteeUserDisplayName;
    }

    public long getRequesteeUserId() {
        return requesteeUserId;
    }

    public String getRequesteeUserPicture() {
        return requesteeUserPicture;
    }

    public long getRequesterId() {
        return requesterId;
    }

    public String getRequesterNemoCircleName() {
        return requesterNemoCircleName;
    }

    public long getRequesterNemoDeviceId() {
        return requesterNemoDeviceId;
    }

    public String getRequesterNemoDisplayName() {
        return requesterNemoDisplayName;
    }

    public String getRequesterNemoNumber() {
        return requesterNemoNumber;
    }

    public long getRequesterUserId() {
        return requesterUserId;
    }

    public String getRequesterUserPhone() {
        return requesterUserPhone;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getSku() {
        return sku;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public boolean isDisplayActionButton() {
        return displayActionButton;
    }

    public boolean isNeedSysNotify() {
        return needSysNotify;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallTimes(int callTimes) {
        this.callTimes = callTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDisplayActionButton(boolean displayActionButton) {
        this.displayActionButton = displayActionButton;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    /**
     * Sets the primary key; for the row to be stored the value must not be null (see id).
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMissTime(long missTime) {
        this.missTime = missTime;
    }

    public void setNeedSysNotify(boolean needSysNotify) {
        this.needSysNotify = needSysNotify;
    }

    public void setNemoRequestType(String nemoRequestType) {
        this.nemoRequestType = nemoRequestType;
    }

    public boolean isPrivacy() {
        return isPrivacy;
    }

    /**
     * Setter named without the is prefix; it writes the isPrivacy field and column.
     */
    public void setPrivacy(boolean privacy) {
        isPrivacy = privacy;
    }

    public void setPhotoes(String photoes) {
        this.photoes = photoes;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public void setRequesteeNemoCircleName(String requesteeNemoCircleName) {
        this.requesteeNemoCircleName = requesteeNemoCircleName;
    }

    public void setRequesteeNemoDeviceId(long requesteeNemoDeviceId) {
        this.requesteeNemoDeviceId = requesteeNemoDeviceId;
    }

    public void setRequesteeUserDisplayName(String requesteeUserDisplayName) {
        this.requesteeUserDisplayName = requesteeUserDisplayName;
    }

    public void setRequesteeUserId(long requesteeUserId) {
        this.requesteeUserId = requesteeUserId;
    }

    public void setRequesteeUserPicture(String requesteeUserPicture) {
        this.requesteeUserPicture = requesteeUserPicture;
    }

    public void setRequesterId(long requesterId) {
        this.requesterId = requesterId;
    }

    public void setRequesterNemoCircleName(String requesterNemoCircleName) {
        this.requesterNemoCircleName = requesterNemoCircleName;
    }

    public void setRequesterNemoDeviceId(long requesterNemoDeviceId) {
        this.requesterNemoDeviceId = requesterNemoDeviceId;
    }

    public void setRequesterNemoDisplayName(String requesterNemoDisplayName) {
        this.requesterNemoDisplayName = requesterNemoDisplayName;
    }

    public void setRequesterNemoNumber(String requesterNemoNumber) {
        this.requesterNemoNumber = requesterNemoNumber;
    }

    public void setRequesterUserId(long requesterUserId) {
        this.requesterUserId = requesterUserId;
    }

    public void setRequesterUserPhone(String requesterUserPhone) {
        this.requesterUserPhone = requesterUserPhone;
    }

    /**
     * No range check, so a zero or negative duration is stored as given.
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    /**
     * Lists most fields in a fixed order for logging. buttons appears as its raw JSON text, and
     * avatar, callTimes, missTime and eventSource are not printed.
     */
    @Override
    public String toString() {
        return "Notification{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", message='" + message + '\'' +
                ", picture='" + picture + '\'' +
                ", displayActionButton=" + displayActionButton +
                ", actionText='" + actionText + '\'' +
                ", type='" + type + '\'' +
                ", readStatus=" + readStatus +
                ", needSysNotify=" + needSysNotify +
                ", requesterUserId=" + requesterUserId +
                ", requesterNemoDeviceId=" + requesterNemoDeviceId +
                ", requesterNemoNumber='" + requesterNemoNumber + '\'' +
                ", requesterNemoDisplayName='" + requesterNemoDisplayName + '\'' +
                ", requesterUserPhone='" + requesterUserPhone + '\'' +
                ", requesterNemoCircleName='" + requesterNemoCircleName + '\'' +
                ", requesteeUserId=" + requesteeUserId +
                ", requesteeUserDisplayName='" + requesteeUserDisplayName + '\'' +
                ", requesteeUserPicture='" + requesteeUserPicture + '\'' +
                ", requesteeNemoDeviceId=" + requesteeNemoDeviceId +
                ", requesteeNemoCircleName='" + requesteeNemoCircleName + '\'' +
                ", nemoRequestType='" + nemoRequestType + '\'' +
                ", requesterId=" + requesterId +
                ", isPrivacy=" + isPrivacy +
                ", timestamp=" + timestamp +
                ", deviceId=" + deviceId +
                ", photoes='" + photoes + '\'' +
                ", headers='" + headers + '\'' +
                ", url='" + url + '\'' +
                ", productPicture='" + productPicture + '\'' +
                ", productName='" + productName + '\'' +
                ", sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", buyer='" + buyer + '\'' +
                ", faceId='" + faceId + '\'' +
                ", authority=" + authority +
                ", buttons='" + buttons + '\'' +
                ", showTime=" + showTime +
                ", mDeviceType=" + mDeviceType +
                ", deviceModel = " + deviceModel + '}';
    }

    /**
     * Writes the whole object through Java serialization instead of field-by-field Parcel calls.
     * Every field, including ones added later, travels without changing this method, but only a
     * class with the same serialVersionUID can read the data back. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }


    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }


    /**
     * 消息类型
     */
    public static final class MessageType {
        /**
         * String codes for message types, for example TEXT_MESSAGE holds "TEXT_MESSAGE". As plain
         * String constants they must be compared with equals, since a value parsed from JSON or
         * read from the database is a different String object from the constant.
         */
        public static final String PHOTO_MESSAGE = "PHOTO_MESSAGE";
        public static final String MEMBERS_MESSAGE = "MEMBERS_MESSAGE";
        public static final String KIDS_GUARD = "KIDS_GUARD";
        public static final String UNLOCK_MESSAGE = "UNLOCK_MESSAGE";
        public static final String ACTIVITY_MESSAGE = "ACTIVITY_MESSAGE";
        public static final String TEXT_MESSAGE = "TEXT_MESSAGE";
        public static final String MISS_CALL_MESSAGE = "MISS_CALL_MESSAGE";
        public static final String MISS_CALL_MIUI_OPEN_MESSAGE = "MISS_CALL_MIUI_OPEM_MESSAGE";
        public static final String NOTIFY_NEMO_INSTALL_RESULT = "NOTIFY_NEMO_INSTALL_RESULT";
        public static final String NOTIFY_CALLED_MISSED_CALL = "NOTIFY_CALLED_MISSED_CALL";// 未接来电

        public static final String NOTIFY_NEMOCIRCLE_CALL = "NOTIFY_NEMOCIRCLE_CALL";// 有通话呼入
        public static final String NOTIFY_NEMOCIRCLE_CALL_FINISH = "NOTIFY_NEMOCIRCLE_CALL_FINISH";// 通话结束
        public static final String NOTIFY_OBSERVER_NEMOCIRCLE_CALL = "NOTIFY_OBSERVER_NEMOCIRCLE_CALL";// 观察者-有通话呼入
        public static final String NOTIFY_OBSERVER_NEMOCIRCLE_CALL_FINISH = "NOTIFY_OBSERVER_NEMOCIRCLE_CALL_FINISH";// 观察者-通话结束

        public static final String BAIDUACCOUNT_TOKEN_INVALID = "BAIDUACCOUNT_TOKEN_INVALID";// 百度token失效
        public static final String BAIDUACCOUNT_BOUND = "BAIDUACCOUNT_BOUND";

        public static final String FACE_CHANGE_NOTIFY = "FACE_CHANGE_NOTIFY";// face change
        public static final String FACE_REFERENCE_CHANGE = "FACE_REFERENCE_CHANGE";// face reference change

        public static final String ADMIN_CHANGED = "ADMIN_CHANGED";// admin change

        public static final String CAMERA_STATUS_NOTIFY = "CAMERA_STATUS_NOTIFY";

        public static final String FRIEND_REQ = "FRIEND_REQ";
        public static final String FRIEND_REQ_FINISHED = "FRIEND_REQ_FINISHED";
        public static final String MEMBER_REQ_FINISHED = "MEMBER_REQ_FINISHED";
        public static final String FRIEND_REMOVED = "FRIEND_REMOVED";
        public static final String FRIEND_UPDATED = "FRIEND_UPDATED";

        public static final String DEVICE_ADDED = "DEVICE_ADDED";
        public static final String DEVICE_REMOVED = "DEVICE_REMOVED";
        public static final String DEVICE_PRESENCE = "DEVICE_PRESENCE";

        public static final String NEMO_CIRCLE_CHANGE = "NEMO_CIRCLE_CHANGE";
        public static final String YOU_EXIT_A_CIRCLE = "YOU_EXIT_A_CIRCLE";

        public static final String YOU_ENTER_A_CIRCLE = "YOU_ENTER_A_CIRCLE";
        public static final String NEMO_CHANGED = "NEMO_CHANGED";

        public static final String NEMO_REQ = "NEMO_REQ";
        public static final String AUTHORITY_RULES_CHANGE = "AUTHORITY_RULES_CHANGE";

        public static final String NEMO_REQ_FINISHED = "NEMO_REQ_FINISHED";
        public static final String ADD_RECORD_TO_ALBUM = "ADD_RECORD_TO_ALBUM";
        public static final String CHANGE_NEMO_CONFIG = "CHANGE_NEMO_CONFIG";
        public static final String USER_CONFIG_CHANGE = "USER_CONFIG_CHANGE";

        public static final String NEMO_NETTOOL_ADVICE = "NEMO_NETTOOL_ADVICE";//推荐使用配网工具通知
        public static final String NEMO_AVATAR_CHANGED = "NEMO_AVATAR_CHANGED";//头像变动通知

        public static final String ADD_CLOUD_CONFERENCE = "ADD_CLOUD_CONFERENCE";
        public static final String UPDATE_CLOUD_CONFERENCE = "UPDATE_CLOUD_CONFERENCE";
        public static final String UPDATE_OBSERVER_PERMISSION = "UPDATE_OBSERVER_PERMISSION";
        public static final String NEMO_CIRCLE_REFRESH = "NEMO_CIRCLE_REFRESH";
        public static final String CONFIG_NOTIFY = "CONFIG_NOTIFY";//配置通知
        public static final String NEMO_SHOPPING_RESULT = "NEMO_SHOPPING_RESULT";//购物结果通知
    }

    /**
     * Plain integer names for 0, 1 and 2.
     */
    public static final class Codes {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
    }

    /**
     * Two request kinds, each carrying a lowercase string: getType on DEVICEID returns "deviceid",
     * while name() returns "DEVICEID". The nemoRequestType field is a plain String, so which form
     * it holds is up to the code that sets it.
     */
    public enum NemoRequestType {
        USERID("userid"),
        DEVICEID("deviceid");
        private String type;

        NemoRequestType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public int getEventSource() {
        return eventSource;
    }

    public void setEventSource(int eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * Button description kept inside the buttons JSON string of a Notification. It pairs a title
     * and an image resource with an integer event code and a click flag, and each field has a
     * getter and a setter.
     */
    public static class ChatBoxButton implements Serializable {
        /**
         * Event codes in the range 9989 to 10002 for a button's event field, apart from the
         * 5000-range picture codes of Notification.
         */
        public static final int DETAIL_BTN_EVENT = 9999;
        public static final int KNOW_BTN_EVENT = 9998;
        public static final int LOCK_BTN_EVENT = 9997;
        public static final int UNLOCK_BTN_EVENT = 9996;
        public static final int YES_BTN_EVENT = 9995;
        public static final int NO_BTN_EVENT = 9994;
        public static final int FRIEND_REQ_INVITE_BTN_EVENT = 9992;
        public static final int FRIEND_REQ_API_BTN_EVENT = 9993;
        public static final int NEMO_REQ_INVITE_BTN_EVENT = 9991;
        public static final int FRIEND_REQ_FROM_API_BTN_EVENT = 9990;
        public static final int GUIDE_INVITE_BTN_EVENT = 10000;
        public static final int CALL_BACK = 9989;  // 回拨电话
        public static final int MIUI_LEFT = 10001; // miui开启弹框第一个按钮
        public static final int MIUI_RIGHT = 10002; // miui开启弹框第二个按钮

        /**
         * All four fields start at their defaults (null, 0, 0, false) unless a constructor or a
         * setter fills them.
         */
        private String title;
        private int imageResId;
        private int event;
        private boolean onClickEvent;

        /**
         * Empty button with every field at its default, to be filled in through the setters.
         */
        public ChatBoxButton() {

        }

        /**
         * Sets only the event code; title stays null and imageResId stays 0.
         */
        public ChatBoxButton(int event) {
            this.event = event;
        }

        /**
         * Full constructor; onClickEvent is still false afterwards.
         */
        public ChatBoxButton(String title, int imageResId, int event) {
            this.title = title;
            this.imageResId = imageResId;
            this.event = event;
        }

        public int getEvent() {
            return event;
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Defaults to false; only setOnClickEvent changes it, because no constructor takes it.
         */
        public boolean isOnClickEvent() {
            return onClickEvent;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public void setOnClickEvent(boolean onClickEvent) {
            this.onClickEvent = onClickEvent;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
