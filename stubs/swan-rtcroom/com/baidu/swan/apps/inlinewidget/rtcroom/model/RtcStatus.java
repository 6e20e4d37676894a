/* Stand-in for the mini-program host's RTC room status model (not in the first commit): the status that the
 * app's RTC room and player interfaces (media.rtc) report; nothing in the tree reads its fields. */
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

public class RtcStatus {
}
