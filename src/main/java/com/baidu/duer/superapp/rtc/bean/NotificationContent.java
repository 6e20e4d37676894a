/*
 * Holds the payload of one notification message as a flat set of fields, plus a nested Requestee
 * record, and carries it between Android components through Parcel. Most members are plain getters
 * and setters. writeToParcel and the Parcel constructor are a matched pair: they must write and
 * read the same fields, in the same order, with matching Parcel methods, because a Parcel stores
 * no field names. CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 * getAudioConfig gathers the six audio settings into a fresh map, and toString renders most scalar
 * fields and the two string lists as text.
 */
package com.baidu.duer.superapp.rtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.rest.model.ChangeNemoConfigData;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircleAuthDevice;
import com.valvirex.android.rest.model.NemoCircleAuthUser;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.ReqNemo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No field is required here: every field may stay at its default, and nothing in this class checks
 * type against the other fields. Any new field must also be added to writeToParcel and the Parcel
 * constructor at the same position, or it is silently lost when the object crosses a Parcel.
 */
public class NotificationContent implements Parcelable {
    private String msgId;
    private String type; //对应NotificationCmd
    /**
     * A primitive long, so 0 means both "not set" and a real zero id. The same holds for every
     * long and int field here, unlike the boxed enableOpus and newOpus, which can also be null.
     */
    private long id; // 加好友addfriend ; 好友申请addfriendrequest  id
    private String friend; //添加好友名称
    private String friendname; //添加好友对应的昵称
    private String friendphone; //添加好友对应的电话

    private String friendpicture; //添加好友对应的头像
    private String requester; // 加好友被申请addfriendresponse
    private String requestername; // 加好友被申请addfriendresponse
    private String requesterpicture; // 加好友被申请addfriendresponse
    private String requesterphone; // 加好友被申请addfriendresponse
    private String message; // 加好友被申请addfriendresponse
    private String owner;
    private String friendid;
    private String displayname;
    private String profilepicture;
    private long deviceId;
    private String presence;
    private long time;
    private String nemoName;
    /**
     * nemoid and nemoId are two separate fields with separate accessors and separate parcel slots,
     * written nemoid first. Setting one leaves the other unchanged, so a reader must use the same
     * one the writer filled.
     */
    private long nemoid;
    private long nemoId;
    private long circleid;
    private long fileId;
    private String requesttype;
    private long requesterid;
    private long targetnemo;

    public String getSourceCircleName() {
        return sourceCircleName;
    }

    public void setSourceCircleName(String sourceCircleName) {
        this.sourceCircleName = sourceCircleName;
    }

    public String getSourceNemoNumber() {
        return sourceNemoNumber;
    }

    public void setSourceNemoNumber(String sourceNemoNumber) {
        this.sourceNemoNumber = sourceNemoNumber;
    }

    public String getTargetCircleName() {
        return targetCircleName;
    }

    public void setTargetCircleName(String targetCircleName) {
        this.targetCircleName = targetCircleName;
    }

    private String sourceCircleName;
    private String  sourceNemoNumber;
    private String targetCircleName;
    private long circleofnemo;
    private String memberType;
    private long memberId;
    private long timestamp;
    private String channel;
    private long operator;
    private String recordid;
    private long count;
    private String url;
    private String thumbnail;
    /**
     * A separate field from displayname above, with its own accessors and its own parcel slot
     * after thumbnail. Filling one does not fill the other.
     */
    private String displayName;
    private String decryptAlgorithm; // 加密算法
    private String decryptKey; // 加密的密钥

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Although it is marked as local-only, it is still written to and read from the Parcel as a
     * long. This differs from Requestee.requestTimestamp, which is a String.
     */
    private long requestTimestamp; // 本地使用的属性
    private String flowControl;
    private int  adviceType;

    private String adviceId; // 回复使用的属性

    private long createTime;
    private String avatar; // 公告头像

    /**
     * May be null. writeParcelable writes a null marker in that case, and readParcelable turns it
     * back into null, so a missing requestee survives the round trip.
     */
    private Requestee requestee;

