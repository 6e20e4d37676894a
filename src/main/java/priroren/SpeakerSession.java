/*
 * Holds the current speaker device's identity in static fields shared across the process.
 * setSession replaces all the fields together, clear sets them to null, and the getters read the
 * fields directly.
 */
package priroren;

import java.util.ArrayList;
import java.util.List;

public class SpeakerSession {
    public static String deviceId;
    public static String productId;
    public static String deviceType;
    public static String deviceVersion;
    public static String deviceName;
    public static List<String> deviceTags = new ArrayList<>();

    public static void clear() {
        deviceId = null;
        productId = null;
        deviceType = null;
        deviceVersion = null;
        deviceName = null;
        // After clear, getDeviceTags returns null, not the empty list it returns before any
        // session is set.
        deviceTags = null;
    }

    public static void setSession(String deviceId, String productId, String deviceType, String deviceVersion,
                                  String deviceName, List<String> deviceTags) {
        SpeakerSession.deviceId = deviceId;
        SpeakerSession.productId = productId;
        SpeakerSession.deviceType = deviceType;
        SpeakerSession.deviceVersion = deviceVersion;
        SpeakerSession.deviceName = deviceName;
        // The caller's list is stored as given, so later changes to that list show through
        // getDeviceTags.
        SpeakerSession.deviceTags = deviceTags;
    }

    public static String getProductId() {
        return productId;
    }

    ;

    public static String getDeviceId() {
        return deviceId;
    }

    ;

    public static String getDeviceType() {
        return deviceType;
    }

    ;

    public static String getDeviceVersion() {
        return deviceVersion;
    }

    ;

    public static String getDeviceName() {
        return deviceName;
    }

    ;

    public static List<String> getDeviceTags() {
        return deviceTags;
    }

}
