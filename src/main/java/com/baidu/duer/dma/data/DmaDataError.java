/*
 * Immutable record of a sequence problem in received audio: the channel it came from, an error
 * code such as the two constants here, and a count of affected packets. The shorter constructors
 * chain to the full one, defaulting the source to LEFT and the count to 0.
 */
package com.baidu.duer.dma.data;

/*
 * 数据异常信息
 */
public class DmaDataError {
    public static final int AUDIO_DATA_OUT_OF_ORDER = 0x11;// 音频序号乱序
    public static final int AUDIO_DATA_LOSE = 0x12;// 音频序号不连续
    private DataSourceType mDataSourceType;// 警告信息，数据来源
    private int mErrorCode;// 警告类型
    private int mPackageNum;// 错误数据包个数，默认0

    public DmaDataError(int errorCode) {
        this(DataSourceType.LEFT, errorCode);
    }

    public DmaDataError(DataSourceType dataSourceType, int errorCode) {
        this(dataSourceType, errorCode, 0);
    }

    public DmaDataError(DataSourceType dataSourceType, int errorCode, int packageNum) {
        mDataSourceType = dataSourceType;
        mErrorCode = errorCode;
        mPackageNum = packageNum;
    }

    public DataSourceType getDataSourceType() {
        return mDataSourceType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getPackageNum() {
        return mPackageNum;
    }

    public enum DataSourceType {
        LEFT,// 左声道
        RIGHT// 右声道
    }
}