    /**
     * Returns the boxed field, which is null until setNewOpus is called or when the Parcel carried
     * null. A caller that unboxes it to boolean must handle null first.
     */
    public Boolean isNewOpus() {
        return newOpus;
    }

    /**
     * Takes a primitive, so through this setter the field can only become true or false. Null
     * comes only from the default or from a Parcel.
     */
    public void setNewOpus(boolean newOpus) {
        this.newOpus = newOpus;
    }

    /**
     * Boxed so that null ("not sent") stays distinct from false. Both flags are parcelled with
     * writeValue/readValue rather than as a byte, and that pairing keeps the null.
     */
    private Boolean enableOpus;
    private Boolean newOpus; // opus编码

    private String embedAEC = "";//嵌入式算法 默认为""，表示在aecConfigTag中的读取权重

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public void setRenderSampleRate(String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public void setOutDRCGain(String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    /**
     * These strings start as "", but the Parcel constructor overwrites them with whatever was
     * read. An object rebuilt from a Parcel whose writer held null therefore has null here, not
     * "".
     */
    private String audioSource = ""; //音源 默认空即为aecConfigTag读取权重
    private String streamType = "";//流类 默认空即为aecConfigTag读取权重
    private String captureSampleRate = "";//采样率 默认空即为aecConfigTag读取权重
    private String renderSampleRate = ""; //采样率 默认空即为aecConfigTag读取权重
    private String outDRCGain = ""; //输出DRC增益 默认空即为aecConfigTag读取权重
    /**
     * Public and declared far down, yet it is the first field written and read in the Parcel. Its
     * slot is position one in the order, whatever its place in the declarations.
     */
    public String config_tag; //AEC配置的Tag

    //商品下单消息
    private String productPicture; //购买的商品图片
    private String productName; //购买的商品标题
    private String sku;
    private String price;
    private String paymentMethod;
    private String buyer;
    private String deviceName;
    private String faceId; // 人脸数据id
    private int cameraStatus; // 摄像头状态
    private ArrayList<CommunityRules> authorityRules; // the rights asked for or granted in a circle request
    /**
     * Starts as an empty list, so a freshly constructed object returns an empty list, not null.
     * The Parcel constructor replaces it with createTypedArrayList's result. An empty list
     * round-trips as a new empty list; a null one written by a writer comes back as null.
     */
    private List<ReqNemo> sourcenemos = new ArrayList<>(); // the devices a request comes from
    private List<Notification.ChatBoxButton> actions; // the buttons the message shows
    /**
     * addedUsers, removedUsers, addedNemos, removedNemos, actions, config and authorityRules have
     * no setters. Within this class they are assigned only by the Parcel constructor, so a
     * default-constructed object returns null from their getters.
     */
    private List<NemoCircleAuthUser> addedUsers; // circle change: users added
    private List<NemoCircleAuthUser> removedUsers; // circle change: users removed
    private List<NemoCircleAuthDevice> addedNemos; // circle change: devices added
    private List<NemoCircleAuthDevice> removedNemos; // circle change: devices removed
    private List<ChangeNemoConfigData.KVConfig> config; // device config change: the changed name/value pairs
    private List<String> members; // 人脸消息中，当前设备中已录入人脸的id集合
    /**
     * Unlike the typed lists below, members and photoes have setters. Both are parcelled with
     * writeStringList/createStringArrayList, so a null list stays null after the round trip.
     */
    private List<String> photoes;
    private int opType;
    private String pic; // 头像
    private int authority;

    private int screenStatus; // 屏幕工作状态


    private int deviceType; //操作设备类型,值为AppConstants.SCREEN 或者AppConstants.PLAYER
    private String deviceModel; //根据deviceType类型值判断

    private String msg; // 解绑成员昵称
    private long sequence; //1V1拜访使用
    private String targetNemoAvatar; //目标数字人头像
    private String sourceNemoAvatar; //源数字人头像

    private String agreername;


    /**
     * Parcelled as a long after agreername. It is not among the fields toString prints.
     */
    private long requestTime;
    //1V1拜访使用结束

    private long oldAdmin; // 老的管理员id ，在管理员变更中使用
    /**
     * Written and read with newAdmin before oldAdmin, the reverse of the declaration order. The
     * two slots must keep that order in both writeToParcel and the Parcel constructor.
     */
    private long newAdmin; // 新管理员id ,在管理员变更中使用

    public String getSourceNemoModel() {
        return sourceNemoModel;
    }

    public void setSourceNemoModel(String sourceNemoModel) {
        this.sourceNemoModel = sourceNemoModel;
    }

    public String getTargetNemoModel() {
        return targetNemoModel;
    }

    public void setTargetNemoModel(String targetNemoModel) {
        this.targetNemoModel = targetNemoModel;
    }

    private String  sourceNemoModel;
    private String  targetNemoModel;

    public int getSenderDeviceType() {
        return senderDeviceType;
    }

    public void setSenderDeviceType(int senderDeviceType) {
        this.senderDeviceType = senderDeviceType;
    }

    private int senderDeviceType;  // 消息发出端设备类型

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public long getOldAdmin() {
        return oldAdmin;
    }

    public void setOldAdmin(long oldAdmin) {
        this.oldAdmin = oldAdmin;
    }

    public long getNewAdmin() {
        return newAdmin;
    }

    public void setNewAdmin(long newAdmin) {
        this.newAdmin = newAdmin;
    }

    public int getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(int adviceType) {
        this.adviceType = adviceType;
    }

    public String getAdviceId() {
        return adviceId;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAgreername() {
        return agreername;
    }

    public void setAgreername(String agreername) {
        this.agreername = agreername;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * Parcelled as a single byte, 1 for true and 0 for false. On reading, any nonzero byte gives
     * true.
     */
    private boolean isEnd;
    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public List<String> getPhotoes() {
        return photoes;
    }

    public void setPhotoes(List<String> photoes) {
        this.photoes = photoes;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object. The declared type is ArrayList because createTypedArrayList produces one.
     */
    public ArrayList<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public List<ReqNemo> getSourcenemos() {
        return sourcenemos;
    }

    public List<Notification.ChatBoxButton> getActions() {
        return actions;
    }

    public List<NemoCircleAuthUser> getAddedUsers() {
        return addedUsers;
    }

    public List<NemoCircleAuthUser> getRemovedUsers() {
        return removedUsers;
    }

    public List<NemoCircleAuthDevice> getAddedNemos() {
        return addedNemos;
    }

    public List<NemoCircleAuthDevice> getRemovedNemos() {
        return removedNemos;
    }

    /**
     * Returns the stored list directly. On an object rebuilt from a Parcel, its elements come from
     * readArrayList, whose element type is not checked when it is read; a wrong element type shows
     * up only when an element is used.
     */
    public List<ChangeNemoConfigData.KVConfig> getConfig() {
        return config;
    }

    /**
     * The audio settings of an audio config message, under the keys UserConfig.getAudioConfig uses.
     */
    public Map<String, String> getAudioConfig() {
        // A fresh map is built on each call, so edits to the returned map never reach this object.
        // HashMap rounds the requested capacity of 10 up to 16, whose resize threshold is 12, so
        // the six entries never cause a resize.
        Map<String, String> audioConfig = new HashMap<String, String>(10);
        // Values go in as they stand. The fields default to "", but a setter or a Parcel can leave
        // null, and HashMap keeps a null value, so each of the six keys is always present even
        // when its value is null.
        audioConfig.put(UserConfig.KEY_EMBEDAEC, embedAEC);
        audioConfig.put(UserConfig.KEY_AUDIOSOURCE, audioSource);
        audioConfig.put(UserConfig.KEY_STREAMTYPE, streamType);
        audioConfig.put(UserConfig.KEY_CAPTURESAMPLERATE, captureSampleRate);
        audioConfig.put(UserConfig.KEY_RENDERSAMPLERATE, renderSampleRate);
        audioConfig.put(UserConfig.KEY_OUTDRCGAIN, outDRCGain);
        return audioConfig;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public long getRequesterid() {
        return requesterid;
    }

    /**
     * The parameter is named requestedid, but it is stored into requesterid, the same field
     * getRequesterid returns and the one parcelled after requesttype.
     */
    public void setRequesterid(long requestedid) {
        this.requesterid = requestedid;
    }


    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getFriendname() {
        return friendname;
    }

    public void setFriendname(String friendname) {
        this.friendname = friendname;
    }

    public String getFriendpicture() {
        return friendpicture;
    }

    public void setFriendpicture(String friendpicture) {
        this.friendpicture = friendpicture;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getRequestername() {
        return requestername;
    }

    public void setRequestername(String requestername) {
        this.requestername = requestername;
    }

    public String getRequesterpicture() {
        return requesterpicture;
    }

    public void setRequesterpicture(String requesterpicture) {
        this.requesterpicture = requesterpicture;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getPresence() {
        return presence;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNemoName() {
        return nemoName;
    }

    public void setNemoName(String nemoName) {
        this.nemoName = nemoName;
    }

    public long getNemoid() {
        return nemoid;
    }

    public void setNemoid(long nemoid) {
        this.nemoid = nemoid;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public long getCircleid() {
        return circleid;
    }

    public void setCircleid(long circleid) {
        this.circleid = circleid;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    public long getTargetnemo() {
        return targetnemo;
    }

    public void setTargetnemo(long targetnemo) {
        this.targetnemo = targetnemo;
    }

    public long getCircleofnemo() {
        return circleofnemo;
    }

    public void setCircleofnemo(long circleofnemo) {
        this.circleofnemo = circleofnemo;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }

    public String getFriendphone() {
        return friendphone;
    }

    public void setFriendphone(String friendphone) {
        this.friendphone = friendphone;
    }

    public String getRequesterphone() {
        return requesterphone;
    }

    public void setRequesterphone(String requesterphone) {
        this.requesterphone = requesterphone;
    }

    public Requestee getRequestee() {
        return requestee;
    }

    public void setRequestee(Requestee requestee) {
        this.requestee = requestee;
    }

    /**
     * A small record for the other party of a request. It is parcelled as one nested Parcelable
     * inside NotificationContent, and its fields are public as well as exposed through accessors.
     */
    public static class Requestee implements Parcelable {

        /**
         * Boxed Long, so a missing id (null) stays distinct from 0. This is why writeToParcel uses
         * writeValue for it instead of writeLong.
         */
        public Long id;
        public String name;
        public String avatar;
        public String requestTimestamp;

        /**
         * Leaves all four fields null. It is the constructor for building a Requestee by hand,
         * while the Parcel constructor below is used by CREATOR.
         */
        public Requestee() {
        }


        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRequestTimestamp() {
            return requestTimestamp;
        }

        public void setRequestTimestamp(String requestTimestamp) {
            this.requestTimestamp = requestTimestamp;
        }


        /**
         * 0 means the record holds no file descriptors; none of its four fields can carry one.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue writes a type tag before the number, or a null tag when id is null. The
            // read below casts the value back to Long, so the order id, name, avatar,
            // requestTimestamp must match in both methods.
            dest.writeValue(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeString(this.requestTimestamp);
        }

        public Requestee(Parcel in) {
            // Reads in exactly the order writeToParcel wrote. The cast to Long holds because the
            // matching write stored a Long or null; a null tag yields null, which the cast passes
            // through.
            this.id = (Long) in.readValue(Long.class.getClassLoader());
            this.name = in.readString();
            this.avatar = in.readString();
            this.requestTimestamp = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name when unmarshalling. createFromParcel
         * delegates to the Parcel constructor, and newArray only allocates an array of nulls of
         * the requested size.
         */
        public static final Parcelable.Creator<Requestee> CREATOR = new Parcelable.Creator<Requestee>() {
            @Override
            public Requestee createFromParcel(Parcel source) {
                return new Requestee(source);
            }

            @Override
            public Requestee[] newArray(int size) {
                return new Requestee[size];
            }
        };
    }


    /**
     * Leaves every field at its declared initial value: the six audio strings are "", sourcenemos
     * is an empty list, and everything else is null, 0 or false.
     */
    public NotificationContent(){

    }
    public int getScreenStatus() {
        return screenStatus;
    }


    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }


    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getEmbedAEC() {
        return embedAEC;
    }

    public void setEmbedAEC(String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public Boolean isEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(Boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public void setCaptureSampleRate(String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public String getDecryptAlgorithm() {
        return decryptAlgorithm;
    }

    public void setDecryptAlgorithm(String decryptAlgorithm) {
        this.decryptAlgorithm = decryptAlgorithm;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
    }

    /**
     * 0 means no file descriptors are written. Every field is a string, number, boolean, list or
     * nested Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel stores values positionally, so the order of these calls is the contract with the
     * Parcel constructor. Inserting, removing or reordering one write without the matching read
     * shifts every later read, and the rebuilt object then holds values from the wrong slots or
     * fails while reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // config_tag comes first even though it is declared after the audio fields. The Parcel
        // constructor reads it first to match.
        dest.writeString(this.config_tag);
        dest.writeString(this.msgId);
        dest.writeString(this.type);
        // Primitive longs and ints are written raw, with no null marker, so 0 and "unset" look the
        // same on the other side.
        dest.writeLong(this.id);
        dest.writeString(this.friend);
        dest.writeString(this.friendname);
        dest.writeString(this.friendphone);
        dest.writeString(this.friendpicture);
        dest.writeString(this.requester);
        dest.writeString(this.requestername);
        dest.writeString(this.requesterpicture);
        dest.writeString(this.requesterphone);
        dest.writeString(this.message);
        dest.writeString(this.owner);
        dest.writeString(this.friendid);
        dest.writeString(this.displayname);
        dest.writeString(this.profilepicture);
        dest.writeLong(this.deviceId);
        dest.writeString(this.presence);
        dest.writeLong(this.time);
        dest.writeString(this.nemoName);
        dest.writeLong(this.nemoid);
        dest.writeLong(this.nemoId);
        dest.writeLong(this.circleid);
        dest.writeLong(this.fileId);
        dest.writeString(this.requesttype);
        dest.writeLong(this.requesterid);
        dest.writeLong(this.targetnemo);
        dest.writeString(this.sourceCircleName);
        dest.writeString(this.sourceNemoNumber);
        dest.writeString(this.targetCircleName);
        dest.writeLong(this.circleofnemo);
        dest.writeString(this.memberType);
        dest.writeLong(this.memberId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.channel);
        dest.writeLong(this.operator);
        dest.writeString(this.recordid);
        dest.writeLong(this.count);
        dest.writeString(this.url);
        dest.writeString(this.thumbnail);
        dest.writeString(this.displayName);
        dest.writeString(this.decryptAlgorithm);
        dest.writeString(this.decryptKey);
        dest.writeLong(this.requestTimestamp);
        dest.writeString(this.flowControl);
        dest.writeInt(this.adviceType);
        dest.writeString(this.adviceId);
        dest.writeLong(this.createTime);
        dest.writeString(this.avatar);
        // writeParcelable records the concrete class name before the body, or a null marker.
        // readParcelable on the other side needs a class loader that can find Requestee.
        dest.writeParcelable(this.requestee, flags);
        // writeValue is used instead of writeByte so that a null Boolean is kept. The read side
        // casts each value back to Boolean in the same order, enableOpus then newOpus.
        dest.writeValue(this.enableOpus);
        dest.writeValue(this.newOpus);
        dest.writeString(this.embedAEC);
        dest.writeString(this.audioSource);
        dest.writeString(this.streamType);
        dest.writeString(this.captureSampleRate);
        dest.writeString(this.renderSampleRate);
        dest.writeString(this.outDRCGain);
        dest.writeString(this.productPicture);
        dest.writeString(this.productName);
        dest.writeString(this.sku);
        dest.writeString(this.price);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.buyer);
        dest.writeString(this.deviceName);
        dest.writeString(this.faceId);
        dest.writeInt(this.cameraStatus);
        // writeStringList writes a length and then each string, or a null marker for a null list.
        // createStringArrayList in the constructor undoes this.
        dest.writeStringList(this.members);
        dest.writeStringList(this.photoes);
        dest.writeString(this.pic);
        dest.writeInt(this.authority);
        dest.writeInt(this.screenStatus);
        dest.writeInt(this.deviceType);
        dest.writeString(this.deviceModel);
        dest.writeString(this.msg);
        dest.writeLong(this.sequence);
        dest.writeString(this.targetNemoAvatar);
        dest.writeString(this.sourceNemoAvatar);
        dest.writeString(this.agreername);
        dest.writeLong(this.requestTime);
        // Encodes the primitive flag as one byte. The constructor reads any nonzero byte as true.
        dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        dest.writeString(this.sourceNemoModel);
        dest.writeString(this.targetNemoModel);
        dest.writeInt(this.senderDeviceType);
        dest.writeInt(this.opType);
        // newAdmin is written before oldAdmin. Swapping one side only would exchange the two ids
        // after a round trip.
        dest.writeLong(this.newAdmin);
        dest.writeLong(this.oldAdmin);
        // writeTypedList writes the elements without class names. The reader must therefore name
        // the element CREATOR, which the constructor does with CommunityRules.CREATOR and
        // ReqNemo.CREATOR in this same order.
        dest.writeTypedList(this.authorityRules);
        dest.writeTypedList(this.sourcenemos);
        // writeList writes each element through writeValue with its type tag. Each element type
        // must be one writeValue supports, and the reader resolves it through the class loader
        // passed to readArrayList.
        dest.writeList(this.actions);
        dest.writeList(this.addedUsers);
        dest.writeList(this.removedUsers);
        dest.writeList(this.addedNemos);
        dest.writeList(this.removedNemos);
        dest.writeList(this.config);
    }

    /**
     * Mirrors writeToParcel line for line. Field initializers run first, so the "" audio defaults
     * and the empty sourcenemos list exist briefly and are then overwritten by the values read
     * here.
     */
    public NotificationContent(Parcel in) {
        // The first read pairs with the first write, config_tag. Every later read depends on the
        // same positional match.
        this.config_tag = in.readString();
        this.msgId = in.readString();
        this.type = in.readString();
        this.id = in.readLong();
        this.friend = in.readString();
        this.friendname = in.readString();
        this.friendphone = in.readString();
        this.friendpicture = in.readString();
        this.requester = in.readString();
        this.requestername = in.readString();
        this.requesterpicture = in.readString();
        this.requesterphone = in.readString();
        this.message = in.readString();
        this.owner = in.readString();
        this.friendid = in.readString();
        this.displayname = in.readString();
        this.profilepicture = in.readString();
        this.deviceId = in.readLong();
        this.presence = in.readString();
        this.time = in.readLong();
        this.nemoName = in.readString();
        this.nemoid = in.readLong();
        this.nemoId = in.readLong();
        this.circleid = in.readLong();
        this.fileId = in.readLong();
        this.requesttype = in.readString();
        this.requesterid = in.readLong();
        this.targetnemo = in.readLong();
        this.sourceCircleName = in.readString();
        this.sourceNemoNumber = in.readString();
        this.targetCircleName = in.readString();
        this.circleofnemo = in.readLong();
        this.memberType = in.readString();
        this.memberId = in.readLong();
        this.timestamp = in.readLong();
        this.channel = in.readString();
        this.operator = in.readLong();
        this.recordid = in.readString();
        this.count = in.readLong();
        this.url = in.readString();
        this.thumbnail = in.readString();
        this.displayName = in.readString();
        this.decryptAlgorithm = in.readString();
        this.decryptKey = in.readString();
        this.requestTimestamp = in.readLong();
        this.flowControl = in.readString();
        this.adviceType = in.readInt();
        this.adviceId = in.readString();
        this.createTime = in.readLong();
        this.avatar = in.readString();
        // readParcelable uses this class loader to find the class named in the Parcel. A null
        // written by writeParcelable comes back as null.
        this.requestee = in.readParcelable(Requestee.class.getClassLoader());
        // readValue returns a Boolean or null according to the tag writeValue stored, and the cast
        // accepts both.
        this.enableOpus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.newOpus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Replaces the "" default with the value read, which is null if the writer held null.
        this.embedAEC = in.readString();
        this.audioSource = in.readString();
        this.streamType = in.readString();
        this.captureSampleRate = in.readString();
        this.renderSampleRate = in.readString();
        this.outDRCGain = in.readString();
        this.productPicture = in.readString();
        this.productName = in.readString();
        this.sku = in.readString();
        this.price = in.readString();
        this.paymentMethod = in.readString();
        this.buyer = in.readString();
        this.deviceName = in.readString();
        this.faceId = in.readString();
        this.cameraStatus = in.readInt();
        // createStringArrayList returns a new ArrayList, or null when the writer's list was null.
        // The object never shares the writer's list.
        this.members = in.createStringArrayList();
        this.photoes = in.createStringArrayList();
        this.pic = in.readString();
        this.authority = in.readInt();
        this.screenStatus = in.readInt();
        this.deviceType = in.readInt();
        this.deviceModel = in.readString();
        this.msg = in.readString();
        this.sequence = in.readLong();
        this.targetNemoAvatar = in.readString();
        this.sourceNemoAvatar = in.readString();
        this.agreername = in.readString();
        this.requestTime = in.readLong();
        // Any nonzero byte is true. writeToParcel only writes 1 or 0.
        this.isEnd = in.readByte() != 0;
        this.sourceNemoModel = in.readString();
        this.targetNemoModel = in.readString();
        this.senderDeviceType = in.readInt();
        this.opType = in.readInt();
        // Same order as the writes: newAdmin, then oldAdmin.
        this.newAdmin = in.readLong();
        this.oldAdmin = in.readLong();
        // createTypedArrayList rebuilds each element with the given CREATOR and returns null when
        // a null list was written. authorityRules and sourcenemos can therefore come back null
        // even though sourcenemos starts as an empty list.
        this.authorityRules = in.createTypedArrayList(CommunityRules.CREATOR);
        this.sourcenemos = in.createTypedArrayList(ReqNemo.CREATOR);
        // readArrayList returns a raw ArrayList assigned to a typed list without checking element
        // types. A mismatch would surface only when an element is taken out and used.
        this.actions = in.readArrayList(Notification.ChatBoxButton.class.getClassLoader());
        this.addedUsers = in.readArrayList(NemoCircleAuthUser.class.getClassLoader());
        this.removedUsers = in.readArrayList(NemoCircleAuthUser.class.getClassLoader());
        this.addedNemos = in.readArrayList(NemoCircleAuthDevice.class.getClassLoader());
        this.removedNemos = in.readArrayList(NemoCircleAuthDevice.class.getClassLoader());
        this.config = in.readArrayList(ChangeNemoConfigData.KVConfig.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unmarshal a NotificationContent.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
     * nulls.
     */
    public static final Creator<NotificationContent> CREATOR = new Creator<NotificationContent>() {
        @Override
        public NotificationContent createFromParcel(Parcel source) {
            return new NotificationContent(source);
        }

        @Override
        public NotificationContent[] newArray(int size) {
            return new NotificationContent[size];
        }
    };

    /**
     * targetNemoAvatar and sourceNemoAvatar are parcelled right after sequence, target first, and
     * both appear in toString.
     */
    public String getTargetNemoAvatar() {
        return targetNemoAvatar;
    }

    public void setTargetNemoAvatar(String targetNemoAvatar) {
        this.targetNemoAvatar = targetNemoAvatar;
    }

    public String getSourceNemoAvatar() {
        return sourceNemoAvatar;
    }

    public void setSourceNemoAvatar(String sourceNemoAvatar) {
        this.sourceNemoAvatar = sourceNemoAvatar;
    }

    /**
     * Prints the fields roughly in declaration order. It leaves out deviceModel, requestTime,
     * isEnd, the two model fields, senderDeviceType, opType, the admin ids and the eight typed
     * lists, so two objects with identical text can still differ.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers and lists are not. For example,
        // an empty friend prints as friend='' and a null one as friend='null'; lists print through
        // their own toString, and a null list prints as null.
        return "NotificationContent{" +
                "msgId='" + msgId + '\'' +
                ", type='" + type + '\'' +
                ", id=" + id +
                ", friend='" + friend + '\'' +
                ", friendname='" + friendname + '\'' +
                ", friendphone='" + friendphone + '\'' +
                ", friendpicture='" + friendpicture + '\'' +
                ", requester='" + requester + '\'' +
                ", requestername='" + requestername + '\'' +
                ", requesterpicture='" + requesterpicture + '\'' +
                ", requesterphone='" + requesterphone + '\'' +
                ", message='" + message + '\'' +
                ", owner='" + owner + '\'' +
                ", friendid='" + friendid + '\'' +
                ", displayname='" + displayname + '\'' +
                ", profilepicture='" + profilepicture + '\'' +
                ", deviceId=" + deviceId +
                ", presence='" + presence + '\'' +
                ", time=" + time +
                ", nemoName='" + nemoName + '\'' +
                ", nemoid=" + nemoid +
                ", nemoId=" + nemoId +
                ", circleid=" + circleid +
                ", fileId=" + fileId +
                ", requesttype='" + requesttype + '\'' +
                ", requesterid=" + requesterid +
                ", targetnemo=" + targetnemo +
                ", sourceCircleName='" + sourceCircleName + '\'' +
                ", sourceNemoNumber='" + sourceNemoNumber + '\'' +
                ", targetCircleName='" + targetCircleName + '\'' +
                ", circleofnemo=" + circleofnemo +
                ", memberType='" + memberType + '\'' +
                ", memberId=" + memberId +
                ", timestamp=" + timestamp +
                ", channel='" + channel + '\'' +
                ", operator=" + operator +
                ", recordid='" + recordid + '\'' +
                ", count=" + count +
                ", url='" + url + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", displayName='" + displayName + '\'' +
                ", decryptAlgorithm='" + decryptAlgorithm + '\'' +
                ", decryptKey='" + decryptKey + '\'' +
                ", requestTimestamp=" + requestTimestamp +
                ", flowControl='" + flowControl + '\'' +
                ", adviceType=" + adviceType +
                ", adviceId='" + adviceId + '\'' +
                ", createTime=" + createTime +
                ", avatar='" + avatar + '\'' +
                ", requestee=" + requestee +
                ", enableOpus=" + enableOpus +
                ", newOpus=" + newOpus +
                ", embedAEC='" + embedAEC + '\'' +
                ", audioSource='" + audioSource + '\'' +
                ", streamType='" + streamType + '\'' +
                ", captureSampleRate='" + captureSampleRate + '\'' +
                ", renderSampleRate='" + renderSampleRate + '\'' +
                ", outDRCGain='" + outDRCGain + '\'' +
                ", config_tag='" + config_tag + '\'' +
                ", productPicture='" + productPicture + '\'' +
                ", productName='" + productName + '\'' +
                ", sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", buyer='" + buyer + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", faceId='" + faceId + '\'' +
                ", cameraStatus=" + cameraStatus +
                ", members=" + members +
                ", photoes=" + photoes +
                ", pic='" + pic + '\'' +
                ", authority=" + authority +
                ", screenStatus=" + screenStatus +
                ", deviceType=" + deviceType +
                ", msg='" + msg + '\'' +
                ", sequence=" + sequence +
                ", targetNemoAvatar='" + targetNemoAvatar + '\'' +
                ", sourceNemoAvatar='" + sourceNemoAvatar + '\'' +
                ", agreername='" + agreername + '\'' +
                '}';
    }
}
