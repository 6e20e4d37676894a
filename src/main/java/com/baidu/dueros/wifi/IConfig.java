package com.baidu.dueros.wifi;

import android.net.wifi.WifiConfiguration;

import com.baidu.dueros.wifi.bean.DeviceWifiListVO;

import java.io.IOException;

/**
 * 配网逻辑
 * 
 * <p>
 * 用于实现产品与设备的配网配对操作
 * <p>
 * 请调用 {@link #setLinkLayer(ILinkLayer)} ，{@link #bleConnect(String,Listener)} ，{@link #startConfig(WifiConfiguration, String, int)}
 * 后调用 {@link #stop()}
 */
public interface IConfig {
    /**
     * These timeout identifiers 1 to 4 share no values with the 2000-series step codes below.
     */
    int GET_WIFI_LIST_TIMEOUT = 1;// 获取Wi-Fi列表超时时间
    int GET_DEVICE_KEY_TIMEOUT = 2;// 获取设备公钥超时时间
    int BIND_TIMEOUT = 3;// 绑定超时时间
    int GET_DEVICE_BDUSS_TIMEOUT = 4;// 获取设备Bduss超时时间

    /**
     * Step result codes. Success and failure of one step are not a fixed offset apart, and in some
     * pairs failure is the lower value. Always compare against the named constants, and keep any
     * new code distinct from every value here.
     */
    int SUCCESS_IN_BLE_CONNECT = 2000; // 蓝牙连接成功
    int FAIL_IN_BLE_CONNECT = 2001; // 蓝牙连接失败
    int DEVICE_DISCONNECTED_ACTIVE = 2003; // 设备端主动断开蓝牙连接
    int DEVICE_DISCONNECTED_PASSIVE = 2004; // 后台断开蓝牙连接
    
    int SUCCESS_IN_ECC_PUB_KEY_SEND = 2010; // 发送手机公钥成功
    int FAIL_IN_ECC_PUB_KEY_SEND = 2011; // 发送手机公钥失败
    int SUCCESS_IN_ECC_PUB_KEY_RECEIVE = 2012; // 接收设备公钥成功
    int FAIL_IN_ECC_PUB_KEY_RECEIVE = 2013; // 接收设备公钥失败
    /**
     * This is a second failure code for receiving the device key. Handle it alongside 2013.
     */
    int FAIL_IN_ECC_PUB_KEY_RECEIVE_UNSOPPRTTED_VERSION = 2014; // 接收设备公钥失败，设备版本不支持
    
    int SUCCESS_IN_GET_DEVICE_KEY = 2020; // 获取设备公钥成功
    int FAIL_IN_GET_DEVICE_KEY = 2021; // 获取设备公钥失败
    
    int SUCCESS_IN_DEVICE_KEY_SEND = 2023; // 发送设备公钥成功
    int FAIL_IN_DEVICE_KEY_SEND = 2024; // 发送设备公钥失败
    int SUCCESS_IN_DEVICE_KEY_RECEIVE = 2025; // 接收设备公钥回复成功
    int FAIL_IN_DEVICE_KEY_RECEIVE = 2026; // 接收设备公钥回复失败

    int SUCCESS_IN_BIND_SUCCESS = 2030; // 绑定成功
    int FAIL_IN_BIND_SUCCESS = 2031; // 绑定失败
    
    int SUCCESS_IN_GET_DEVICE_BDUSS = 2032;// 获取设备BDUSS成功
    int FAIL_IN_GET_DEVICE_BDUSS = 2033;// 获取设备BDUSS失败
    
    /**
     * Unlike the pairs above, here the failure code is lower than the success code.
     */
    int SUCCESS_IN_GET_ANONYMOUS_LOGIN_BDUSS = 2035;// 获取匿名BDUSS成功
    int FAIL_IN_GET_ANONYMOUS_LOGIN_BDUSS = 2034;// 获取匿名BDUSS失败
    
    int SUCCESS_IN_CONFIG_INFO_SEND = 2040; // 发送配网信息成功
    int FAIL_IN_CONFIG_INFO_SEND = 2041; // 发送配网信息失败
    int SUCCESS_IN_CONFIG_INFO_RECEIVE = 2042; // 接收配网信息回复成功
    int FAIL_IN_CONFIG_INFO_RECEIVE = 2043; // 接收配网信息回复失败
    
