/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.client;

/** Messages the SDK's input thread reads from the device (wake-up direction, DCI results, mic changes). */
public interface MessageListener {
    void message(int what, String msg);

    void message(int what, String msg, byte[] data);
}
