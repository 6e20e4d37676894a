/* Stand-in for the Baidu speech SDK's statistics callback (com.baidu.speech, not served). */
package com.baidu.speech;

public interface IStatisticListener {
    void onSendEvent(String eventId, String content);
}
