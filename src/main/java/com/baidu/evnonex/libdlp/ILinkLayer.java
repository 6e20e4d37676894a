package com.baidu.evnonex.libdlp;

import com.baidu.evnonex.libdlp.bean.ToClientOuter;
import com.baidu.evnonex.libdlp.bean.ToServerOuter;

import java.io.IOException;

/**
 * 透传层接口
 * <p>
 * 负责连接网关，并处理消息的发送和接收
 */
public interface ILinkLayer {

    /**
     * Connection codes (0 to 2) and write codes (5 to 10 and 100) share one int space without
     * overlap, so a value alone shows which group it belongs to.
     */
    int CONNECTED = 0;// 已连接
    int DISCONNECTED = 1;// 断开
    int CONNECT_FAILED = 2;// 连接失败
    /**
     * Any state other than WRITE_SUCCESS is a write failure, whichever specific code is reported.
     */
    @Deprecated
    int WRITE_FAILURE = 6;// 消息发送失败
    int WRITE_FAILURE_NOT_CONNECTED = 7;// 消息发送失败,设备未连接服务器
    int WRITE_FAILURE_NO_NETWORK = 8;// 消息发送失败,设备无网络连接
    int WRITE_FAILURE_SERVER_OFFLINE = 9;// 消息发送失败,服务端掉线
    int WRITE_FAILURE_NO_PERMISSION = 10;// 消息发送失败,权限不足
    int WRITE_FAILURE_OTHER = 100;// 消息发送失败,未知异常
    int WRITE_SUCCESS = 5;// 消息发送成功

    /**
     * 监听透传层消息写入、读出以及连接状态变化
     */
    interface Listener {
        /**
         * 连接状态变化
         *
         * @param connectionStatus 状态码见：CONNECTED，DISCONNECTED，CONNECT_FAILED
         */
        void onConnectionStateChange(int connectionStatus);

        /**
         * 消息发送结果回调
         *
         * @param state  WRITE_SUCCESS 成功，错误码见：WRITE_FAILURE_xxxx
         * @param output 原始数据
         */
        void onWrite(int state, ToServerOuter output);

        /**
         * 接收到了一条服务端推送
         *
         * @param input 收到的数据
         */
        void onRead(ToClientOuter input);// 收到的推送

    }

    /**
     * 启动连接动作
     *
     * @throws IOException 连接失败
     */
    void connectAtFirstTime(int timeout) throws IOException;

    void connect(int timeout) throws IOException;

    void disconnect()  throws IOException;

    boolean isConnected();

    void registerListener(Listener listener);

    void unRegisterListener(Listener listener);

    ToServerOuter write(ToServerOuter output);

}
