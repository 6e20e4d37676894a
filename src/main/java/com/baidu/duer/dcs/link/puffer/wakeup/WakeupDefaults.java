/*
 * Holds mutable process-wide wake-up settings in static fields; -1 marks an unset audio source or
 * start time.
 */
package com.baidu.duer.dcs.link.puffer.wakeup;

public class WakeupDefaults {
    public static int wakeupMode;
    public static int audioSource = -1;
    public static String wakeupWord = "";
    public static long startTime = -1;
    public static float volumeScale = 1.0f;
}
