package app.config2;

/**
 * 应用配置常量类
 */
public final class AppConstants {

    /** 调试模式标志 */
    public static final boolean DEBUG = false;

    /** 构建类型标识符 */
    public static final String BUILD_TYPE = "release";

    /** 包名 */
    public static final String PACKAGE_NAME = "com.sina.weibo";

    /** 版本名称 */
    public static final String VERSION_NAME = "1.0";

    /** 配置模式 */
    public static final String DEFAULT_MODE = "openDefault";

    /** 版本号 */
    public static final int CONFIG_VERSION = 1;
}
