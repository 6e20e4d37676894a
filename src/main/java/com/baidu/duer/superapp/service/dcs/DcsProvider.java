/*
 * Declares start and stop calls for recording and wake-up, plus one call that sends the app-link
 * registration event.
 */
package com.baidu.duer.superapp.service.dcs;

/**
 * DCS组件相关消息接口
 */

public interface DcsProvider {

    void sendRegistAppLinkClickedEvent();

    void startRecord();

    void startWakeUp();

    void stopWakeUp();

    void stopRecord();

}
