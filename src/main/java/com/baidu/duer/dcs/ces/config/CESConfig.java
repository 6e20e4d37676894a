/*
 * Holds the constants for the statistics code: the database row cap, the upload size limit, timing
 * intervals and batch counts.
 */
package com.baidu.duer.dcs.ces.config;

public class CESConfig {
    /**
     * 和内部统计相关
     */
    public static final String EXCEPTION_ID = "36";
    /**
     * Integer error-type codes, kept apart from the string EXCEPTION_ID above.
     */
    public static final int DB_ERROR_TYPE_36_DB_MAX_NUMBER = 0;
    public static final int DB_ERROR_TYPE_36_AFTER_DEL_DB = 1;

    /**
     * 版本号
     */
    public static final String CES_VERSION = "2.5";

    /**
     * 存入数据库的最大数据量
     */
    public static final long MAX_NUMBER_IN_DB = 200000;

    /**
     * 发送数据时候大于该大小，则不发送
     */
    public static final int SIZE_LIMITE = 122880;

    /**
     * Not final and has no initializer, so it reads 0 until assigned at runtime.
     */
    public static long UPLOAD_ALL_EVENT_AND_FLOW_FORM_DB_TIME_AFTER_BOOT;

    /**
     * All times here are in milliseconds: one hour here, one day on the next line.
     */
    public static final long UPLOAD_ALL_EVENT_AND_FLOW_FORM_DB_PERIODIC_TIME = 60 * 60 * 1000;

    public static final long DELETE_ALL_EXPIRE_DATA_TIME = 24 * 60 * 60 * 1000;

    public static final int FLOW_COUNT = 150;
    public static final int EVENT_COUNT = 300;
    /**
     * 7 * 24 * 60 * 60 * 1000 is 604,800,000, which fits in an int, so the product does not
     * overflow before widening to long.
     */
    public static final long FLOW_END_TIME_LIMIT = 7 * 24 * 60 * 60 * 1000;

    /**
     * Mutable and false by default.
     */
    public static boolean ONLY_WIFI_UPLOAD_UNREAL = false;

}
