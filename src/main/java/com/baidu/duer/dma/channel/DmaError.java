/*
 * Error value passed to listeners. It holds an int category code from the constants below and a
 * message, plus an optional protocol-level Dma.ErrorCode. ignoreError is a plain flag that holders
 * may set and read; the class attaches no behaviour to it. toString gathers every field for
 * logging.
 */
package com.baidu.duer.dma.channel;

import com.baidu.duer.dma.protocol.Dma;

public class DmaError {
    private int mErrorCode;
    private Exception mException;
    private String mErrorMessage;
    private Dma.ErrorCode mDmaError;
    /**
     * The codes are not declared in numeric order and leave gaps, such as 10 to 15, 23, 26 to 31,
     * 42 to 47 and 55 to 65. A new code must be checked against every existing value to avoid a
     * duplicate.
     */
    public static final int BLE_SCAN_ERROR = 9;//扫描
    public static final int BLE_CONNECT_ERROR = 16;//连接ble
    public static final int SPP_CONNECT_ERROR = 17;//连接spp
    public static final int DISPATCH_TO_DECODE_ERROR = 18;
    public static final int DISPATCH_PARSE_HEADER_ERROR = 19;
    public static final int DISPATCH_PARSE_PAYLOAD_ERROR = 20;
    public static final int DISPATCH_INPUTSTREAM_LESS_ERROR = 21;
    public static final int DISPATCH_UNKNOW_ERROR = 22;
    public static final int CHANNEL_WRITE_ERROR = 24;//数据通道write 发生异常
    public static final int UNSUPPORT_DECODE_TYPE = 25; //不支持的解码
    public static final int UNSUPPORT_MAJOR_VERSION = 34; //协议

    public static final int DECODE_ERROR = 32;
    public static final int UNSUPPORT_PROTOCOL_ID = 33;
    public static final int DISPATCH_CONTROL_STREAM_LESS_ERROR = 35; //协议
    public static final int DISPATCH_VOICE_STREAM_LESS_ERROR = 36; //协议
    public static final int CMD_BLOCK_ERROR = 38;//cmd阻塞
    public static final int CMD_RESP_ERROR = 39; // cmd response error ， code not success
    public static final int DEVICE_STATE_ERROR = 40; // 设备状态不佳，无法进行某种操作
    public static final int HTTP_VERIFY_ERROR = 41;
    public static final int DISPATCH_TO_EMPTY_DECODE_ERROR = 37;
    public static final int DECODE_NULL_ERROR = 50; // decode null error
    public static final int GET_STATE_AND_SIGN_TIMEOUT_ERROR = 48;//cmd_get_state 检查超时
    public static final int INVALIDE_VERSION_DATA = 49;

    public static final int DISCONNNECTED_REASONABLE = 66;//channel disconnect reasonable
    public static final int DISPATCH_OTA_STREAM_LESS_ERROR = 67;// 静默升级
    public static final int SPP_TRANS_DATA_ERROR = 68;
    public static final int DISPATCH_HEADER_STREAM_ID_NOT_SUPPORT = 69;
    public static final int BT_CLOSED = 51;
    public static final int ILLEGAL_PARAM = 52;
    public static final int SPP_CONNECT_UNPAIR_ERROR = 53; //spp连接失败， 是因为系统没有配对成功
    public static final int SPP_SEND_COMMAND_ERROR = 54; //spp send command error
    private boolean ignoreError;

    /**
     * Leaves mDmaError null, so getDmaError returns null for errors built this way.
     */
    public DmaError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    /**
     * Used when a protocol-level Dma.ErrorCode accompanies the category code.
     */
    public DmaError(int errorCode, Dma.ErrorCode code, String errorMessage) {
        mErrorCode = errorCode;
        mDmaError = code;
        mErrorMessage = errorMessage;
    }

    public Dma.ErrorCode getDmaError() {
        return mDmaError;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * Defaults to false until setIgnoreError is called.
     */
    public boolean isIgnoreError() {
        return ignoreError;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    @Override
    public String toString() {
        return "DmaError{" +
                "mErrorCode=" + mErrorCode +
                ", mException=" + mException +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mDmaError=" + mDmaError +
                '}';
    }
}
