/* Stand-in for the Baidu RTC SDK's room settings (com.baidu.rtc.RtcParameterSettings, minified field
 * names): the video and audio parameters a room joins with. */
package com.baidu.rtc;

public class RtcParameterSettings {
    public enum RtcParamSettingType {
        RTC_PARAM_SETTINGS_ALL
    }

    /** video codec */
    public String d = "H264";
    /** audio processing flag */
    public boolean c = true;
    /** video resolution, "WxH" */
    public String h = "640x480";
    /** frame rate */
    public int k = 15;
    /** minimum and maximum bitrate (kbps) */
    public int l = 1000;
    public int m = 1000;
    /** connect and media timeouts (ms) */
    public int u = 10000;
    public int v = 10000;
    public boolean C;
    public boolean E;
    public boolean M;
    public boolean N;
    public boolean P;

    public static RtcParameterSettings a() {
        return new RtcParameterSettings();
    }
}