    /**
     * The Wi-Fi list codes also put failure first: 2055/2056 for sending and 2057/2058 for the
     * reply.
     */
    int SUCCESS_IN_WIFI_LIST_SEND = 2056; // 发送获取Wi-Fi列表成功
    int FAIL_IN_WIFI_LIST_SEND = 2055; // 发送获取Wi-Fi列表失败
    int SUCCESS_IN_WIFI_LIST_RECEIVE = 2058; // 接收获取Wi-Fi列表回复成功
    int FAIL_IN_WIFI_LIST_RECEIVE = 2057; // 接收获取Wi-Fi列表回复失败
    
    /**
     * This event has only a success code.
     */
    int SUCCESS_IN_RECEIVED_DEVICE_WIFI_FAIL_LOG = 2083; // 接收到设备上传的连接wifi失败日志上报成功
    
    int SUCCESS_IN_SPEAKER_STATUS_ACK_SEND = 2054; // 发送设备端连接状态成功
    int FAIL_IN_SPEAKER_STATUS_ACK_SEND = 2053; // 发送设备端连接状态失败
    int SUCCESS_IN_SPEAKER_STATUS_RECEIVE = 2072; // 接收设备状态的回复成功
    int FAIL_IN_SPEAKER_STATUS_RECEIVE = 2071; // 接收设备状态的回复失败
    
    /**
     * The unknown-message codes run downward, from send success 2066 to receive failure 2063.
     */
    int SUCCESS_IN_UNKNOWN_SEND = 2066; // 发送未知消息成功
    int FAIL_IN_UNKNOWN_SEND = 2065; // 发送未知消息失败
    int SUCCESS_IN_UNKNOWN_RECEIVE = 2064; // 接收未知消息成功
    int FAIL_IN_UNKNOWN_RECEIVE = 2063; // 接收未知消息失败
    /**
     * The OAuth codes pair as failure then success: 2067/2068 for sending and 2069/2070 for the
     * reply.
     */
    int SUCCESS_IN_OAUTH_RESULT_SEND = 2068; // 发送OAUTH TOKEN成功
    int FAIL_IN_OAUTH_RESULT_SEND = 2067; // 发送OAUTH TOKEN失败
    int SUCCESS_IN_OAUTH_RESULT_RECEIVE = 2070; // 接收OAUTH TOKEN回复成功
    int FAIL_IN_OAUTH_RESULT_RECEIVE = 2069; // 接收OAUTH TOKEN回复失败
    
    /**
     * 配置信息监听器
     */
    public static interface Listener {

        /** 状态变化 */
        void onStateChange(int errorCode, Result commandInfo);
        
        /** Wi-Fi列表变化 */
        void onWifiList(int errorCode, String errorMsg, DeviceWifiListVO wifiVO);

        /** 接收连接通知回复 */
        void receiveBleConnectionResponse(int errorCode, String errorMsg);

        /** 未知Opcode */
        void receiveUnknownMessage();

        /** 回调7号消息 */
        void receiveSevenMessage(byte what, byte connectivity);
    }

    /**
     * 执行结果
     * 
     * <p>
     * 执行结果包含：
     * <ul>
     * <li>通信协议版本</li>
     * <li>设备名称</li>
     * <li>设备Id</li>
     * <li>连接设备用户Id</li>
     * <li>ErrorMessage</li>
     * </ul>
     * <p>
     * 
     * {@link Listener#onStateChange(int, Result)} 中第二个参数
     */
    class Result {
        /** 配置所用的通信协议版本 */
        public byte version;
        /** 设备名称 */
        public String deviceName;
        /** 设备Id */
        public String deviceId;
        /** 连接设备用户Id */
        public String clientId;
        /** ErrorMessage*/
        public String errorMessage;
    }

    /**
     * 设置通道
     */
    void setLinkLayer(ILinkLayer linkLayer);

    /**
     * 连接蓝牙
     *
     * @param ssid 在OnBle中连接的ssid
     * @param listener 配置信息监听回调接口，直接实现Listener接口即可
     *
     * @throws IOException 建立连接时IO异常
     */
    void bleConnect(String ssid, Listener listener) throws IOException;
    
    /**
     * 获取设备Wi-Fi列表
     */
    void getAvailableWIFI();
    
    /**
     * 开始配置
     * <p>
     * 执行顺序：
     * <ul>
     * <li>绑定</li>
     * <li>获取设备公钥</li>
     * <li>发送配置信息</li>
     * </ul>
     * 
     * @param config Wi-Fi配置
     * @param ssid Wi-Fi的名称
     * @param timeOut 设备配网的超时时间
     *
     */
    void startConfig(WifiConfiguration config, String ssid, int timeOut);
    
    /**
     * oauth响应
     * 
     * @param status oauth响应状态
     */
    void sendOauthResponse(String status);

    /**
     * 断开通道
     */
    void stop();
}
