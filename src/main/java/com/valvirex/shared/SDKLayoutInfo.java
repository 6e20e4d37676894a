package com.valvirex.shared;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Layout state for one video unit. Parceling goes through Java serialization, so every field must
 * stay serializable and the enums are written by constant name.
 */
public class SDKLayoutInfo implements Serializable, Parcelable {
    
    /**
     * Changing this value makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -7637604234490950454L;

    private String dataSourceID;
    /**
     * Whether current video unit is being audio muted.
     */
    boolean isAudioMute;
    /**
     * Whether current video unit is being video muted.
     */
    boolean isVideoMute;
    /**
     * Whether current video unit's speaker is the active speaker.
     */
    boolean isActiveSpeaker;

    boolean isAudioOnly;
    /**
     * The participant unique id for current video unit.
     */
    private int participantId;
    /**
     * The FECC opration
     */
    private int feccOri;
    /**
     * The device type for current video.
     */
    private DeviceType remoteType;
    /**
     * The remote name for current video unit.
     */
    private String remoteName;
    /**
     * The remote id for current video unit.
     */
    private String remoteID;
    /**
     * Layout video state.
     */
    private LayoutVideoState layoutVideoState;

    private String remotePicture;

    private boolean isAddOther;

    private MuteReason videoMuteReason;

    /**
     * Serialized by name: renaming a constant breaks reading older data, while reordering does
     * not.
     */
    public enum MuteReason {
        MuteByUser, MuteByBWLimit, MuteByNoInput, MuteByConfMgmt,MuteByCameraDisabled
    }

    public int getParticipantId() {
        return participantId;
    }

    /**
     * Set the participant unique id for current video unit.
     * 
     * @param participantId
     */
    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getFeccOri() {
        return feccOri;
    }

    /**
     * Set the remote device FECC operation type
     * 
     * @param feccOri
     */
    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public DeviceType getRemoteType() {
        return remoteType;
    }

    /**
     * Set the device type for current video.
     * 
     * @param remoteType
     */
    public void setRemoteType(DeviceType remoteType) {
        this.remoteType = remoteType;
    }

    public String getRemoteName() {
        return remoteName;
    }

    /**
     * Set the remote name for current video unit.
     * 
     * @param remoteName
     */
    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getRemoteID() {
        return remoteID;
    }

    /**
     * Set the remote id for current video unit.
     * 
     * @param remoteID
     */
    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public long getRemoteDeviceId() {
        if (TextUtils.isEmpty(remoteID)) {
            return 0;
        }
        long deviceId;
        // The broad catch covers both the NumberFormatException and the empty array that split
        // returns for "@".
        try {
            deviceId = Long.valueOf(remoteID.split("@")[0]);
        } catch (Exception e) {
            deviceId = 0;
        }
        return deviceId;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    /**
     * Set the data source id for speaker device
     * 
     * @param dataSourceID
     */
    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public void setAudioMute(boolean isAudioMute) {
        this.isAudioMute = isAudioMute;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setVideoMute(boolean isVideoMute) {
        this.isVideoMute = isVideoMute;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public void setActiveSpeaker(boolean isActiveSpeaker) {
        this.isActiveSpeaker = isActiveSpeaker;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public void setAudioOnly(boolean isAudioOnly) {
        this.isAudioOnly = isAudioOnly;
    }

    public LayoutVideoState getLayoutVideoState() {
        return layoutVideoState;
    }

    public void setLayoutVideoState(LayoutVideoState layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public String getRemotePicture() {
        return remotePicture;
    }

    public void setRemotePicture(String remotePicture) {
        this.remotePicture = remotePicture;
    }

    public boolean isAddOther() {
        return isAddOther;
    }

    public void setAddOther(boolean isAddOther) {
        this.isAddOther = isAddOther;
    }

    public MuteReason getVideoMuteReason() {
        return videoMuteReason;
    }

    public void setVideoMuteReason(MuteReason videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole object goes in as one serializable value and flags are ignored; createFromParcel
     * must read it back the same way.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    public static final Creator<SDKLayoutInfo> CREATOR =
            new Creator<SDKLayoutInfo>() {
                // The cast holds only while writeToParcel keeps writing this class alone.
                public SDKLayoutInfo createFromParcel(Parcel in) {
                    return (SDKLayoutInfo) in.readSerializable();
                }

                // Required by Parcelable.Creator for typed array creation.
                public SDKLayoutInfo[] newArray(int size) {
                    return new SDKLayoutInfo[size];
                }
            };

    @Override
    public String toString() {
        return "SDKLayoutInfo{" +
                "dataSourceID='" + dataSourceID + '\'' +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", isAudioOnly=" + isAudioOnly +
                ", participantId=" + participantId +
                ", feccOri=" + feccOri +
                ", remoteType=" + remoteType +
                ", remoteName='" + remoteName + '\'' +
                ", remoteID='" + remoteID + '\'' +
                ", layoutVideoState=" + layoutVideoState +
                ", remotePicture='" + remotePicture + '\'' +
                ", isAddOther=" + isAddOther +
                ", videoMuteReason=" + videoMuteReason +
                '}';
    }
}
