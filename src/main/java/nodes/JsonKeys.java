/*
 * Central JSON field names and error codes used when reading node responses.
 */
package nodes;

/**
 * JSON字段
 */
public class JsonKeys {

    public final static String ERRNO = "errno";
    public final static String DATA = "data";
    public final static String HOST = "host";

    public final static String PACKAGE = "package";
    public final static String CERES = "ceres";
    public final static String COMMON = "common";

    public final static String BUNDLE_ID = "bundle_id";
    public final static String VERSION = "version";
    public final static String VERSION_NAME = "version_name";
    public final static String VERSION_CODE = "version_code";

    public final static String TYPE = "type";

    public final static String ZERO = "0";

    /**
     * getData in BaseNodeProcessor accepts only SUCCESS; any other errno, these two included,
     * makes it return null.
     */
    public static class ErrorCodes {
        public static final int SUCCESS = 0;
        public static final int ERROR_INVALID = 1010;
        public static final int ERROR_TIMEOUT = 1017;
    }
}
