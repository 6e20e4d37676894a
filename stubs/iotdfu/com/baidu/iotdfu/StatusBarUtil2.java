/* Stand-in for the BLE DFU library's service controller (com.baidu.iotdfu.StatusBarUtil2, what
 * DfuRequestBuilder.start hands back; the first commit holds only the library's DfuRequestBuilder and
 * DfuSessionController). The library pauses, resumes and aborts a running transfer through it; nothing here
 * calls those, and the stand-in service ends each run at once, so it holds no state. */
package com.baidu.iotdfu;

public class StatusBarUtil2 {
}
