/* Stand-in for the Baidu speech SDK's long-connection callback (com.baidu.speech, not served). */
package com.baidu.speech;

public interface LcMessageListener {
    void onEvent(String type, String params, byte[] data, int errorCode, int subCode, String messageId);
}
