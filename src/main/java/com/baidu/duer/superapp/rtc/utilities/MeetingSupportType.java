/*
 * Whether the other party can take part in a video meeting.
 */
package com.baidu.duer.superapp.rtc.utilities;

public enum MeetingSupportType {
    // 支持视频会议
    VIDEO_SUPPORTED,
    //不支持视频会议
    VIDEO_UNSUPPORTED
}
