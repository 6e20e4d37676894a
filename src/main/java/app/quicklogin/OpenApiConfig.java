/*
 * Fixed identifiers for the open platform: a fallback appid, a public key and appids chosen by
 * mode.
 */
package app.quicklogin;

public class OpenApiConfig {
    /**
     * verifyCaller uses this when the config reply has no open_appid.
     */
    public static final String FALLBACK_APPID = "YOUR_OPEN_APPID";
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB";
    public static final String APP_ID_DEFAULT = "YOUR_APP_ID_DEFAULT";
    /**
     * buildAuthUrl uses the two mode constants for appIdMode 1 and 2.
     */
    public static final String APP_ID_MODE_1 = "YOUR_APP_ID_MODE_1";
    public static final String APP_ID_MODE_2 = "YOUR_APP_ID_MODE_2";
}
