/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech;

public interface EventManager {
    void registerListener(IEventListener listener);

    void unregisterListener(IEventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
