/*
 * Table and column name constants for the app's SQLite schema, grouped as nested interfaces so SQL
 * code uses a constant instead of a literal. PkgColumns holds the columns shared by the
 * package-like tables. MainPkgColumns, SubPkgColumns, FrameworkColumns, ExtensionColumns,
 * PluginColumns and SoLibColumns each extend it, adding their own TABLE_NAME and columns.
 * SoLibColumns also inherits DownloadColumns and Android's BaseColumns, so one interface names
 * every so_lib column.
 */
package database;

import android.provider.BaseColumns;

public class DbContract {
    public interface AppColumns {
        String TABLE_NAME = "swan_app";
        /**
         * "_id" is the row id column name that Android's cursor adapters look for.
         */
        String ID = "_id";

        // 基本信息
        String APP_ID = "app_id";
        String APP_KEY = "app_key";
        String APP_SIGN = "app_sign";
        String VERSION_CODE = "version_code";
        String DESCRIPTION = "description";

        // 业务数据信息
        String APP_STATUS = "app_status";
        String STATUS_DETAIL = "status_detail";
        String STATUS_DESC = "status_desc";
        String RESUME_DATE = "resume_date";
        String ICON_URL = "icon_url";
        String APP_NAME = "app_name";
        String SERVICE_CATEGORY = "service_category";
        String SUBJECT_INFO = "subject_info";
        String TYPE = "type";
        String PKG_SIZE = "pkg_size";
        String PENDING_ERR_CODE = "pending_err_code";
        String VERSION_NAME = "version_name";
        String APP_CATEGORY = "app_category";
        String ORIENTATION = "orientation";
        String MAX_AGE = "max_age";
        String CREATE_TIME = "create_time";
        String WEBVIEW_DOMAINS = "webview_domains";
        String WEB_ACTION = "web_action";
        String DOMAINS = "domains";

        String WEB_URL = "web_url";
        String CS_PROTOCOL_VERSION = "cs_protocol_version";
        String INSTALL_SRC = "install_src";
        String LAUNCH_COUNT = "launch_count";
        String LAST_LAUNCH_TIME = "last_launch_time";
        String QUICK_APP_KEY = "quick_app_key";
        String BRAND = "brand";
        String PA_NUMBER = "pa_number";

        String GLOBAL_PRIVATE = "global_private";
        String GLOBAL_NOTICE = "global_notice";
        String CUSTOMER_SERVICE = "customer_service";
        String PAY_PROTECTED = "pay_protected";

        String SERVER_EXT = "server_ext";
        String BEAR_INFO = "bear_info";
    }

    public interface PkgColumns {
        // common and essential fields
        String BUNDLE_ID = "bundle_id";
        /**
         * Unlike the other snake_case names, this value is camelCase "downloadUrl", so SQL written
         * by hand must match this spelling exactly.
         */
        String DOWNLOAD_URL = "downloadUrl";
        String CATEGORY = "category";
        String VERSION_NAME = "version_name";
        String VERSION_CODE = "version_code";
        String SIZE = "size";
        String MD5 = "md5";
        String SIGN = "sign";
    }

    /**
     * Table names live in the sub-interfaces, so the shared PkgColumns names resolve against
     * whichever TABLE_NAME the query uses.
     */
    public interface MainPkgColumns extends PkgColumns {
        String TABLE_NAME = "pkg_main";
        String PKG_TYPE = "pkg_type";
    }

    public interface SubPkgColumns extends PkgColumns {
        String TABLE_NAME = "pkg_sub";

        /**
         * Sub package rows add app_id, sub_pkg_name and independent on top of the shared package
         * columns.
         */
        String APP_ID = "app_id";
        String SUB_PKG_NAME = "sub_pkg_name";
        String INDEPENDENT = "independent";
    }

    public interface FrameworkColumns extends PkgColumns {
        String TABLE_NAME = "framework";
    }

    public interface ExtensionColumns extends PkgColumns {
        String TABLE_NAME = "extension";
    }

    public interface PluginColumns extends PkgColumns {
        String TABLE_NAME = "swan_plugin";
        /**
         * These repeat names and values found in AppColumns but are separate constants, so
         * changing one interface does not change the other.
         */
        String APP_KEY = "app_key";
        String TOKEN = "token";
        String APP_NAME = "app_name";
        String DOMAINS = "domains";
        String MAX_AGE = "max_age";
    }

    /**
     * DownloadColumns has no TABLE_NAME of its own; in this file it is used only through
     * SoLibColumns.
     */
    public interface DownloadColumns {
        String ID = "_id";
        String FILE_PATH = "file_path";
        String CURRENT_SIZE = "current_size";
        String CREATE_TIME = "create_time";
        String UPDATE_TIME = "update_time";
        String STATE = "state";
    }

    /**
     * Its names do not clash: DownloadColumns.ID and BaseColumns._ID are different identifiers,
     * even though both hold "_id".
     */
    public interface SoLibColumns extends PkgColumns, DownloadColumns, BaseColumns {
        String TABLE_NAME = "so_lib";

        String LIB_NAME = "lib_name";
        String ABI = "abi";
        String MAX_AGE = "max_age";
    }

    /**
     * Does not extend PkgColumns, so its package columns are declared again with the same values
     * and must be kept in step by hand.
     */
    public interface IxdeTiaColumns {
        String MINI_PKG_NAME = "swan_mini_pkg";
        String APP_ID = "app_id";
        String BUNDLE_ID = "bundle_id";
        String DOWNLOAD_URL = "downloadUrl";
        String VERSION_NAME = "version_name";
        String VERSION_CODE = "version_code";
        String SIZE = "size";
        String MD5 = "md5";
        String SIGN = "sign";
    }
}
