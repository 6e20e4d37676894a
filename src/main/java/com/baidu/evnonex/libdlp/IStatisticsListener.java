package com.baidu.evnonex.libdlp;

/**
 * 统计模块监听器
 * 可得到链接成功，链接异常事件
 *
 */
public interface IStatisticsListener {
    // 链接事件
    void onConnectEvent();

    // 链接成功事件
    void onConnectSuccessEvent();

    // 链接失败事件
    void onConnectFailedEvent(String errorMsg);
}
