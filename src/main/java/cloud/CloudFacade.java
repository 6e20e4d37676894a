package cloud;

import core.ApiConfig;
import core.SdkHttpClient;

/**
 * The IoT cloud client the bridge signs in with: a client on the family/device service host, set up with the
 * licence's user and licence ids; the account service hands it the signed-in session.
 */
public final class CloudFacade {
    public static SdkHttpClient cloudClient;
    public static String uid;
    public static String lid;

    public static void init(String userId, String licenseId) {
        uid = userId;
        lid = licenseId;
        if (cloudClient == null) {
            cloudClient = new SdkHttpClient();
        }
        cloudClient.baseUrl = ApiConfig.ApiUrls.buildUrl("");
    }

    public static SdkHttpClient getCloudClient() {
        return cloudClient;
    }
}
