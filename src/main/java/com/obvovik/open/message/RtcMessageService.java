/*
 * Routed service that sends typed string messages and registers the listener that receives them.
 */
package com.obvovik.open.message;

import com.obvovik.handler.RoutedService;

public interface RtcMessageService extends RoutedService {
    void setMessageListener(RtcMessageListener listener);
    void sendMessage(int type, String message);
}
