package com.obvovik.open.whiteboard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvovik.media.whiteboard.WhiteBoardModule;

public interface RtcWhiteBoardService {
    /**
     * One shared implementation created when the interface initializes. RtcWhiteBoardRole casts it
     * to WhiteBoardBusinessService, so a replacement must keep that type.
     */
    RtcWhiteBoardService INSTANCE = new WhiteBoardModule();

    /**
     * 初始化
     */
    void init(Context context);

    // ===================== 核心能力接口 =============================

    /**
     * 连接到指定的白板服务
     *
     * @param info 连接白板所需要的信息
     */
    void connect(@NonNull RtcWhiteBoardInfo info);

    /**
     * 断开白板服务
     */
    void disconnect();

    /**
     * 发送业务通道消息
     *
     * @param key       业务消息key
     * @param value     业务消息体
     * @param coverable 当前消息是否覆盖类消息，true为覆盖类消息
     */
    void sendBusinessBroadcast(@NonNull String key, @NonNull String value, boolean coverable);

    // ===================== 相关设置接口 =============================

    /**
     * 白板添加消息监听
     */
    void addListener(@NonNull RtcWhiteBoardListener listener);

    /**
     * 白板移除消息监听
     */
    void removeListener(@NonNull RtcWhiteBoardListener listener);

    /**
     * 设置本地白板服务的用户唯一id
     *
     * @param id 用户唯一id
     */
    void setLocalUserUri(String id);

    /**
     * 设置日志输出
     */
    void setLogWriter(RtcWhiteBoardLogWriter logWriter);

    /**
     * 设置网络变化
     *
     * @param isConnected true为用户网络连接，反之为当前网络已断开
     */
    void setNetworkStatus(boolean isConnected);
}
