/*
 * Declares the call events a client sends out, which are camera on/off, broadcast text and a
 * buzzer to one receiver, on top of RoutedService.
 */
package com.obvovik.open.call;

import com.obvovik.handler.RoutedService;
import com.obvovik.open.RtcUri;

public interface RtcCallEventService extends RoutedService {

    /**
     * 发送摄像头开关事件
     */
    void sendCameraEvent(boolean open);


    /**
     * 发送广播 消息
     */
    void sendBroadcastEvent(String content);

    /**
     * 发送buzzer蜂鸣事件
     * @param receiver 蜂鸣指定的接收者
     */
    void sendBuzzerEvent(RtcUri receiver);


}
