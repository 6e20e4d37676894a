/*
 * Describes one participant's video tile: mute flags, peer identity, video source, size, rotation,
 * a LayoutState and device capabilities. The class and its two nested enums cross a Parcel as
 * Java-serialized objects through writeSerializable and readSerializable. getLocalLayout builds
 * the entry for the local device by filling one shared static instance under the class lock, with
 * its size taken from the video config. Equality and hashing use only id and peerUri, so two
 * layouts for the same participant in different states compare equal.
 */
package com.obvovik.open.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.RtcEnvManager;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.open.RtcDeviceMediaCapability;
import com.obvovik.open.RtcUri;

import java.io.Serializable;
import java.util.Objects;

public class RtcConfereeLayout implements Parcelable, Serializable {
    /**
     * Created on first use and then reused and overwritten by every getLocalLayout call; as a
     * static field it is never part of a serialized layout.
     */
    private static RtcConfereeLayout localLayoutInfo = null;

    public int id;
    public boolean isAudioMute;
    public boolean isVideoMute;
    public boolean isActiveSpeaker;
    public String  peerName;
    public RtcUri peerUri;
    public String  videoSourceId;
    public int  rotation;

    public enum LayoutState implements Parcelable, Serializable {
        kLayoutStateIdle,           // 未加入会议，未开启音视频
        kLayoutStateObserving,      // 观察状态，加入会议，未开启音视频
        kLayoutStateMute,           // 禁麦禁摄状态，加入会议，已开启音视频，无音视频数据
        kLayoutStateRequesting,     // 请求接收音视频状态，加入会议，已开启音视频，等待发流端(上行端)发起视频请求
        kLayoutStateNoBandwidth,    // 带宽不足状态，加入会议，已开启音视频，请求后带宽不足
        kLayoutStateNoDecoder,      // 解码能力不足状态，加入会议，已开启音视频，请求后解码能力不足
        kLayoutStateReceived,       // 接受音视频状态，加入会议，已开启音视频
        kLayoutStateTelephone,      // 上行端挂断电话置灰状态,未加入会议，未开启音视频
        kLayoutStateLocalTelephone, // 下行端自己挂断电话置灰状态，未加入会议，未开启音视频
        kLayoutStateAudioOnly,      // 仅接收音频
        kLayoutStateReceivedAudioOnly, // 仅接收音频，出现重新更新视频状态
        kLayoutStateAddConferee,     // 入会状态
        kLayoutStateVideoEncodeUnsupported, // 对方不支持视频解码
        ;

        /**
         * Enum constants are serialized by name, so readSerializable returns the existing
         * constant; renaming a constant breaks reading values written under the old name, while
         * reordering does not.
         */
        public static final Creator<LayoutState> CREATOR = new Creator<LayoutState>() {
            @Override
            public LayoutState createFromParcel(Parcel source) {
                return (LayoutState) source.readSerializable();
            }

            @Override
            public LayoutState[] newArray(int size) {
                return new LayoutState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    public RtcConfereeLayout.LayoutState layoutState;
    public int  width;
    public int  height;
    public VideoMuteReason videoMuteReason;
    public int videoViewId;
    public RtcDeviceMediaCapability audioDevCap;
    public RtcDeviceMediaCapability videoDevCap;

    public static final Creator<RtcConfereeLayout> CREATOR = new Creator<RtcConfereeLayout>() {
        @Override
        public RtcConfereeLayout createFromParcel(Parcel source) {
            return (RtcConfereeLayout) source.readSerializable();
        }

        @Override
        public RtcConfereeLayout[] newArray(int size) {
            return new RtcConfereeLayout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes the config from RtcEnvManager.getVideoConfig. With previewWidth 0 and width 1280 it
     * passes 1280, and with previewWidth 640 it passes 640. Height is chosen the same way but
     * independently, so previewWidth 640 with previewHeight 0 and height 720 gives 640 by 720.
     */
    public static synchronized RtcConfereeLayout getLocalLayout() {
        MediaSettings settings = RtcEnvManager.getVideoConfig();
        MediaSettings.VideoInSettings in = settings.videoIn;
        // 优先使用预览尺寸，未设置时退回采集尺寸
        return getLocalLayout(in.previewWidth != 0 ? in.previewWidth : in.width,
                in.previewHeight != 0 ? in.previewHeight : in.height);
    }

    /**
     * Returns the same shared instance on each call, so a caller holding an earlier result sees
     * its fields replaced. Synchronizing on the class keeps two callers from interleaving these
     * resets. isActiveSpeaker and peerUri are not assigned here and keep whatever was last set on
     * the shared object.
     */
    public static synchronized RtcConfereeLayout getLocalLayout(int width, int height) {
        if (localLayoutInfo == null) {
            localLayoutInfo = new RtcConfereeLayout();
        }
        RtcConfereeLayout layout = localLayoutInfo;
        layout.id = 0;
        layout.isAudioMute = false;
        layout.isVideoMute = false;
        layout.peerName = "本机";
        layout.width = width;
        layout.height = height;
        layout.rotation = 0;
        layout.videoMuteReason = RtcConfereeLayout.VideoMuteReason.MuteByUser;
        layout.layoutState = RtcConfereeLayout.LayoutState.kLayoutStateReceived;
        layout.videoViewId = 0;
        // Ties the local entry to the capturer's fixed preview source id.
        layout.videoSourceId = RtcVideoCapturer.SOURCE_ID_LOCAL_PREVIEW;
        layout.audioDevCap = RtcDeviceMediaCapability.CAPTURE_AND_PLAY;
        layout.videoDevCap = RtcDeviceMediaCapability.CAPTURE_AND_PLAY;
        return layout;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain RtcConfereeLayout.
        if ((o == null) || (RtcConfereeLayout.class != o.getClass())) return false;
        RtcConfereeLayout that = (RtcConfereeLayout) o;
        // Mute flags, state and size are ignored here; changing id or peerUri while the object is
        // in a hash set or is a map key leaves it filed under its old hash.
        return (id == that.id) && Objects.equals(peerUri, that.peerUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, peerUri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, including peerUri and both capability fields, as one serialized
        // value that CREATOR casts back.
        dest.writeSerializable(this);
    }

    public enum VideoMuteReason implements Parcelable, Serializable {
        MuteByUser,        // 用户主动禁播
        MuteByBWLimit,     // 带宽限制导致禁播
        MuteByNoInput,     // 摄像头采集失败导致禁播
        @Deprecated
        MuteByConfMgmt,    // 会管禁播, deprecated, 统一用MuteByUser
        MuteByCameraDisabled,    // 关闭了camera权限

        ;
        public static final Creator<VideoMuteReason> CREATOR = new Creator<VideoMuteReason>() {
            @Override
            public VideoMuteReason createFromParcel(Parcel source) {
                return (VideoMuteReason) source.readSerializable();
            }

            @Override
            public VideoMuteReason[] newArray(int size) {
                return new VideoMuteReason[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    /**
     * Leaves out rotation and videoViewId.
     */
    @Override
    public String toString() {
        return "RtcConfereeLayout{" +
                "id=" + id +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", peerName='" + peerName + '\'' +
                ", peerUri=" + peerUri +
                ", videoSourceId='" + videoSourceId + '\'' +
                ", layoutState=" + layoutState +
                ", width=" + width +
                ", height=" + height +
                ", videoMuteReason=" + videoMuteReason +
                ", audioDevCap=" + audioDevCap +
                ", videoDevCap=" + videoDevCap +
                '}';
    }
}
