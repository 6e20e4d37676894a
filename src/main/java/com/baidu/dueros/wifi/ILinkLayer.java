package com.baidu.dueros.wifi;

import java.io.IOException;

/**
 * 通道
 * <p>
 * 通道用于建立设备连接及数据收发
 */
public interface ILinkLayer {
    /**
     * Values 7 and 8 are unused. Connect, read and write states share this one numbering, so a
     * single switch can tell them apart.
     */
    int CONNECTED = 0;
    int DISCONNECTED = 1;
    int CONNECT_FAILED = 2;
    int READ_SUCCESS = 3;
    int WRITE_SUCCESS = 4;
    int READ_FAILURE = 5;
    int WRITE_FAILURE = 6;
    /**
     * WifiLinkLayer never reports this state.
     */
    int DISCONNECTED_NOT_STOP = 9;

    /**
     * 通道建立状态回调接口
     */
    public static interface ConnectListener {

        /**
         * 建立连接状态回调
         *
         * @param state 连接通道建立状态
         */
        void onConnectionStateChange(int state, String clientId, String deviceId);
    }

    /** ILinkLayer 通道类型 */
    public static enum Channel {
        /**
         * WifiLinkLayer delivers reads only on DipbChannel and ignores the channel argument on
         * write.
         */
        DipbChannel, StatusChannel
    }

    /**
     * 通道读写监听回调接口
     */
    public static interface ConfigListener {

        /**
         * 数据读状态回调
         *
         * @param channel 读通道
         * @param state 读状态
         * @param value 读内容
         */
        void onRead(Channel channel, int state, byte[] value);

        /**
         * 数据写状态回调
         *
         * @param state 写状态
         */
        void onWrite(int state);
    }

    /**
     * 建立连接通道
     * <p>
     * 设备连接可能耗时几秒，建议在异步线程池中执行
     *
     * @param connectionListener 连接通道状态变化监听器
     */
    void connect(ConnectListener connectionListener);

    /**
     * 断开连接
     *
     * @throws IOException 如果发生I/O错误，则抛出该异常
     */
    void disconnect() throws IOException;

    /**
     * 为通道配置监听回调
     *
     * <p>
     * 在连接通道建立完成后，为通道配置监听回调函数，进行数据的读写
     *
     * @param listener 读写回调
     */
    void config(ConfigListener listener);

    /**
     * 移除配置监听回调
     *
     * <p>
     * 移除监听，当不需要进行读写时调用
     */
    void removeConfig();

    /**
     * 写入操作
     *
     * @param msg 写入字节数组
     * @param off 在此数组中开始取数据的偏移量
     * @param len 要写入的字节数
     * @param channel 写操作载体通道
     * @return 写入操作
     * @throws IOException 写入错误
     */
    boolean write(byte[] msg, int off, int len, Channel channel) throws IOException;

    /**
     * 设备是否已连通
     *
     * @return 设备连接是否存在
     */
    boolean isConnected();
}
