/* Stand-in for the OTA SDK's server settings (server.ServerConfig): the update server's domain, host header and paths. */
package server;

import android.util.Base64;

public class ServerConfig {
    public static final String RELEASE_REQUEST_HOST = "https://ota.example.com";
    public static final String DEBUG_REQUEST_HOST = "https://ota-test.example.com";
    public static final String SETTINGS_SUFFIX = "/api/settings";
    public static final String DOWNLOAD_SUFFIX = "/api/download";

    public static String domain = RELEASE_REQUEST_HOST;
    public static String testDomain = DEBUG_REQUEST_HOST;
    public static String apiPath = "/api/checkupdate";
    /** Host header sent with requests; empty sends none. */
    public static String host = "";

    /** The meta-data value is Base64; a value that does not decode is taken as it stands. */
    public static void setDomain(String value) {
        try {
            domain = new String(Base64.decode(value, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            domain = value;
        }
    }

    public static void setHost(String value) {
        host = value;
    }

    public static String getRequestUrl() {
        return domain + apiPath;
    }
}
