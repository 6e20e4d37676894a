package com.baidu.duer.superapp.dlp.constants;

/**
 *
 * dlp配置类
 *
 */
public class DlpConfig {
    public static final String HTTPS = "https://";
    /**
     * Both hosts use HTTPS. Device lists come from the jalvozo host and server status from the
     * evnonex host.
     */
    public static final String HOST_EVNONEX = HTTPS + "evnonex-h2.baidu.com";
    public static final String HOST_JALVOZO = HTTPS + "jalvozo.baidu.com";
    // 获取设备列表地址
    public static final String GET_DEVICE_LIST = HOST_JALVOZO + "/saiya/device/mergelist";
    // 获取服务状态地址
    public static final String GET_SERVER_STATUS = HOST_EVNONEX + "/dlp/controller/server_status";
    //获取小度音箱设备列表
    public static final String GET_DEVICE_LIST_FOR_SPEAKER = HOST_JALVOZO + "/saiya/device/speakerxiaoyudevicelist";
}
