package media.rtc;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcStatus;

import java.util.ArrayList;

import room.RemoteUser;
import room.RoomListener;
import room.VideoStream;

/**
 *
 * 实时媒体通道-多人
 *
 */
public interface RtcRoom extends RtcBase {

    /**
     * RTC 房间回调
     */
    interface UserEventListener {
        /**
         * RTC 回调事件
         *
         * @param roomId 房间ID
         * @param userId userId
         * @param event  事件
         */
        void onUserEvent(long roomId, int userId, int event);
    }

    /**
     * RTC 房间加入回调
     */
    interface RoomCallback extends UserEventListener {

        /**
         * RTC 房间加入回调
         */
        void onRoomJoined();

        /**
         * rtc 房间主动退出
         */
        void onRoomLeft();

        /**
         * rtc 链接的用户下线
         */
        void onUserOffline(long userId);
    }

    /**
     * RTC 回调
     */
    interface RtcStatusListener {
        /**
         * 状态回调。
         *
         * @param status 类型
         * @param id     userId
         */
        void onStatusChanged(RtcStatus status, long id, String info);

        /**
         * 成功状态回调
         *
         * @param status 类型
         */
        void onSuccess(RtcStatus status);

        /**
         * 失败状态回调
         *
         * @param status 类型
         */
        void onError(RtcStatus status);
    }

    /**
     * 连接 RTC 服务
     *
     * @param roomId 房间ID
     * @param appId  appId
     * @param userId userId
     */
    void connect(long roomId, int appId, int userId, boolean operate);

    /**
     * Annotated non-null. Besides status changes, this listener receives separate success and
     * error callbacks.
     */
    void setStatusListener(@NonNull RtcStatusListener listener);

    /**
     * Unlike the status listener, this one has no nullness annotation.
     */
    void setRoomListener(RoomListener listener);

    /**
     * 断开链接 RTC 服务
     */
    void hangUp();

    /**
     * Level, type and route are plain ints, and this interface checks no range for them.
     */
    void setBeautyLevel(int level);

    void setFilterType(int type);

    void setAudioRoute(int route);

    void setAudioEnabled(boolean enabled);

    /**
     * 设置为大喇叭
     */
    void setSpeakerphone(boolean enable);

    /**
     * 加入房间
     *
     * @param roomId   roomId 房间ID
     * @param video    true 允许视频 false不允许视频
     * @return 当前在房间的角色数量
     */
    int addUser(long roomId, boolean video);

    /**
     * 离开房间
     *
     * @param roomId   roomId 房间ID
     * @param video    true 允许视频 false不允许视频
     * @return 当前在房间的角色数量
     */
    int removeUser(long roomId, boolean video);

    /**
     * 连接服务链路断开，重连
     */
    void reconnect();

    /**
     * Capture is started and stopped separately from startPreview and stopPreview.
     */
    void startCapture();

    void stopCapture();

    /**
     * 获取用户列表
     *
     * @return 用户列表
     */
    ArrayList<RemoteUser> getRemoteUsers();

    /**
     * Streams are listed separately from the users returned by getRemoteUsers.
     */
    ArrayList<VideoStream> getVideoStreams();

    /**
     * 设置视频清晰度
     *
     * @param profile 清晰度
     */
    void setVideoProfile(int profile);

    /**
     * 设置码率
     *
     * @param kbitrate 码率
     */
    void setBitrate(int kbitrate);

    /**
     * 是否开启视频
     *
     * @param enabled Video Enabled
     */
    void setVideoEnabled(boolean enabled);

    /**
     * 音频静音
     *
     * @param enabled Audio Mute
     */
    void setAudioMute(boolean enabled);

    void setVideoMute(boolean mute);

    void setVolume(int volume);

    void setLayoutMode(int mode);

    /**
     * 设置静音
     *
     * @param muted 静音
     */
    void setMuteAll(boolean muted);

    /**
     * 设置房间模式
     *
     * @param mode 房间模式
     */
    void setRoomMode(int mode);

    /**
     * 设置指定userId 静音
     *
     * @param userId 用户id
     * @param muted  静音
     */
    void setRemoteMute(long userId, boolean muted);

    /**
     * 设置指定userId显示或隐藏
     *
     * @param userId 用户id
     * @param show   是否显示
     */
    void setRemoteVideo(long userId, boolean show);

    /**
     * The crop rectangle is given as x, y, width, height, the same order as the player's
     * setViewport.
     */
    void setCrop(int x, int y, int w, int h);

    void setMirror(boolean enabled);

    /**
     * 设置屏幕共享
     *
     * @param enabled 是否开启
     */
    void setScreenShare(boolean enabled);

    /**
     * 设置房间名称
     *
     * @param name 房间名称
     */
    void setRoomName(String name);

    /**
     * 踢出房间
     *
     * @param userId 用户id
     */
    void kickUser(long userId);

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    void setUid(long userId);

    /**
     * A token can be set directly here or obtained through requestToken.
     */
    void setToken(String token);

    void switchCamera();

    void setCameraEnabled(boolean enabled);

    void startPreview();

    void stopPreview();

    /**
     * RoomCallback extends UserEventListener, so a callback passed here also has to handle join,
     * leave, offline and user-event calls.
     */
    void requestToken(String api, RoomCallback callback);

}
