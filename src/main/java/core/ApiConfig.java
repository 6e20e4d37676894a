package core;

/**
 * The IoT cloud's hosts. With the app service on, every path goes to the one service host (APP_SERVICE_HOST, else
 * the licence's own service host); otherwise each API group has its own host, set from init's options.
 */
public final class ApiConfig {
    public static String lid;
    public static int serviceEnable;
    public static String serviceHost;

    public static void setSession(String licenseId, int enable) {
        lid = licenseId;
        serviceEnable = enable;
        if (serviceHost == null && licenseId != null) {
            serviceHost = "https://" + licenseId + "appservice.ibroadlink.com";
        }
    }

    public static void setServiceHost(String host) {
        serviceHost = host;
    }

    static String join(String host, String path) {
        String base = serviceEnable != 0 || host == null ? serviceHost : host;
        if (base == null) base = "";
        if (base.endsWith("/") && path.startsWith("/")) return base + path.substring(1);
        return base + path;
    }

    public static final class Endpoints {
        public static String host;

        public static void setHost(String value) {
            host = value;
        }
    }

    public static final class AppFront {
        public static String host;

        public static void setHost(String value) {
            host = value;
        }
    }

    public static final class Account {
        public static String host;

        public static void setHost(String value) {
            host = value;
        }
    }

    public static final class OAuth {
        public static String host;

        public static void setHost(String value) {
            host = value;
        }
    }

    public static final class ApiUrls {
        public static String familyHost;
        public static String familyPrivateHost;

        public static void setFamilyHost(String value) {
            familyHost = value;
        }

        public static void setFamilyPrivateHost(String value) {
            familyPrivateHost = value;
        }

        /** Device-control and family paths. */
        public static String buildUrl(String path) {
            return join(familyHost, path);
        }
    }

    /** The product catalogue (brands of a category, products of a brand). */
    public static final class ApiEndpoints {
        public static String getBrandListUrl() {
            return join(AppFront.host, "/ec4/v1/system/brandlist");
        }

        public static String getProductListUrl() {
            return join(AppFront.host, "/ec4/v1/system/productlist");
        }
    }

    public static final class BaseUrlProvider {
        public static String getBaseUrl() {
            return join(AppFront.host, "");
        }

        public static String buildUrl(String path) {
            return join(AppFront.host, path);
        }
    }
}
